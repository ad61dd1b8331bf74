/*
 * Looks up a bill payment by its transaction reference. searchPayment reads the typed id and
 * builds a GetTransactionStatus request. It sends the request through ApiClient, with this
 * fragment as both the success and the error listener. onResponse or onErrorResponse then closes
 * the progress dialog. On status "00" the Transaction array is mapped with Gson into models and
 * handed to PaymentDetailsFragment in bbps_container, together with AgntRefId and the searched id.
 * Any other status shows the first bbpsResponse error message, or the top-level msg when that path
 * is absent.
 */
package app.bbps.ui2;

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
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.SearchBillPayDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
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
 * "Search bill payment" of the BBPS home: the customer enters the transaction reference id of a bill
 * payment and gets it (GetTransactionStatus). The payments of the reply (bbpsResponse.Transaction,
 * keyed as SearchBillPayDetailsModel's fields) are listed by PaymentDetailsFragment.
 */
public final class SearchBillPaymentFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    public View rootView;
    public ProgressDialog progressDialog;
    public EditText transactionIdEdit;
    public Button searchButton;
    /**
     * Written by searchPayment and read back in onResponse, so the reply carries the id that was
     * searched. A second search made before the first reply arrives overwrites it.
     */
    public String txnId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kdcc_search_bill_payment, container, false);
        ((BBPSActivity) getActivity()).setToolbarTitle(getString(R.string.bbps_search_bill_payment));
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
        // Trimmed first, so an id made only of spaces counts as empty and no request is sent.
        txnId = transactionIdEdit.getText().toString().trim();
        if (txnId.isEmpty()) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter transaction id");
            return;
        }
        BillRequest request = new BillRequest(getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.GetTransactionStatus);
        // sendRequest receives request.response, not inputParam. That is why inputParam is nested
        // into request.response below, next to entityId.
        request.inputParam = new JSONObject();
        try {
            request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            request.inputParam.put("language", "en_US");
            request.inputParam.put("entityId", "SAMPLEBANK");
            request.inputParam.put("subAction", "GetTransactionStatus");
            request.inputParam.put("txnRefId", txnId);
            request.response.put("entityId", "SAMPLEBANK");
            request.response.put("inputParam", request.inputParam);
        } catch (JSONException e) {
        }
        if (AppUtils.isNetworkConnected(getActivity())) {
            Context context = getActivity();
            // The dialog appears only for a live Activity, but the request still goes out without
            // one. For that reason both listeners check progressDialog for null before dismissing
            // it.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
            }
            ApiClient.getInstance(context).sendRequest("GetTransactionStatus", request.response, this, this, getActivity(), rootView);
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
            // Only the exact string "00" counts as success. A reply without status gives "" from
            // optString and falls to the error branch.
            if ("00".equals(response.optString("status"))) {
                JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                JSONArray payments = bbpsResponse.getJSONArray("Transaction");
                ArrayList<SearchBillPayDetailsModel> found = new ArrayList<>();
                // An empty Transaction array still navigates, passing an empty list.
                for (int i = 0; i < payments.length(); i++) {
                    found.add(new Gson().fromJson(payments.getJSONObject(i).toString(), SearchBillPayDetailsModel.class));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("billDetailsList", found);
                bundle.putString("AGENT_ID", bbpsResponse.optString("AgntRefId"));
                bundle.putString("TXN_ID", txnId);
                // A reply that arrives after the fragment has left its activity finds
                // getActivity() null, and no screen is shown.
                if (getActivity() != null) {
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new PaymentDetailsFragment(), R.id.bbps_container, bundle);
                }
            } else {
                String message;
                try {
                    // For example, {"bbpsResponse":{"Error":[{"ErrMsg":"x"}]}} shows "x". If
                    // bbpsResponse, Error, its first entry or ErrMsg is missing, the top-level msg
                    // is shown instead, which is "" when that is absent too.
                    message = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0).getString("ErrMsg");
                } catch (JSONException e) {
                    message = response.optString("msg");
                }
                AppUtils.showSnackbar(rootView, getActivity(), message);
            }
        } catch (JSONException e) {
            // Reached on a success status whose reply lacks bbpsResponse or Transaction, or has a
            // malformed entry.
            AppUtils.logException(e);
            AppUtils.showSnackbar(rootView, getActivity(), "Unable to fetch transaction details");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every Volley failure, including an error status from the server, is reported with the
        // no-network text.
        AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
    }
}
