/*
 * Premature closure screen. onCreateView formats the closure terms from the argument bundle into
 * one text, and its button opens a PIN bottom sheet. A PIN of at least four characters dismisses
 * the sheet and calls closeDeposit. closeDeposit builds a SylaLix request from the same bundle,
 * session values and the encoded PIN, then sends it through ApiClient. The reply's msg is shown
 * below the terms, and a "00" status leaves the closure button disabled.
 */
package app.sylalix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;
import request.ServiceRequest;
import security.CredentialEncoder;
import session.SessionStore;

/**
 * Closing a fixed deposit before maturity: shows the closure terms passed by SylaLixActivity
 * (accountNo, closeDate, amountPayable, Acutalamount, tenure, intPaid, penRate, productCode) and,
 * after the transaction PIN, asks the bank to close it (SylaLix).
 */
public class SylaLixFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    public View rootView;
    public TextView detailsText, messageText;
    public ProgressDialog progressDialog;
    public Bundle terms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sylalix, container, false);
        detailsText = rootView.findViewById(R.id.tv_sylalix_details);
        messageText = rootView.findViewById(R.id.tv_sylalix_message);
        Button closeButton = rootView.findViewById(R.id.btn_sylalix_close);
        // Without arguments an empty bundle is used. Absent keys then give null to the format,
        // while accountNo defaults to an empty string before masking.
        terms = getArguments() != null ? getArguments() : new Bundle();
        detailsText.setText(getString(R.string.sylalix_terms,
                AppUtils.maskAccountNumber(terms.getString("accountNo", "")),
                terms.getString("Acutalamount"), terms.getString("tenure"), terms.getString("closeDate"),
                terms.getString("intPaid"), terms.getString("penRate"), terms.getString("amountPayable")));
        // The button does not send anything itself; the request goes out only after a valid PIN is
        // entered in the sheet.
        closeButton.setOnClickListener(v -> askPin());
        return rootView;
    }

    public void askPin() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        final BottomSheetDialog pinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button confirmButton = dialogView.findViewById(R.id.btnConfirmPayee);
        ImageView closeButton = dialogView.findViewById(R.id.btnClose);
        final PinEntryEditText pinField = dialogView.findViewById(R.id.etAddPayeePin);
        confirmButton.setOnClickListener(v -> {
            // Only the length is checked, in characters: "" gives the empty-PIN toast, "123" the
            // four-digit toast, and "1234" or longer goes on.
            String pin = pinField.getText().toString();
            if (TextUtils.isEmpty(pin)) {
                AppUtils.showToast(getActivity(), getString(R.string.str_empty_tpin));
            } else if (pin.length() < 4) {
                AppUtils.showToast(getActivity(), getString(R.string.str_invalid_4digit_tpin));
            } else {
                // The sheet is closed before closeDeposit, so the progress dialog is not left
                // under it.
                pinDialog.dismiss();
                closeDeposit(pin);
            }
        });
        closeButton.setOnClickListener(new DismissDialogListener(pinDialog));
        pinDialog.setContentView(dialogView);
        // Back presses and outside taps do not close the sheet; the close button dismisses it
        // through DismissDialogListener.
        pinDialog.setCancelable(false);
        pinDialog.show();
    }

    public void closeDeposit(String pin) {
        // ServiceRequest supplies requestBody; inputParam is replaced, filled, and then placed
        // under requestBody with a top-level entityId.
        ServiceRequest request = new ServiceRequest(getActivity(), BaseRequest.SubAction.SylaLix, BaseRequest.Action.SylaLix);
        request.inputParam = new JSONObject();
        try {
            request.inputParam.put("entityId", "RSCB");
            request.inputParam.put("language", "en_US");
            request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            request.inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            // The account, product code and payable amount sent are the same bundle values the
            // screen displayed.
            request.inputParam.put("accNum", terms.getString("accountNo"));
            request.inputParam.put("productCode", terms.getString("productCode"));
            request.inputParam.put("amountPayable", terms.getString("amountPayable"));
            // The PIN goes through CredentialEncoder before being stored; the plain PIN is not put
            // into the request.
            request.inputParam.put("credData", CredentialEncoder.encode(pin));
            // Each closure attempt gets its own reqTranId.
            request.inputParam.put("reqTranId", AppUtils.generateUniqueId());
            request.requestBody.put("inputParam", request.inputParam);
            request.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        // The request is built before this check, so offline it is discarded and only a snackbar
        // is shown.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
            return;
        }
        // The dialog cannot be cancelled by the user and is closed by whichever callback runs.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), true);
        progressDialog.setCancelable(false);
        ApiClient.getInstance(getActivity()).sendRequest("SylaLix", request.requestBody, this, this, getActivity(), rootView);
    }

    @Override
    public void onResponse(Object response) {
        dismissProgress();
        JSONObject reply = (JSONObject) response;
        // A reply wrapped in a data object is unwrapped; otherwise msg and status are read from
        // the top level.
        if (reply.has("data")) {
            reply = reply.optJSONObject("data");
        }
        messageText.setText(reply.optString("msg"));
        messageText.setVisibility(View.VISIBLE);
        // Only status "00" disables the close button; any other status shows the message and
        // leaves the button ready for another try.
        if ("00".equals(reply.optString("status"))) {
            rootView.findViewById(R.id.btn_sylalix_close).setEnabled(false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure shows the generic message in the same text view the reply message
        // uses.
        dismissProgress();
        messageText.setText(getString(R.string.unable_to_process));
        messageText.setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        // The checks cover the offline path, where no dialog was created, and a dialog that is
        // already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
