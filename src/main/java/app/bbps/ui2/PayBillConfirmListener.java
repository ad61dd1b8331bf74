/*
 * Handles the confirm button on the bill-payment PIN sheet. After closing the sheet it checks the
 * PIN length. It then builds a PayBill JSON request from the fragment's bill detail rows and
 * stored reference values, and sends it through ApiClient with the fragment as the response and
 * error listener. Offline, it shows a no-network snackbar instead.
 */
package app.bbps.ui2;

import android.app.Activity;
import security.CredentialEncoder;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import navigation.FragmentNavigator;
import app.model2.DeviceIdProvider;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayBillConfirmListener implements View.OnClickListener {
	public final BillDetailsFragment2 fragment;

	public PayBillConfirmListener(BillDetailsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.tpinSheet.dismiss();
		BillDetailsFragment2 target = this.fragment;
		// The PIN is kept in the fragment's enteredPin field. The sheet is already closed, so a
		// rejected PIN leaves it closed.
		target.enteredPin = this.fragment.pinEntryEditText.getText().toString();
		// Empty input shows the empty-PIN toast and one to three characters show the four-digit
		// toast; for example, '987' is rejected and no request is sent.
		if (TextUtils.isEmpty(this.fragment.enteredPin)) {
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
		} else if (this.fragment.enteredPin.length() < 4) {
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
		} else {
			// The fragment's values are copied into locals once, so the request reflects the
			// fragment's state at the moment of the click.
			BillDetailsFragment2 current = this.fragment;
			String pin = current.enteredPin;
			Activity activity = current.getActivity();
			ServiceRequest request = new ServiceRequest(current.getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.PayBill);
			ArrayList<PayBillDetailsModel> billDetails = current.billDetails;
			String agentRefId = current.agentRefId;
			String refId = current.refId;
			String billerId = current.billerId;
			String sgst = current.sgst;
			String cgst = current.cgst;

			// Build the PayBill request: input parameters with the nested payment details
			request.inputParam = new JSONObject();
			try {
				request.payment = new JSONObject();
				request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
				request.inputParam.put("language", "en_US");
				request.inputParam.put("entityId", "SAMPLEBANK");
				// The PIN goes through CredentialEncoder.encode, and only that result is put into
				// the request, as credData.
				request.inputParam.put("credData", CredentialEncoder.encode(pin));
				request.inputParam.put("subAction", "PayBill");
				// Each confirm click gets a new transaction id from AppUtils.generateUniqueId.
				request.inputParam.put("reqTranId", AppUtils.generateUniqueId());
				// Each bill detail row is matched by its display key, ignoring case, to a payment
				// field; for example, a row with key 'bill amount' and value '250.00' gives
				// BillAmt '250.00'. Rows with other keys are skipped. If two rows share a key, the
				// later one wins, because JSONObject.put replaces the earlier value.
				for (int i = 0; i < billDetails.size(); i++) {
					if (billDetails.get(i).getKey().equalsIgnoreCase("Consumer Name")) {
						request.payment.put("custName", billDetails.get(i).getValue());
					}
					if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Amount")) {
						request.payment.put("BillAmt", billDetails.get(i).getValue());
					}
					if (billDetails.get(i).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
						request.payment.put("CCF", billDetails.get(i).getValue());
					}
					if (billDetails.get(i).getKey().equalsIgnoreCase("Total Amount")) {
						request.payment.put("TotalAmt", billDetails.get(i).getValue());
					}
					if (billDetails.get(i).getKey().equalsIgnoreCase("From Account")) {
						request.payment.put("DebitAcNo", billDetails.get(i).getValue());
					}
					if (billDetails.get(i).getKey().equalsIgnoreCase("Customer Mobile number")) {
						request.payment.put("MobNo", billDetails.get(i).getValue());
					}
					if (billDetails.get(i).getKey().equalsIgnoreCase("Remarks")) {
						request.payment.put("DebitNar1", billDetails.get(i).getValue());
					}
				}
				// The reference ids and tax values come from the fragment; the remaining payment
				// fields are fixed constants.
				request.payment.put("AgntId", agentRefId);
				request.payment.put("RefId", refId);
				request.payment.put("BlrId", billerId);
				request.payment.put("RefId", refId);
				request.payment.put("QuickPay", "0");
				request.payment.put("SplitPay", "No");
				request.payment.put("PayChannel", "BNKBRNCH");
				request.payment.put("PayMode", "Account");
				request.payment.put("SplitAmt", "0");
				request.payment.put("SGST", sgst);
				request.payment.put("CGST", cgst);
				// The nesting order gives requestBody, then inputParam, then payment, so the
				// server reads the payment details under inputParam.
				request.inputParam.put("payment", request.payment);
				request.requestBody.put("inputParam", request.inputParam);
				request.requestBody.put("entityId", "SAMPLEBANK");
				request.requestBody.put("deviceID", DeviceIdProvider.getDeviceId(ServiceRequest.context));
				request.requestBody.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
			} catch (JSONException e) {
			}

			JSONObject sendObj = request.requestBody;
			String message = current.getString(R.string.please_wait);

			if (AppUtils.isNetworkConnected(activity)) {
				if (!activity.isFinishing()) {
					// The dialog is stored on the fragment, where the offline branch below also
					// checks for it.
					fragment.progressDialog = ProgressDialog.show(activity, "", message, true);
					fragment.progressDialog.setCancelable(false);
				}

				fragment.apiClient = ApiClient.getInstance(activity);
				// Action name 'PayBill', with the fragment passed as both listeners, sends the
				// reply to the fragment's own handlers.
				fragment.apiClient.sendRequest("PayBill", sendObj, this.fragment, this.fragment, this.fragment.getActivity(), this.fragment.rootView);
			} else {
				// Before the snackbar, closes any progress dialog still showing from an earlier
				// attempt.
				if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
					fragment.progressDialog.dismiss();
				}

				AppUtils.showSnackbar(this.fragment.rootView, this.fragment.getContext(), this.fragment.getString(R.string.no_network));
			}

		}
	}
}
