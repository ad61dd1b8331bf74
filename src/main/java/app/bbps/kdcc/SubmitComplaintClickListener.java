package app.bbps.kdcc;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import app.bills.BillRequest;
import session.SessionStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the complaint form one field at a time and shows a snackbar for the first missing entry.
 */
public final class SubmitComplaintClickListener implements View.OnClickListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onClick(View view) {

        // On every spinner here, position 0 counts as nothing chosen.
        if ( owner.complaintTypeSpinner.getSelectedItemPosition() == 0){
            AppUtils.showSnackbar(owner.snackbarView,
                    owner.m(),
                    "Select complaint type");
        }else {
            // complaintType is matched ignoring case. A value other than Service or Transaction
            // shows no message.
            if (owner.complaintType.equalsIgnoreCase("Service")) {

                // participationSpinner position 0 is checked before participationType is read.
                if (owner.participationSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.m(),
                            "Please select participation type");
                } else if (owner.participationType.equalsIgnoreCase("Biller")) {
                    // Biller checks run in on-screen order: category, location, biller, reason,
                    // then description.
                    if (owner.billerCategorySpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Select biller category");
                    } else if (owner.billerLocationSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Select biller location");
                    } else if (owner.billerSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Select biller");
                    } else if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Please select Complaint reason");
                    } else if (android.support.v4.media.a_2.h(owner.descriptionEdit)) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Please enter complaint description");
                    }
                } else {
                    // Any participation other than Biller, Agent included, gets the agent checks:
                    // agent id, reason, then description.
                    if (android.support.v4.media.a_2.h(owner.agentIdEdit)) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Please enter valid Agent ID");
                    } else if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Please select Complaint reason");
                    } else if (android.support.v4.media.a_2.h(owner.descriptionEdit)) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                "Please enter complaint description");
                    }
                }

            } else if (owner.complaintType.equalsIgnoreCase("Transaction")) {
                // With a date range, both dates must be non-blank and the from date must not be
                // after the to date. The transaction id is not checked on this path.
                if(owner.dateRangeChecked){
                    String fromDate = android.support.v4.media.a_2.c(owner.fromDateEdit);
                    String toDate = android.support.v4.media.a_2.c(owner.toDateEdit);
                    if (fromDate.trim().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                owner.getResources().getString(R.string.bbps_lbl_from_date));
                    } else if (toDate.trim().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.m(),
                                owner.getResources().getString(R.string.bbps_lbl_to_date));
                    } else {
                        boolean greaterthan = false;
                        // Both dates are parsed as eight digits: year, then month, then day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        try {
                            Date date1 = format.parse(fromDate);
                            Date date2 = format.parse(toDate);
                            // after() is strict, so a from date equal to the to date passes.
                            greaterthan = date1.after(date2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (greaterthan) {
                            AppUtils.showSnackbar(owner.snackbarView,
                                    owner.m(),
                                    owner.getResources().getString(R.string.Start_date_greater_than_end_date));
                        } else {
                            if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                                AppUtils.showSnackbar(owner.snackbarView,
                                        owner.m(),
                                        "Please select Complaint reason");
                            } else if (android.support.v4.media.a_2.h(owner.descriptionEdit)) {
                                AppUtils.showSnackbar(owner.snackbarView,
                                        owner.m(),
                                        "Please enter complaint description");
                            }
                        }
                    }
                }
                else if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.m(),
                            "Please select Complaint reason");
                } else if (android.support.v4.media.a_2.h(owner.transactionIdEdit)) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.m(),
                            "Please enter transaction id");
                } else if (android.support.v4.media.a_2.h(owner.descriptionEdit)) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.m(),
                            "Please enter complaint description");
                } else {
                    // The request puts entityId both at top level and inside inputParam. The
                    // complaint fields are nested under inputParam.registerComplaint.
                    BillRequest request = new BillRequest(
                            owner.m(),
                            BaseRequest.SubAction.BBPSComplaintServices,
                            BaseRequest.Action.RegisterComplaint);
                    // The description is sent untrimmed, while the transaction id is trimmed.
                    String message = owner.descriptionEdit.getText().toString();
                    String referenceId = owner.transactionIdEdit.getText().toString().trim();
                    // Read from the field that ComplaintReasonSelectListener sets, not from the
                    // spinner itself.
                    String selectedReason = owner.selectedReason;
                    String complaintType1 = owner.complaintType;

                    // Build the RegisterComplaint request body
                    request.inputParams = new JSONObject();
                    // If any put throws, the catch only reads the message. The request is still
                    // sent with whatever was added before the failure.
                    try {
                        request.complaintParams = new JSONObject();
                        request.requestJson.put("entityId", "DEMOBANK");
                        request.inputParams.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                        request.inputParams.put("language", "en_US");
                        request.inputParams.put("entityId", "DEMOBANK");
                        request.inputParams.put("action", "RegisterComplaint");
                        request.inputParams.put("subAction", "RegisterComplaint");
                        request.complaintParams.put("selectComplaintType", complaintType1);
                        request.complaintParams.put("Description", message);
                        request.complaintParams.put("TxnReferenceId", referenceId);
                        request.complaintParams.put("Disposition", selectedReason);
                        request.inputParams.put("registerComplaint", request.complaintParams);
                        request.requestJson.put("inputParam", request.inputParams);
                    } catch (JSONException e) {
                        e.getMessage();
                        String tag = AppUtils.TAG;
                    }

                    // The reply is tagged "RegisterComplaint".
                    owner.sendRequest(owner.m(),
                            request.requestJson,
                            owner.getString(R.string.please_wait),
                            "RegisterComplaint");
                }
            }
        }
    }


    public SubmitComplaintClickListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
