/*
 * Validates the RaiseComplaintFragment form when the submit control is clicked and, once every
 * check for the chosen complaint type passes, sends a RegisterComplaint request through the
 * owner's sendRequest. Checks run in a fixed order and stop at the first failure, which is shown
 * as a snackbar on the owner's snackbarView, so each click shows at most one message. The branch
 * taken depends on complaintType, participationType and dateRangeChecked, which the form's spinner
 * and check listeners keep current; sendComplaint reads the same fields to choose which
 * identifiers go into the body.
 */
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

public final class SubmitComplaintClickListener implements View.OnClickListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onClick(View view) {

        // Position 0 of the complaint type spinner counts as no choice; the later branches test
        // complaintType on the owner, not this spinner.
        if ( owner.complaintTypeSpinner.getSelectedItemPosition() == 0){
            AppUtils.showSnackbar(owner.snackbarView,
                    owner.getActivity(),
                    "Select complaint type");
        }else {
            // A complaintType other than Service or Transaction, matched without case, passes
            // neither branch and the click does nothing.
            if (owner.complaintType.equalsIgnoreCase("Service")) {

                // Participation is checked by spinner position, and then the branch follows
                // participationType: Biller requires category, location, biller, reason and
                // description in that order, and every other type takes the agent path.
                if (owner.participationSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.getActivity(),
                            "Please select participation type");
                } else if (owner.participationType.equalsIgnoreCase("Biller")) {
                    if (owner.billerCategorySpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Select biller category");
                    } else if (owner.billerLocationSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Select biller location");
                    } else if (owner.billerSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Select biller");
                    } else if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Please select Complaint reason");
                    } else if (owner.descriptionEdit.getText().toString().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Please enter complaint description");
                    } else {
                        sendComplaint();
                    }
                } else {
                    // The agent id is tested as typed; sendComplaint trims it before it goes into
                    // AgntId.
                    if (owner.agentIdEdit.getText().toString().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Please enter valid Agent ID");
                    } else if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Please select Complaint reason");
                    } else if (owner.descriptionEdit.getText().toString().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                "Please enter complaint description");
                    } else {
                        sendComplaint();
                    }
                }

            } else if (owner.complaintType.equalsIgnoreCase("Transaction")) {
                // In date-range mode both fields must be non-blank after trimming and the from
                // date must not fall after the to date; only then are reason and description
                // required.
                if(owner.dateRangeChecked){
                    String fromDate = owner.fromDateEdit.getText().toString();
                    String toDate = owner.toDateEdit.getText().toString();
                    if (fromDate.trim().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                owner.getResources().getString(R.string.bbps_lbl_from_date));
                    } else if (toDate.trim().isEmpty()) {
                        AppUtils.showSnackbar(owner.snackbarView,
                                owner.getActivity(),
                                owner.getResources().getString(R.string.bbps_lbl_to_date));
                    } else {
                        // Stays false when either date fails to parse, so such text skips the
                        // order check and goes on to the reason and description checks.
                        boolean greaterthan = false;
                        // Both dates are parsed as the date pickers write them, dd/MM/yyyy.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            Date date1 = format.parse(fromDate);
                            Date date2 = format.parse(toDate);
                            // after is strict, so equal from and to dates pass; only a from date
                            // later than the to date raises the start-date error.
                            greaterthan = date1.after(date2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (greaterthan) {
                            AppUtils.showSnackbar(owner.snackbarView,
                                    owner.getActivity(),
                                    owner.getResources().getString(R.string.Start_date_greater_than_end_date));
                        } else {
                            if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                                AppUtils.showSnackbar(owner.snackbarView,
                                        owner.getActivity(),
                                        "Please select Complaint reason");
                            } else if (owner.descriptionEdit.getText().toString().isEmpty()) {
                                AppUtils.showSnackbar(owner.snackbarView,
                                        owner.getActivity(),
                                        "Please enter complaint description");
                            } else {
                                sendComplaint();
                            }
                        }
                    }
                }
                else if (owner.reasonSpinner.getSelectedItemPosition() == 0) {
                    // Reached only without a date range, where the order is reason, then
                    // transaction id, then description.
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.getActivity(),
                            "Please select Complaint reason");
                } else if (owner.transactionIdEdit.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.getActivity(),
                            "Please enter transaction id");
                } else if (owner.descriptionEdit.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(owner.snackbarView,
                            owner.getActivity(),
                            "Please enter complaint description");
                } else {
                    sendComplaint();
                }
            }
        }
    }


    /** Sends RegisterComplaint with what the form holds for the chosen complaint type. */
    private void sendComplaint() {
        // The request carries three JSON objects: complaintParams is nested in inputParam under
        // "registerComplaint", and inputParam in response under "inputParam", so response is the
        // full body handed to sendRequest.
        BillRequest request = new BillRequest(
                owner.getActivity(),
                BaseRequest.SubAction.BBPSComplaintServices,
                BaseRequest.Action.RegisterComplaint);
        // The description is sent exactly as typed, while the transaction id is trimmed.
        String message = owner.descriptionEdit.getText().toString();
        String referenceId = owner.transactionIdEdit.getText().toString().trim();
        String selectedReason = owner.selectedReason;
        String complaintType1 = owner.complaintType;

        // Build the RegisterComplaint request body
        request.inputParam = new JSONObject();
        try {
            request.complaintParams = new JSONObject();
            // entityId is written twice, at the top level of response and again inside inputParam.
            request.response.put("entityId", "DEMOBANK");
            // Uses the same "FKDC" session key as the category request in
            // ParticipationSelectListener.
            request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            request.inputParam.put("language", "en_US");
            request.inputParam.put("entityId", "DEMOBANK");
            // Both action and subAction name RegisterComplaint, the same Action given to the
            // BillRequest constructor.
            request.inputParam.put("action", "RegisterComplaint");
            request.inputParam.put("subAction", "RegisterComplaint");
            request.complaintParams.put("selectComplaintType", complaintType1);
            request.complaintParams.put("Description", message);
            // A Service complaint names its biller or agent, a date range its dates, else the
            // transaction.
            if (complaintType1.equalsIgnoreCase("Service")) {
                request.complaintParams.put("ParticipationType", owner.participationType);
                if (owner.participationType.equalsIgnoreCase("Biller")) {
                    request.complaintParams.put("BlrId", owner.selectedBillerId);
                } else {
                    request.complaintParams.put("AgntId", owner.agentIdEdit.getText().toString().trim());
                }
            } else if (owner.dateRangeChecked) {
                request.complaintParams.put("FromDate", owner.fromDateEdit.getText().toString());
                request.complaintParams.put("ToDate", owner.toDateEdit.getText().toString());
            } else {
                request.complaintParams.put("TxnReferenceId", referenceId);
            }
            // Disposition is the reason text that ComplaintReasonSelectListener stored, not the
            // spinner position.
            request.complaintParams.put("Disposition", selectedReason);
            request.inputParam.put("registerComplaint", request.complaintParams);
            request.response.put("inputParam", request.inputParam);
        } catch (JSONException e) {
        }

        // Sent with the please-wait text and the tag "RegisterComplaint", the same string used for
        // action and subAction.
        owner.sendRequest(owner.getActivity(),
                request.response,
                owner.getString(R.string.please_wait),
                "RegisterComplaint");
    }


    public SubmitComplaintClickListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
