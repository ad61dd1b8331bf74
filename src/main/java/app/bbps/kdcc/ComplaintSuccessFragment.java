/*
 * Renders a result screen from a SuccessModel. onCreate unpacks the model, a flow identifier and a
 * parcelable user list from the arguments. onCreateView binds the views and picks one of four
 * layouts: basic success, detailed success, information or failure. The detailed and information
 * layouts fill the RecyclerView through populateDetails, whose adapter depends on the flow
 * identifier, and the basic and detailed layouts build their reference line through
 * showTransactionId. All clicks go through onClick, where only the home button navigates.
 */
package app.bbps.kdcc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.adapter.BillDetailsAdapter;
import app.bbps.adapter.BillerListAdapter;
import util.StringUtils;

public final class ComplaintSuccessFragment extends Fragment implements View.OnClickListener {
    /**
     * The fully qualified class name, usable as a log or fragment tag.
     */
    public static final String TAG = ComplaintSuccessFragment.class.getName();
    public ArrayList<KDCCPayBillDetailsModel> userList;
    public CardView mainCard;
    public ImageView statusIcon;
    public TextView dateLabel, headerLabel, statusTypeLabel, messageLabel, referenceLabel;
    public Button proceedButton, homeButton;
    public ImageButton closeButton;
    public RecyclerView detailsRecycler;

    public SuccessModel successModel;

    /**
     * Starts as an empty string but is replaced by whatever the arguments hold under
     * "flowIdentifier", which is null if that key is absent.
     */
    public String flowIdentifier = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each value is read once here, before onCreateView uses it; with no arguments
            // successModel and userList stay null and flowIdentifier stays empty.
            successModel = bundle.getParcelable("keySuccessData");
            bundle.getBoolean("hideToolbar");

            flowIdentifier = bundle.getString("flowIdentifier");
            userList = bundle.getParcelableArrayList("UserList");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.bbps_fragment_kdcc_success, container, false);

        mainCard = fragmentView.findViewById(R.id.cv_main);
        statusIcon = fragmentView.findViewById(R.id.iv_success);
        dateLabel = fragmentView.findViewById(R.id.tv_reference_date);
        statusTypeLabel = fragmentView.findViewById(R.id.tv_res_type);
        messageLabel = fragmentView.findViewById(R.id.tv_message);
        referenceLabel = fragmentView.findViewById(R.id.tv_reference_id);
        headerLabel = fragmentView.findViewById(R.id.tv_header);


        proceedButton = fragmentView.findViewById(R.id.btn_proceed_success);
        closeButton = fragmentView.findViewById(R.id.btn_close);
        detailsRecycler = fragmentView.findViewById(R.id.rv_success_details);

        homeButton = fragmentView.findViewById(R.id.btn_home);
        Button pdfdynamicButton = fragmentView.findViewById(R.id.btn_download_pdf);
        Button mldynamicButton = fragmentView.findViewById(R.id.btn_send_email);
        LinearLayout llregisteredNote = fragmentView.findViewById(R.id.llregisteredNote);
        ConstraintLayout clImage = fragmentView.findViewById(R.id.cl_image);
        // Close, proceed and home share this fragment's onClick.
        closeButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        ((KDCCBBPSActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.bbps_bill_receipt));
        // Hides the up arrow; requireNonNull throws if the host has no support action bar, and the
        // line before it requires the host to be a KDCCBBPSActivity.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        // With no SuccessModel every view keeps the state it was inflated with.
        if (successModel != null) {
            // Any response type other than SUCCESS takes the failure branch at the end, and a
            // SUCCESS whose view type is none of BASIC, DETAILED or INFO changes no view.
            if (successModel.responseType == Constants.ResponseTypeTag.SUCCESS) {
                if (successModel.viewType == Constants.SuccessViewType.BASIC) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_successtickgreen));
                    // Replaced by "Success" below when a footer is present, so "Successful" is
                    // only seen without a footer.
                    statusTypeLabel.setText("Successful");
                    if (successModel.footer != null && !successModel.footer.isEmpty()) {
                        dateLabel.setVisibility(View.VISIBLE);

                        // The label is built from two spans, a gray caption and then the footer in
                        // black, so appending keeps the caption's color apart from the value's.
                        String dateCaption = "Date & Time ";
                        SpannableString ss1 = new SpannableString(dateCaption);
                        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateLabel.setText(ss1);

                        SpannableString ss2 = new SpannableString(successModel.footer);
                        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateLabel.append(ss2);
                        statusTypeLabel.setText("Success");
                    }
                    messageLabel.setText(successModel.title);
                    showTransactionId(successModel.subtitle);
                    // An empty subtitle hides the reference line; isEmpty is called on subtitle
                    // directly, so it must be non-null here.
                    referenceLabel.setVisibility(successModel.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
                    // The basic layout hides the details card, so populateDetails is not called
                    // for it.
                    mainCard.setVisibility(View.GONE);
                    // Proceed and close exclude each other: collapsible true shows proceed and
                    // hides close, and false does the reverse.
                    proceedButton.setVisibility(successModel.collapsible ? View.VISIBLE : View.GONE);
                    closeButton.setVisibility(successModel.collapsible ? View.GONE : View.VISIBLE);
                } else if (successModel.viewType == Constants.SuccessViewType.DETAILED) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_successtickgreen));
                    statusTypeLabel.setText("Success");
                    messageLabel.setText(successModel.title);
                    // A null or empty section name falls back to "Receipt"; for example,
                    // sectionName "" gives the header "Receipt", while "Bill Summary" is shown as
                    // given.
                    headerLabel.setText(successModel.sectionName != null && !successModel.sectionName.isEmpty() ? successModel.sectionName : "Receipt");

                    showTransactionId(successModel.subtitle);
                    referenceLabel.setVisibility(successModel.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
                    // Unlike the basic layout, the card is shown and filled, and the proceed and
                    // close buttons keep their inflated visibility.
                    mainCard.setVisibility(View.VISIBLE);
                    populateDetails();
                } else if (successModel.viewType == Constants.SuccessViewType.INFO) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_blue_icon));
                    statusTypeLabel.setText("Information");
                    // The information layout hides the message and reference, leaving the icon,
                    // status, header and details list.
                    messageLabel.setVisibility(View.GONE);
                    referenceLabel.setVisibility(View.GONE);
                    mainCard.setVisibility(View.VISIBLE);
                    headerLabel.setText(successModel.sectionName != null && !successModel.sectionName.isEmpty() ? successModel.sectionName : "Receipt");
                    proceedButton.setVisibility(successModel.collapsible ? View.VISIBLE : View.GONE);
                    populateDetails();
                }
            } else {
                // Failure shows the red cross and the title but no reference. Close is always
                // hidden, and proceed, shown only when collapsible, reads the OK text.
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_red));
                statusTypeLabel.setText("Failed");
                messageLabel.setText(successModel.title);
                proceedButton.setVisibility(successModel.collapsible ? View.VISIBLE : View.GONE);
                proceedButton.setText(R.string.str_ok);
                closeButton.setVisibility(View.GONE);
            }
        }

        return fragmentView;
    }

    /**
     * Attaches a fresh vertical layout manager and picks the adapter by flow: "Instant Pay",
     * matched without case, lists userList with BillDetailsAdapter, and any other flow lists
     * successModel.items with BillerListAdapter.
     */
    public final void populateDetails() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        detailsRecycler.setLayoutManager(manager);

        if (flowIdentifier.equalsIgnoreCase("Instant Pay")) {
            BillDetailsAdapter adapter = new BillDetailsAdapter(getActivity(), userList);
            detailsRecycler.setAdapter(adapter);
        }else {
            BillerListAdapter adapter = new BillerListAdapter(getActivity(), successModel.items);
            detailsRecycler.setAdapter(adapter);
        }
    }

    /**
     * Writes the reference line as the txn_id string in gray, followed in black by the text
     * StringUtils.concat builds from a space and the subtitle. setText first replaces any earlier
     * content, so repeated calls do not pile up.
     */
    public final void showTransactionId(String subTitle) {
        String txnId = getResources().getString(R.string.txn_id);
        SpannableString ss1 = new SpannableString(txnId);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceLabel.setText(ss1);

        SpannableString ss2 = new SpannableString(StringUtils.concat(" ", subTitle));
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        referenceLabel.append(ss2);


    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                break;

            case R.id.btn_home:
                // The dashboard is started and the host activity finished, so Back from the
                // dashboard does not return to this receipt.
                startActivity(new Intent(getActivity(), DashBoardNavigationActivity.class));
                getActivity().finish();
                break;
        }
    }

    /**
     * Only defers to the base class; nothing is captured on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


}
