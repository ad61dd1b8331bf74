/*
 * Shows the bill payment screens inside one container. onCreate reads a flow identifier from the
 * launching intent and checks, in a fixed order, which known phrase it contains; the first match
 * decides the branch. Each branch copies intent extras into the public fields, may append rows to
 * the received list, packs everything into a Bundle and shows one fragment in bbps_container. An
 * identifier that is missing or matches nothing shows the dashboard. Back and up navigation share
 * one rule that blocks leaving the complaint success screen, and the lifecycle methods record this
 * activity as the application's currentActivity while it is resumed.
 */
package com.misanor.rscb.kdccbbps;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.bbps.kdcc.BbpsDashboardFragment;
import app.bbps.kdcc.BillDetailsFragment;
import app.bbps.kdcc.BillDetailsFragment2;
import app.bbps.kdcc.ComplaintSuccessFragment;

import navigation.FragmentNavigator;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.kdccbbps.model.KDCCComplaintsDetailsModel;
import com.misanor.rscb.kdccbbps.model.KDCCParametersModel;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.JnkApplication;
import com.misanor.rscb.utils.AppUtils;

import session.SessionStore;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class KDCCBBPSActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept from onCreate; every branch reads its extras from this same intent.
     */
    public Intent intent;
    /**
     * Holds the rows read from the "billDetailsList" extra; the payment branches append rows to
     * this same list before handing it to the fragment.
     */
    public ArrayList<KDCCPayBillDetailsModel> billDetails;
    public ArrayList<KDCCComplaintsDetailsModel> complaintDetails;
    public ArrayList<KDCCParametersModel> optionalParams;
    public ArrayList<KDCCParametersModel> actualParams;
    /**
     * Matched with contains(), so any identifier that includes a phrase selects that branch, and
     * the earlier checks take priority.
     */
    public String flowIdentifier;
    /**
     * The empty defaults last only until a branch reads the extra, because getStringExtra returns
     * null for a missing key.
     */
    public String agentRefId = "", refId = "", billerId = "", sgst = "", cgst = "";
    public String billExceptionType = "", billExceptionSubType = "";
    public JSONObject quickPayJson;

    public String complaintBillerId = "", billerName = "", disposition = "", complaintDescription = "";
    public String billAmount = "", convenienceFeeText = "";
    /**
     * Set only in the quick pay branch and only when the fee text is non-empty; otherwise both
     * stay null.
     */
    public Double convenienceFee, totalAmount;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_kdcc_bbps);
        getResources();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar is installed just above, so the action bar exists here; requireNonNull
        // throws if it does not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        intent = getIntent();
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        if (flowIdentifier != null && flowIdentifier.contains("Instant pay bill details")) {
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");
            actualParams = intent.getParcelableArrayListExtra("actualParamList");
            optionalParams = intent.getParcelableArrayListExtra("actualOptionalParamList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            billerId = intent.getStringExtra("BlrId");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");
            billExceptionType = intent.getStringExtra("billExceptanceType");
            billExceptionSubType = intent.getStringExtra("billExceptanceSubType");

            try {
                // The quick pay data arrives as text and is parsed here; on malformed JSON the
                // exception is printed and quickPayJson stays null, so the key is left out of the
                // bundle.
                String quickPayString = intent.getStringExtra("QuickPayJSONObject");
                if (quickPayString != null) {
                    quickPayJson = new JSONObject(quickPayString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The two tax rows go at the end of the received list, after the rows the sender
            // supplied.
            billDetails.add(new KDCCPayBillDetailsModel("SGST", sgst));
            billDetails.add(new KDCCPayBillDetailsModel("CGST", cgst));

            // The bundle reuses the intent's key names, so the fragment reads each value under the
            // same name the caller used.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            bundle.putParcelableArrayList("actualOptionalParamList", optionalParams);
            bundle.putParcelableArrayList("actualParamList", actualParams);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);
            bundle.putString("BlrId", billerId);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);
            if (quickPayJson != null) {
                bundle.putString("QuickPayJSONObject", quickPayJson.toString());
            }
            bundle.putString("billExceptanceType", billExceptionType);
            bundle.putString("billExceptanceSubType", billExceptionSubType);

            FragmentNavigator.showFragment(this.getSupportFragmentManager(), new BillDetailsFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Instant pay quick pay details")) {
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");
            optionalParams = intent.getParcelableArrayListExtra("actualOptionalParamList");
            billerId = intent.getStringExtra("BlrId");
            billExceptionType = intent.getStringExtra("billExceptanceType");
            billExceptionSubType = intent.getStringExtra("billExceptanceSubType");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");
            billAmount = intent.getStringExtra("BillAmt");
            convenienceFeeText = intent.getStringExtra("CCFAmt");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");

            // Example: BillAmt "100.00" and CCFAmt "5.50" give convenienceFee 5.5 and totalAmount
            // 105.5. Double.valueOf throws NumberFormatException for text that is not a number.
            if (convenienceFeeText != null && !convenienceFeeText.isEmpty()) {
                convenienceFee = Double.valueOf(convenienceFeeText);
                totalAmount = Double.valueOf(billAmount) + convenienceFee;
            }


            try {
                String quickPayString = intent.getStringExtra("QuickPayJSONObject");
                if (quickPayString != null) {
                    quickPayJson = new JSONObject(quickPayString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Three rows are appended in this order: bill amount, total, fee.
            billDetails.add(new KDCCPayBillDetailsModel("Bill Amount", billAmount));
            // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
            // rounds to two places, so 105.5 becomes "105.50".
            billDetails.add(new KDCCPayBillDetailsModel("Total Amount", String.format(Locale.US, "%.2f", totalAmount)));
            billDetails.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", convenienceFeeText));

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            bundle.putParcelableArrayList("actualOptionalParamList", optionalParams);
            bundle.putString("BlrId", billerId);
            bundle.putString("billExceptanceType", billExceptionType);
            bundle.putString("billExceptanceSubType", billExceptionSubType);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);
            if (quickPayJson != null) {
                bundle.putString("QuickPayJSONObject", quickPayJson.toString());
            }

            FragmentNavigator.showFragment(this.getSupportFragmentManager(), new BillDetailsFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint")) {
            // In this branch the "billDetailsList" extra is read as complaint rows, not bill rows.
            complaintDetails = intent.getParcelableArrayListExtra("billDetailsList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            String msg = intent.getStringExtra("msg");
            complaintBillerId = intent.getStringExtra("BlrId");
            billerName = intent.getStringExtra("Biller");
            disposition = intent.getStringExtra("Disposition");
            complaintDescription = intent.getStringExtra("Description");
            // The complaint screen is always built as a detailed success view.
            Constants.ResponseTypeTag tag = Constants.ResponseTypeTag.SUCCESS;
            Constants.SuccessViewType type = Constants.SuccessViewType.DETAILED;

            ArrayList data = new ArrayList<>();
            if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint")) {
                // Fields are added in this order: biller id, biller name, the mobile number stored
                // in the session under "FKDC", complaint id and status taken from the rows, then
                // reason and description.
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILLER_ID, complaintBillerId));
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILLER_NAME, billerName));
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.CONSUMER_MOBILE_NO, SessionStore.getInstance().getValue("FKDC")));
                // Every row is scanned and display names are compared ignoring case. A name that
                // appears twice adds two entries, and a name that is absent adds none.
                for (int i = 0; i < complaintDetails.size(); i++) {
                    if (complaintDetails.get(i).getDisplayName().equalsIgnoreCase("Complaint Id")) {
                        data.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_ID, complaintDetails.get(i).getValue()));
                    }
                    if (complaintDetails.get(i).getDisplayName().equalsIgnoreCase("Complaint Status")) {
                        data.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_STATUS, complaintDetails.get(i).getValue()));
                    }
                }
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_REASON, disposition));
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_DESCRIPTION, complaintDescription));

            } else {
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, "LABEL"));
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, ""));
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYMENT_DESCRIPTION, "LABEL"));
                data.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, refId));
            }

            // The message and reference id come straight from the intent extras "msg" and "RefId".
            SuccessModel successModel = new SuccessModel(tag, type, msg, refId, data);
            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            bundle.putBoolean("hideToolbar", true);
            bundle.putBoolean("hideToolbar", true);

            // The identifier is reset to the bare phrase, so the fragment receives it without any
            // extra text the caller put around it.
            flowIdentifier = "Biller Complaint";
            bundle.putString("flowIdentifier", flowIdentifier);

            FragmentNavigator.showFragment(this.getSupportFragmentManager(), new ComplaintSuccessFragment(), R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Track Complaint")) {
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            FragmentNavigator.showFragment(this.getSupportFragmentManager(), new BillDetailsFragment2(), R.id.bbps_container, bundle);
        } else {
            // The dashboard gets null arguments.
            FragmentNavigator.showFragment(this.getSupportFragmentManager(), new BbpsDashboardFragment(), R.id.bbps_container, null);
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onBackPressed() {
        // With more than one back stack entry the top entry is popped, except on the complaint
        // success screen. That check compares the current fragment's fully qualified class name
        // with ComplaintSuccessFragment.TAG, ignoring case.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.bbps_container);
        if (backStackCount > 1) {
            // The complaint success screen cannot be left with the back button
            if (currentFragment != null) {
                if (!currentFragment.getClass().getName().equalsIgnoreCase(ComplaintSuccessFragment.TAG)) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            // With one entry or none, the activity closes instead of popping its first screen.
            finish();
        }
    }

    public final void setToolbarTitle(String title) {
        // Throws if no action bar is installed.
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate goes through the same back rule, so it also cannot
        // leave the complaint success screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        // The field is cleared only if it still points here, so a registration already made by
        // another activity is kept.
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
            JnkApplication.getInstance().currentActivity = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered after super.onResume on every resume.
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public final void onDestroy() {
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
            JnkApplication.getInstance().currentActivity = null;
        }

        super.onDestroy();
    }

}
