/*
 * Shows the result screen after a bill-payment action, built from the SuccessModel, flow name and
 * optional user list passed in the fragment's arguments. onCreate reads the arguments.
 * onCreateView then binds the views and picks a basic, detailed or info success layout, or the
 * failed layout, from the model's response type and view type. The detailed and info layouts fill
 * the RecyclerView through setupDetailsList, which picks its adapter by flow name. The detailed
 * layout also hides parts of the receipt for certain flows. The host must be a BBPSActivity,
 * because the toolbar title is set through that cast.
 */
package app.bbps.ui2;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.adapter.BillerListAdapter;
import app.bbps.ui.PayBillDetailsAdapter;
import util.StringUtils;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;
import java.util.Objects;

public final class BillReceiptFragment extends Fragment implements View.OnClickListener{

    public CardView mainCard;
    public TextView dateText;
    public TextView statusText;
    public TextView referenceText;
    public TextView messageText;
    public TextView headerText;
    public ImageView statusIcon;
    public Button proceedButton;
    public ImageButton closeButton;
    public RecyclerView detailsList;
    public SuccessModel model;
    public Button downloadPdfButton;
    public Button sendEmailButton;
    public LinearLayout registeredNoteLayout;
    public ConstraintLayout imageLayout;
    public Button homeButton;

    /**
     * Starts empty and is replaced from the arguments in onCreate. onCreateView matches it by
     * substring, and setupDetailsList by case-insensitive equality.
     */
    public String flowIdentifier = "";

    /**
     * Read only for the "Instant Pay" flow, where it feeds PayBillDetailsAdapter in place of
     * model.items.
     */
    public ArrayList<PayBillDetailsModel> userList;


    public BillReceiptFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read here, before onCreateView, so model, flowIdentifier and userList
        // are set by the time the views are filled. With no arguments they keep their defaults and
        // no result layout is applied.
        Bundle args = getArguments();
        if (args != null) {
            model = args.getParcelable("keySuccessData");
            args.getBoolean("hideToolbar");
            this.flowIdentifier = args.getString("flowIdentifier");
            this.userList = args.getParcelableArrayList("UserList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbps_fragment_success, container, false);
        mainCard = view.findViewById(R.id.cv_main);
        statusIcon = view.findViewById(R.id.iv_success);
        dateText = view.findViewById(R.id.tv_reference_date);
        statusText = view.findViewById(R.id.tv_res_type);
        messageText = view.findViewById(R.id.tv_message);
        referenceText = view.findViewById(R.id.tv_reference_id);
        headerText = view.findViewById(R.id.tv_header);
        proceedButton = view.findViewById(R.id.btn_proceed_success);
        closeButton = view.findViewById(R.id.btn_close);
        detailsList = view.findViewById(R.id.rv_success_details);
        homeButton = view.findViewById(R.id.btn_home);
        downloadPdfButton = view.findViewById(R.id.btn_download_pdf);
        sendEmailButton = view.findViewById(R.id.btn_send_email);
        registeredNoteLayout = view.findViewById(R.id.llregisteredNote);
        imageLayout = view.findViewById(R.id.cl_image);
        // All three buttons report to onClick, which acts on the home button id only.
        closeButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(getResources().getString(R.string.bbps_bill_receipt));



        // With a null model the inflated layout is returned unchanged. A SUCCESS response chooses
        // its layout by viewType, and any other response type falls to the failed layout at the
        // end.
        if (model != null) {
            if (model.responseType == Constants.ResponseTypeTag.SUCCESS) {
                if (model.viewType == Constants.SuccessViewType.BASIC) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                    statusText.setText("Successful");
                    // A non-empty footer is shown as a two-colour line: a grey "Date & Time "
                    // label followed by the footer in black. In this case the status text is also
                    // changed from "Successful" to "Success".
                    if (model.footer != null && !model.footer.isEmpty()) {
                        dateText.setVisibility(View.VISIBLE);
                        SpannableString ss1 = new SpannableString("Date & Time ");
                        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateText.setText(ss1);
                        SpannableString ss2 = new SpannableString(model.footer);
                        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateText.append(ss2);
                        statusText.setText("Success");
                    }
                    messageText.setText(model.title);

                    showReferenceId(model.subtitle);
                    // The reference line is hidden when the subtitle is empty, and the details
                    // card is hidden either way, so the basic layout can end up showing only the
                    // title.
                    referenceText.setVisibility(model.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
                    mainCard.setVisibility(View.GONE);
                    // collapsible picks which single button is shown: true shows proceed and hides
                    // close, and false does the reverse.
                    proceedButton.setVisibility(model.collapsible ? View.VISIBLE : View.GONE);
                    closeButton.setVisibility(model.collapsible ? View.GONE : View.VISIBLE);
                } else if (model.viewType == Constants.SuccessViewType.DETAILED) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                    statusText.setText("Success");
                    messageText.setText(model.title);
                    // Falls back to "Receipt" when sectionName is null or empty.
                    headerText.setText(model.sectionName != null && !model.sectionName.isEmpty() ? model.sectionName : "Receipt");
                    showReferenceId(model.subtitle);
                    referenceText.setVisibility(!model.subtitle.isEmpty() ? View.VISIBLE : View.GONE);
                    mainCard.setVisibility(View.VISIBLE);
                    setupDetailsList();

                    // Flow names are matched with contains, so any identifier that holds one of
                    // these phrases matches. INVISIBLE hides the note, buttons and image but keeps
                    // their space. For example, "Edit Bill Reminder" hides all four views, while
                    // "New Register Biller" hides only the registered note.
                    if (flowIdentifier.contains("Delete Biller") || flowIdentifier.contains("Add Bill Reminder") || flowIdentifier.contains("Edit Bill Reminder")) {
                        registeredNoteLayout.setVisibility(View.INVISIBLE);
                        downloadPdfButton.setVisibility(View.INVISIBLE);
                        sendEmailButton.setVisibility(View.INVISIBLE);
                        imageLayout.setVisibility(View.INVISIBLE);
                    } else if (flowIdentifier.contains("AlRegister Biller") || flowIdentifier.contains("New Register Biller") || flowIdentifier.contains("Biller Complaint")) {
                        registeredNoteLayout.setVisibility(View.INVISIBLE);
                    }


                } else if (model.viewType == Constants.SuccessViewType.INFO) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_information));
                    statusText.setText("Information");
                    // The info layout shows no message or reference line, only the header and the
                    // details list.
                    messageText.setVisibility(View.GONE);
                    referenceText.setVisibility(View.GONE);
                    mainCard.setVisibility(View.VISIBLE);
                    headerText.setText(model.sectionName != null && !model.sectionName.isEmpty() ? model.sectionName : "Receipt");
                    proceedButton.setVisibility(model.collapsible ? View.VISIBLE : View.GONE);
                    setupDetailsList();
                }
            } else {
                // Failed layout: the proceed button, when collapsible, is relabelled OK, and the
                // close button is always hidden.
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                statusText.setText("Failed");
                messageText.setText(model.title);
                proceedButton.setVisibility(model.collapsible ? View.VISIBLE : View.GONE);
                proceedButton.setText(R.string.str_ok);
                closeButton.setVisibility(View.GONE);
            }
        }
        return view;

    }

    /**
     * Fills the details list using a vertical LinearLayoutManager. The "Instant Pay" flow, in any
     * letter case, shows userList through PayBillDetailsAdapter. Every other flow shows
     * model.items through BillerListAdapter, so model must be non-null here.
     */
    private void setupDetailsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        detailsList.setLayoutManager(layoutManager);
        if (flowIdentifier.equalsIgnoreCase("Instant Pay")) {
            PayBillDetailsAdapter adapter = new PayBillDetailsAdapter(getActivity(), userList);
            detailsList.setAdapter(adapter);
        } else {
            BillerListAdapter adapter = new BillerListAdapter(getActivity(), model.items);
            detailsList.setAdapter(adapter);
        }

    }

    /**
     * Writes the reference line as a grey label from R.string.ref_id followed by a black span
     * built from a space and the subtitle. setText resets the text before the append, so repeated
     * calls do not stack.
     */
    private void showReferenceId(String subtitle) {
        SpannableString ss1 = new SpannableString(getResources().getString(R.string.ref_id));
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceText.setText(ss1);
        SpannableString ss2 = new SpannableString(StringUtils.concat(" ", subtitle));
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceText.append(ss2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_home) {
            // Opens the dashboard and finishes the hosting activity, so going back does not return
            // to this receipt.
            Intent homeIntent = new Intent(getActivity(), DashBoardNavigationActivity.class);
            startActivity(homeIntent);
            getActivity().finish();
        }
    }
}
