/*
 * Looks up a bill payment by its transaction reference id. searchPayment builds a
 * GetTransactionStatus request, and sendRequest shows a progress dialog and hands it to ApiClient.
 * On status "00", onResponse turns each payment in bbpsResponse.Transaction into nine label/value
 * rows and opens BillDetailsFragment2 with them. Otherwise it shows the first bbpsResponse error
 * message, or the reply's "msg" when that path is absent.
 */
package app.bbps.kdcc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.SearchBillPayDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import app.bills.BillRequest;
import com.google.gson.Gson;
import navigation.FragmentNavigator;
import network.ApiClient;
import session.SessionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Search bill payment": the customer enters the transaction reference id of a bill payment and
 * gets its status (GetTransactionStatus). The payments of the reply (bbpsResponse.Transaction,
 * keyed as SearchBillPayDetailsModel's fields) are shown as rows by BillDetailsFragment2.
 */
public final class BillerSearchFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    public View rootView;
    public ProgressDialog progressDialog;
    public EditText transactionIdEdit;
    public Button searchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kdcc_search_bill_payment, container, false);
        ((KDCCBBPSActivity) getActivity()).setToolbarTitle(getString(R.string.bbps_search_bill_payment));
        transactionIdEdit = rootView.findViewById(R.id.et_transaction_id);
        searchButton = rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPayment();
            }
        });
        return rootView;
    }

    private void searchPayment() {
        // The id is trimmed, so input that is only blanks counts as empty and is rejected below.
        String txnRefId = transactionIdEdit.getText().toString().trim();
        if (txnRefId.isEmpty()) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter transaction id");
            return;
        }
        // PayBillService is the sub-action enum here, while the inputParam built below carries
        // "GetTransactionStatus" as its subAction.
        BillRequest request = new BillRequest(getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.GetTransactionStatus);
        // A fresh inputParam per search, so nothing from an earlier search is carried over.
        request.inputParam = new JSONObject();
        try {
            request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            request.inputParam.put("language", "en_US");
            request.inputParam.put("entityId", "RSCB");
            request.inputParam.put("subAction", "GetTransactionStatus");
            request.inputParam.put("txnRefId", txnRefId);
            // request.response is the outer body that is sent; it wraps inputParam along with its
            // own entityId.
            request.response.put("entityId", "RSCB");
            request.response.put("inputParam", request.inputParam);
        } catch (JSONException e) {
        }
        sendRequest(getActivity(), request.response, getString(R.string.please_wait), "GetTransactionStatus");
    }

    public final void sendRequest(final Context context, final JSONObject requestObject, final String progressMessage, final String requestName) {
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is shown only for a live activity, so a finishing one gets no dialog and
            // onResponse finds progressDialog absent or not showing.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                progressDialog.setCancelable(false);
            }
            // Without a network nothing is sent and only the snackbar appears.
            ApiClient.getInstance(context).sendRequest(requestName, requestObject, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        JSONObject response = (JSONObject) result;
        try {
            // Only status "00" counts as success; every other status goes to the error-message
            // path.
            if ("00".equals(response.optString("status"))) {
                // A missing bbpsResponse or Transaction array throws JSONException, which ends in
                // the "Unable to get transaction status" snackbar.
                JSONArray payments = response.getJSONObject("bbpsResponse").getJSONArray("Transaction");
                ArrayList<KDCCPayBillDetailsModel> details = new ArrayList<>();
                for (int i = 0; i < payments.length(); i++) {
                    SearchBillPayDetailsModel payment = new Gson().fromJson(payments.getJSONObject(i).toString(), SearchBillPayDetailsModel.class);
                    // The reference id row repeats the text still in the field for every payment,
                    // rather than a value from the reply.
                    details.add(new KDCCPayBillDetailsModel("Transaction Reference ID", transactionIdEdit.getText().toString().trim()));
                    details.add(new KDCCPayBillDetailsModel("Biller ID", payment.billerId));
                    details.add(new KDCCPayBillDetailsModel("Biller Name", payment.billerName));
                    details.add(new KDCCPayBillDetailsModel("Biller Category", payment.billerCategory));
                    details.add(new KDCCPayBillDetailsModel("Customer Mobile Number", payment.customerMobileNumber));
                    // These labels match the keys to which BillDetailsAdapter adds the rupee sign.
                    details.add(new KDCCPayBillDetailsModel("Bill Amount", payment.transactionAmount));
                    details.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", payment.convenienceFee));
                    details.add(new KDCCPayBillDetailsModel("Biller Status", payment.billerStatus));
                    details.add(new KDCCPayBillDetailsModel("Transaction Date and Time", payment.transactionDateTime));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("billDetailsList", details);
                // The activity is null once the fragment is detached; the reply is then dropped
                // without navigating.
                if (getActivity() != null) {
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new BillDetailsFragment2(), R.id.bbps_container, bundle);
                }
            } else {
                String message;
                try {
                    // The first entry of bbpsResponse.Error supplies the message; if any part of
                    // that path is missing, the reply's "msg" is used.
                    message = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0).getString("ErrMsg");
                } catch (JSONException e) {
                    message = response.optString("msg");
                }
                AppUtils.showSnackbar(rootView, getActivity(), message);
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
            AppUtils.showSnackbar(rootView, getActivity(), "Unable to get transaction status");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every transport error is reported with the no-network message.
        AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
    }
}
