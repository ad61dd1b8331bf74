/*
 * Shows the outcome screen of a finished operation, built from a parcelable model passed in the
 * fragment arguments. onCreate reads the model, the toolbar flag and the flow identifier, and may
 * hide the host activity's header and action bar. onCreateView then picks the icon, texts, visible
 * sections and buttons from the model's response type and view type. Button taps go back to the
 * host through ActionCallback, which onAttach gets by casting the context. The help button shows a
 * tooltip chosen by the flow identifier.
 */
package app.ui.success;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionCallback;

import util.StringUtils;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.utils.Constants;

import java.util.Objects;

import app.bbps.adapter.BillerListAdapter;

public final class SuccessFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SuccessFragment.class.getName();

    public ImageView successIcon;
    public TextView resultTypeView;
    public TextView messageView;
    public TextView referenceIdView;
    public TextView headerView;

    public TextView referenceDateView;
    public Button proceedButton;
    public ImageButton helpButton;
    public ImageButton closeButton;
    public Button homeButton;
    public LinearLayout buttonLayout;
    /**
     * Starts empty, but onCreate overwrites it with the argument, which is null when the key is
     * absent. onClick checks for null before each comparison.
     */
    public String flowIdentifier = "";
    /**
     * The host activity, cast in onAttach. It gets onCancel from close or home and onConfirm from
     * proceed.
     */
    public ActionCallback actionListener;
    public SuccessModel model;
    /**
     * False unless the arguments set it. When true, onCreate hides the activity's header view and
     * action bar.
     */
    public boolean hideToolbar;
    public RecyclerView detailsList;
    public LinearLayout detailsLayout;
    public LinearLayout toolbarLayout;

    /**
     * Empty public constructor so the framework can recreate the fragment. Data arrives only
     * through the arguments.
     */
    public SuccessFragment() {
        // NO ARG CONSTRUCTOR
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ActionCallback fails here, before any view is built,
            // with a ClassCastException that names the context.
            actionListener = (ActionCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement SuccessFragmentButtonClick");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            // Arguments are read only here, so they must be set before the fragment is added. With
            // no arguments, model stays null and onCreateView leaves the layout defaults.
            model = bundle.getParcelable("keySuccessData");
            hideToolbar = bundle.getBoolean("hideToolbar");
            flowIdentifier = bundle.getString("flowIdentifier");
        }

        // The cast assumes an AppCompatActivity host. The null checks skip the hiding when there
        // is no activity or it has no support action bar.
        if (hideToolbar && getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            getActivity().findViewById(R.id.header).setVisibility(View.GONE);
            ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionbar).hide();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_success, container, false);

        // INITIALIZE USER INTERFACE
        successIcon = rootView.findViewById(R.id.iv_success);
        referenceDateView = rootView.findViewById(R.id.tv_reference_date);
        resultTypeView = rootView.findViewById(R.id.tv_res_type);
        messageView = rootView.findViewById(R.id.tv_message);
        referenceIdView = rootView.findViewById(R.id.tv_reference_id);
        headerView = rootView.findViewById(R.id.tv_header);
        proceedButton = rootView.findViewById(R.id.btn_proceed_success);
        closeButton = rootView.findViewById(R.id.btn_close);
        detailsList = rootView.findViewById(R.id.rv_success_details);
        homeButton = rootView.findViewById(R.id.btn_home);
        helpButton = rootView.findViewById(R.id.ib_help);
        buttonLayout = rootView.findViewById(R.id.btn_layout);
        detailsLayout = rootView.findViewById(R.id.linearLayout10);
        toolbarLayout = rootView.findViewById(R.id.toolbarlayout);

        // SET ACTION LISTENERS
        closeButton.setOnClickListener(this);
        // Close and home lead to the same onCancel in onClick, while proceed and help each have
        // their own case.
        homeButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // Any responseType other than SUCCESS, null included, takes the failure branch. Under
        // SUCCESS, a viewType other than BASIC, DETAILED or INFO sets nothing beyond the
        // listeners.
        if (model != null) {
            if (model.responseType == Constants.ResponseTypeTag.SUCCESS) {

                // BASIC shows one result with no details list or toolbar. collapsible decides
                // which of proceed and close is visible, and exactly one of them is.
                if (model.viewType == Constants.SuccessViewType.BASIC) {
                    successIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_successtickgreen));
                    resultTypeView.setText("Successful");
                    buttonLayout.setVisibility(View.GONE);

                    // With a non-empty footer, the date line shows a grey label followed by the
                    // footer in black, and the heading changes from Successful to Success. Without
                    // a footer, the date view keeps its layout visibility.
                    if (model.footer != null && !model.footer.isEmpty()) {
                        referenceDateView.setVisibility(View.VISIBLE);
                        SpannableString content1 = new SpannableString("Date & Time ");
                        content1.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#707070")),
                                0,
                                content1.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referenceDateView.setText(content1);
                        SpannableString content = new SpannableString(model.footer);
                        content.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#000000")),
                                0,
                                content.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referenceDateView.append(content);
                        resultTypeView.setText("Success");
                    }
                    messageView.setText(model.title);

                    showReferenceId(model.subtitle);

                    detailsLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    proceedButton.setVisibility(model.collapsible ? View.VISIBLE : View.GONE);
                    closeButton.setVisibility(model.collapsible ? View.GONE : View.VISIBLE);
                } else if (model.viewType == Constants.SuccessViewType.DETAILED) {
                    successIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_successtickgreen));
                    resultTypeView.setText("Success");
                    messageView.setText(model.title);
                    headerView.setText(
                            (model.sectionName != null && !model.sectionName.isEmpty())
                                    ? model.sectionName
                                    : "Receipt");
                    showReferenceId(model.subtitle);
                    detailsLayout.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    setupDetailsList();
                    buttonLayout.setVisibility(View.VISIBLE);
                } else if (model.viewType == Constants.SuccessViewType.INFO) {
                    successIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_info));
                    resultTypeView.setText("Information");
                    messageView.setVisibility(View.GONE);
                    referenceIdView.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    headerView.setText(
                            (model.sectionName != null && !model.sectionName.isEmpty())
                                    ? model.sectionName
                                    : "Receipt");
                    proceedButton.setVisibility(model.collapsible ? View.VISIBLE : View.GONE);
                    setupDetailsList();
                    buttonLayout.setVisibility(View.GONE);
                }
            } else {
                // Failure shows the error icon and the title and hides close and the button row.
                // Proceed, relabelled OK, appears only when collapsible.
                successIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_errorred));
                resultTypeView.setText("Failed");
                messageView.setText(model.title);
                proceedButton.setVisibility(model.collapsible ? View.VISIBLE : View.GONE);
                proceedButton.setText(R.string.str_ok);
                closeButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Lists model.items with BillerListAdapter in a vertical LinearLayoutManager. It reads model
     * without a null check and is called only from branches where model is set.
     */
    public void setupDetailsList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        detailsList.setLayoutManager(mLayoutManager);
        BillerListAdapter recyclerAdapter = new BillerListAdapter(getActivity(), model.items);
        detailsList.setAdapter(recyclerAdapter);
    }

    /**
     * Builds the reference line as a grey label from the ref_id string, followed by a space and
     * the subtitle in black. setText and then append keep both spans in one TextView. For a
     * subtitle of 12345, the view reads the label, a space, then 12345.
     */
    public void showReferenceId(String subtitle) {

        SpannableString content1 = new SpannableString(getResources().getString(R.string.ref_id));
        content1.setSpan(
                new ForegroundColorSpan(Color.parseColor("#707070")),
                0,
                content1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceIdView.setText(content1);
        SpannableString content = new SpannableString(StringUtils.concat(" ", subtitle));
        content.setSpan(
                new ForegroundColorSpan(Color.parseColor("#000000")),
                0,
                content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceIdView.append(content);
    }

    @Override
    public void onClick(android.view.View view) {
        // Close and home both cancel through the callback, and proceed confirms. Each call is
        // skipped if no listener is set.
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.btn_home:
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                break;
            case R.id.btn_proceed_success:
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
                break;
            case R.id.ib_help:
                // Matching ignores case. The interest certificate name comes from a string
                // resource and, like Interest, shows the loan help text. A null identifier, or one
                // that matches none of these, shows no tooltip.
                if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Fund Transfer")) {
                    com.misanor.rscb.utils.AppUtils.showTooltip(getActivity(), getResources().getString(R.string.fund_transfer_help_text), helpButton);
                } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Manage payee")) {
                    com.misanor.rscb.utils.AppUtils.showTooltip(getActivity(), getResources().getString(R.string.manage_payee_help_text), helpButton);
                } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Deposit")) {
                    com.misanor.rscb.utils.AppUtils.showTooltip(getActivity(), getResources().getString(R.string.depsoite_landing_us_help_text), helpButton);
                } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Service n Complaints")) {
                    com.misanor.rscb.utils.AppUtils.showTooltip(getActivity(), getResources().getString(R.string.service_and_complaints_help_text), helpButton);
                } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(getString(R.string.str_interest_certficate))) {
                    com.misanor.rscb.utils.AppUtils.showTooltip(getActivity(), getResources().getString(R.string.loan__help_text), helpButton);
                } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Interest")) {
                    com.misanor.rscb.utils.AppUtils.showTooltip(getActivity(), getResources().getString(R.string.loan__help_text), helpButton);
                }
                break;
        }
    }
}
