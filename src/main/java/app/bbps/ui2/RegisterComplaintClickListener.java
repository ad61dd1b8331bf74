/*
 * Sends a confirmed complaint to the server. On click it closes the confirmation sheet and reads
 * the description, the trimmed transaction id and the selected reason from BillPaymentFragment. It
 * nests them in a details object inside inputParam, inside the request body. It then passes that
 * body to the fragment's sendRequest, tagged "RegisterComplaint".
 */
package app.bbps.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import request.ServiceRequest;

public final class RegisterComplaintClickListener implements View.OnClickListener {
    public final BillPaymentFragment complaint;
    public final BottomSheetDialog sheet;

    public RegisterComplaintClickListener(BillPaymentFragment billPaymentFragment, BottomSheetDialog sheet) {
        complaint = billPaymentFragment;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        String description;
        String transactionId;
        String disposition;
        // The confirmation sheet is closed before the request is built and sent.
        sheet.dismiss();

        FragmentActivity context = complaint.getActivity();
        ServiceRequest request = new ServiceRequest(complaint.getActivity(), BaseRequest.SubAction.ComplaintServices, BaseRequest.Action.RegisterComplaint);
        description = complaint.descriptionField.getText().toString();
        // Only the transaction id is trimmed; the description is sent exactly as typed.
        transactionId = complaint.transactionIdField.getText().toString().trim();
        disposition = complaint.selectedReason;

        // inputParam and detailsJson are replaced on each click, while requestBody is used as the
        // ServiceRequest constructor leaves it.
        request.inputParam = new JSONObject();
        try {
            request.detailsJson = new JSONObject();
            request.requestBody.put("entityId", "DEMOBANK");
            request.inputParam.put("mobileNo", session.SessionStore.getInstance().getValue("FKDC"));
            request.inputParam.put("language", "en_US");
            request.inputParam.put("entityId", "DEMOBANK");
            request.inputParam.put("subAction", "RegisterComplaint");
            request.detailsJson.put("selectComplaintType", "Transaction");
            request.detailsJson.put("Description", description);
            request.detailsJson.put("TxnReferenceId", transactionId);
            request.detailsJson.put("Disposition", disposition);
            // Nesting order: the details go into inputParam under "registerComplaint", then
            // inputParam goes into requestBody under "inputParam".
            request.inputParam.put("registerComplaint", request.detailsJson);
            request.requestBody.put("inputParam", request.inputParam);
        } catch (JSONException e) {
        }
        complaint.sendRequest(context, request.requestBody, complaint.getString(R.string.please_wait), "RegisterComplaint");
    }
}
