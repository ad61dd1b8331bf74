/*
 * Checks the two inputs, wraps them in a GetComplaintStatus request and, on a "00" reply, turns
 * each returned row into a KDCCPayBillDetailsModel for the result screen. trackComplaint checks
 * and builds the request, sendRequest shows a modal dialog and sends it, and onResponse or
 * onErrorResponse dismisses the dialog. Any other status shows the server's error text.
 * selectedFilter is the only state shared with the filter spinner's listener, and it is read both
 * for the prompt and as trackType.
 */
package app.bbps.kdcc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import app.bills.BillRequest;
import network.ApiClient;
import session.SessionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Track Complaint" page of the KDCC complaints tabs: the customer picks what he knows (the
 * complaint id or the transaction id), enters it and asks for the complaint's status
 * (GetComplaintStatus). The reply's rows (bbpsResponse.Row, {"DisplayName", "Value"}) open the
 * "Track Complaint" screen of KDCCBBPSActivity.
 */
public final class TrackComplaintFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    public View rootView;
    public ProgressDialog progressDialog;
    public Spinner filterSpinner;
    public EditText trackValueEdit;
    public Button trackButton;

    /**
     * Row 0 is the prompt, and trackComplaint will not send while the spinner is still on it.
     */
    public final String[] filterOptions = {"Select", "Complaint ID", "Transaction ID"};
    /**
     * Stays "" until the filter spinner's listener fills it. It is sent as trackType and named in
     * the empty-value prompt.
     */
    public String selectedFilter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kdcc_track_complaint, container, false);
        filterSpinner = rootView.findViewById(R.id.spn_track_type);
        trackValueEdit = rootView.findViewById(R.id.et_track_value);
        trackButton = rootView.findViewById(R.id.btn_track);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, filterOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapter);
        filterSpinner.setOnItemSelectedListener(new BillerOptionSelectListener(this));
        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackComplaint();
            }
        });
        return rootView;
    }

    private void trackComplaint() {
        // Trimmed first, so input made only of spaces counts as empty.
        String value = trackValueEdit.getText().toString().trim();
        // Checks the spinner position rather than selectedFilter, so this guard does not depend on
        // what the listener wrote.
        if (filterSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), "Select complaint type");
            return;
        }
        if (value.isEmpty()) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter " + selectedFilter);
            return;
        }
        // inputParam carries the lookup: the tracking type and value, the session's mobile number,
        // the language and the action names. It is then nested under response beside entityId, and
        // response is the object that gets sent.
        BillRequest request = new BillRequest(getActivity(), BaseRequest.SubAction.BBPSComplaintServices, BaseRequest.Action.GetComplaintStatus);
        request.inputParam = new JSONObject();
        try {
            request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            request.inputParam.put("language", "en_US");
            request.inputParam.put("entityId", "DEMOBANK");
            request.inputParam.put("action", "GetComplaintStatus");
            request.inputParam.put("subAction", "GetComplaintStatus");
            request.inputParam.put("trackType", selectedFilter);
            request.inputParam.put("trackValue", value);
            request.response.put("entityId", "DEMOBANK");
            request.response.put("inputParam", request.inputParam);
        } catch (JSONException e) {
        }
        // This is the only action this fragment sends, which is why onResponse does not branch on
        // it.
        sendRequest(getActivity(), request.response, getString(R.string.please_wait), "GetComplaintStatus");
    }

    /**
     * Offline, nothing is sent, no dialog opens and only the snackbar appears.
     */
    public final void sendRequest(final Context context, final JSONObject requestObject, final String progressMessage, final String requestName) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                progressDialog.setCancelable(false);
            }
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
            if ("00".equals(response.optString("status"))) {
                JSONArray rows = response.getJSONObject("bbpsResponse").getJSONArray("Row");
                ArrayList<KDCCPayBillDetailsModel> details = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Rows are copied by hand rather than by Gson, each one becoming a
                    // (DisplayName, Value) pair in reply order.
                    details.add(new KDCCPayBillDetailsModel(row.getString("DisplayName"), row.getString("Value")));
                }
                Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                intent.putExtra("flowIdentifier", "Track Complaint");
                intent.putParcelableArrayListExtra("billDetailsList", details);
                startActivity(intent);
            } else {
                String message;
                // Prefers bbpsResponse.Error[0].ErrMsg. If any step of that path is missing it
                // falls back to the top-level msg, or "" when that is absent too.
                try {
                    message = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0).getString("ErrMsg");
                } catch (JSONException e) {
                    message = response.optString("msg");
                }
                AppUtils.showSnackbar(rootView, getActivity(), message);
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
    }
}
