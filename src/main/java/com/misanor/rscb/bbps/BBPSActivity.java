/*
 * Hosts the bill-payment screens in one fragment container and picks the first fragment from the
 * "flowIdentifier" extra of the launching intent. Five flows open a BillReceiptFragment with a
 * SuccessModel built from fixed text. The complaint flow builds its receipt from intent extras,
 * the instant-pay flow forwards bill details to BillDetailsFragment2, and anything else opens
 * BbpsDashboardFragment. buildDetailRows reads the activity's fields and flowIdentifier, so
 * onCreate sets them before calling it. Back navigation pops the fragment stack but is swallowed
 * while a receipt is on top, and the lifecycle methods keep the application's currentActivity
 * pointing here only while this activity is resumed.
 */
package com.misanor.rscb.bbps;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.bbps.ui2.BbpsDashboardFragment;
import app.bbps.ui2.BillDetailsFragment2;
import app.bbps.ui2.BillReceiptFragment;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.ComplaintsDetailsModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BBPSActivity extends AppCompatActivity implements View.OnClickListener {

    public Intent intent;
    /**
     * These start as empty strings, but onCreate overwrites them with getStringExtra, which yields
     * null for any absent extra; the complaint fields feed buildDetailRows.
     */
    public String agentRefId = "", refId = "",
            billerId = "", sgst = "", cgst = "", complaintBillerId = "", billerName = "", complaintReason = "", complaintDescription = "";
    /**
     * Holds the raw extra at first; each receipt branch later overwrites it with its exact flow
     * name before handing it to the fragment.
     */
    public String flowIdentifier;
    /**
     * Filled only by the instant-pay flow; the complaint flow reads the same "billDetailsList"
     * extra into complaintDetails instead.
     */
    public ArrayList<PayBillDetailsModel> billDetails;
    /**
     * Must be non-null before buildDetailRows runs in the complaint flow, since that branch
     * iterates it.
     */
    public ArrayList<ComplaintsDetailsModel> complaintDetails;

    /**
     * With more than one back-stack entry the top fragment is popped, unless it is a
     * BillReceiptFragment, in which case the press does nothing. With one entry or none the
     * activity finishes, whatever is shown. Example: count 2 with an ordinary screen on top gives
     * a normal pop, while count 2 with a receipt on top stays put.
     */
    @Override
    public final void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment success_fragment =
                getSupportFragmentManager().findFragmentById(R.id.bbps_container);
        if (count > 1) {
            // The receipt of this flow is BillReceiptFragment.
            if (success_fragment != null
                    && success_fragment instanceof BillReceiptFragment) {
                // back press is ignored while the success screen is shown
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    /**
     * Branches are tested in order with contains, so an extra such as "Add Bill Reminder (retry)"
     * still matches its flow and is normalised to the exact name; a null extra or one matching no
     * branch falls through to the dashboard.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_bbps);
        getResources();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull cannot throw here because setSupportActionBar has just installed the
        // toolbar; the up arrow it enables is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        intent = getIntent();
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        if (flowIdentifier != null && flowIdentifier.contains("Delete Biller")) {
            Constants.ResponseTypeTag paymentSuccessResponseTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
            String reference = "76645454545";
            String message = "Biller deleted successfully";
            // flowIdentifier still holds the raw extra when buildDetailRows runs, so unless it
            // also contains "Biller Complaint" the call returns the four payment rows, with the
            // reference placed in the date-and-time row.
            List<SuccessModel.FieldValue> fields = buildDetailRows("10-06-2020", reference);

            SuccessModel successModel = new SuccessModel(
                    paymentSuccessResponseTag,
                    viewType,
                    message,
                    reference,
                    fields
            );

            // Every receipt branch passes the same three keys: the success model, the hide-toolbar
            // flag and the normalised flow name; they must match what BillReceiptFragment reads.
            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            flowIdentifier = "Delete Biller";
            bundle.putString("flowIdentifier", "Delete Biller");
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("New Register Biller")) {
            Constants.ResponseTypeTag paymentSuccessResponseTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
            String reference = "76645454545";
            String message = "Biller registered Successfully";
            List<SuccessModel.FieldValue> fields = buildDetailRows("10-06-2020", reference);

            SuccessModel successModel = new SuccessModel(
                    paymentSuccessResponseTag,
                    viewType,
                    message,
                    reference,
                    fields
            );

            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            flowIdentifier = "New Register Biller";
            bundle.putString("flowIdentifier", "New Register Biller");
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("AlRegister Biller")) {
            Constants.ResponseTypeTag paymentSuccessResponseTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
            String reference = "76645454545";
            String message = "Transaction Successful";
            List<SuccessModel.FieldValue> fields = buildDetailRows("10-06-2020", reference);

            SuccessModel successModel = new SuccessModel(
                    paymentSuccessResponseTag,
                    viewType,
                    message,
                    reference,
                    fields
            );

            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            flowIdentifier = "AlRegister Biller";
            bundle.putString("flowIdentifier", "AlRegister Biller");
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Add Bill Reminder")) {
            Constants.ResponseTypeTag paymentSuccessResponseTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
            String reference = "76645454545";
            String message = "Reminder added successfully";
            List<SuccessModel.FieldValue> fields = buildDetailRows("10-06-2020", reference);

            SuccessModel successModel = new SuccessModel(
                    paymentSuccessResponseTag,
                    viewType,
                    message,
                    reference,
                    fields
            );

            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            flowIdentifier = "Add Bill Reminder";
            bundle.putString("flowIdentifier", "Add Bill Reminder");
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Edit Bill Reminder")) {
            Constants.ResponseTypeTag paymentSuccessResponseTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
            String reference = "76645454545";
            String message = "Reminder updated successfully";
            List<SuccessModel.FieldValue> fields = buildDetailRows("10-06-2020", reference);

            SuccessModel successModel = new SuccessModel(
                    paymentSuccessResponseTag,
                    viewType,
                    message,
                    reference,
                    fields
            );

            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            flowIdentifier = "Edit Bill Reminder";
            bundle.putString("flowIdentifier", "Edit Bill Reminder");
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Instant pay bill details")) {
            // The bill rows and reference extras are copied into fields, then forwarded unchanged
            // under the same keys; no receipt is built, so flowIdentifier keeps the raw extra.
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");

            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            billerId = intent.getStringExtra("BlrId");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);
            bundle.putString("BlrId", billerId);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillDetailsFragment2(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint")) {
            // The complaint list arrives under the same "billDetailsList" key as instant-pay bills
            // but is read as ComplaintsDetailsModel items.
            complaintDetails = intent.getParcelableArrayListExtra("billDetailsList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            String msg = intent.getStringExtra("msg");
            complaintBillerId = intent.getStringExtra("BlrId");
            billerName = intent.getStringExtra("Biller");
            complaintReason = intent.getStringExtra("Disposition");
            complaintDescription = intent.getStringExtra("Description");

            // All the fields above must be set before this point: buildDetailRows takes its
            // complaint branch, because flowIdentifier still contains "Biller Complaint", and
            // reads them instead of its arguments.
            Constants.ResponseTypeTag paymentSuccessResponseTag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
            // The receipt's reference is the RefId extra and its message is the "msg" extra, so
            // either is null if the caller omitted it.
            String reference = refId;
            String meassgae = msg;
            List<SuccessModel.FieldValue> fields = buildDetailRows("", reference);

            SuccessModel successModel = new SuccessModel(
                    paymentSuccessResponseTag,
                    viewType,
                    meassgae,
                    reference,
                    fields
            );

            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            bundle.putBoolean("hideToolbar", true);
            flowIdentifier = "Biller Complaint";
            bundle.putString("flowIdentifier", "Biller Complaint");
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
        } else
            FragmentNavigator.showFragment(getSupportFragmentManager(), new BbpsDashboardFragment(), R.id.bbps_container, null);
    }

    /**
     * Clears the shared currentActivity only if it still points here, because the next activity's
     * onResume can run before this onDestroy and its registration must not be undone.
     */
    @Override
    public final void onDestroy() {
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
            JnkApplication.getInstance().currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it obeys the same receipt and finish
     * rules; the superclass result is returned either way.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Same guard as onDestroy; dropping the registration on pause means only a resumed activity is
     * recorded.
     */
    @Override
    public final void onPause() {
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
            JnkApplication.getInstance().currentActivity = null;
        }
        super.onPause();
    }


    /**
     * Registers this activity as the application's current one each time it returns to the
     * foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns a new list on each call. In the complaint branch both arguments are ignored and rows
     * come from the complaint fields, a session value for the mobile row, and any complaint
     * entries keyed "Complaint Id" or "Complaint Status" (matched case-insensitively) in list
     * order. Example: entries [Complaint Status=OPEN, Complaint Id=C1] give biller id, biller
     * name, mobile, status OPEN, id C1, reason, description. Otherwise four rows are returned,
     * with date and dateAndTime placed as given.
     */
    public final List<SuccessModel.FieldValue> buildDetailRows(String date, String dateAndTime) {
        List<SuccessModel.FieldValue> eventDetails = new ArrayList<>();
        if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint")) {
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILLER_ID, complaintBillerId));
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILLER_NAME, billerName));
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.CONSUMER_MOBILE_NO, SessionStore.getInstance().getValue("FKDC")));
            // Duplicate keys produce duplicate rows, and entries with other keys are skipped.
            for (int i = 0; i < complaintDetails.size(); i++) {
                if (complaintDetails.get(i).key.equalsIgnoreCase("Complaint Id")) {
                    eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_ID, complaintDetails.get(i).value));
                }
                if (complaintDetails.get(i).key.equalsIgnoreCase("Complaint Status")) {
                    eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_STATUS, complaintDetails.get(i).value));
                }
            }
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_REASON, complaintReason));
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_DESCRIPTION, complaintDescription));
        } else {
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, "LABEL"));
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, date));
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYMENT_DESCRIPTION, "LABEL"));
            eventDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, dateAndTime));
        }


        return eventDetails;
    }

    /**
     * Throws NullPointerException if no action bar is installed; onCreate installs the toolbar
     * first.
     */
    public final void setToolbarTitle(String title) {
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

}
