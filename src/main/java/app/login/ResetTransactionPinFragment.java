/*
 * Collects a new transaction PIN twice, checks it locally, sends it to the server and then shows a
 * success screen. onCreateView wires the two PIN fields and the proceed button, and a click on
 * that button runs submitPin. submitPin either shows a snackbar and clears both fields, or goes on
 * to requestResetPin. requestResetPin builds the JSON body, may show a non-cancelable progress
 * dialog, and registers this fragment as both the response and the error listener, so onResponse
 * and onErrorResponse are where that dialog gets closed. When the status is "00", the session's
 * TPIN status becomes "Y" and a SuccessFragment is shown in the registrationContainer.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import app.ui.success.SuccessFragment;
import navigation.FragmentNavigator;
import com.google.gson.Gson;
import security.CredentialEncoder;
import session.SessionStore;
import network.ApiClient;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetTransactionPinFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * Read from the "flowIdentifier" argument; stays null when the fragment has no arguments.
     */
    public String flowIdentifier;
    public View rootView;
    public Resources resources;
    public PinEntryEditText newPinEdit;
    public PinEntryEditText confirmPinEdit;
    public Button proceedButton;
    public TextView newPinLabel;
    public TextView confirmPinLabel;
    /**
     * Null until a request has shown a dialog, which is why dismissProgress checks for null first.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Set only in requestResetPin; onResponse requires it to be non-null.
     */
    public ApiClient pendingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            flowIdentifier = arguments.getString("flowIdentifier");
            arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = getResources();
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_set_login_mtpin_layout, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBarTitle = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Objects.requireNonNull(actionBarTitle);
        actionBarTitle.setTitle(resources.getString(R.string.str_hdr_transaction_pin));
        proceedButton = rootView.findViewById(R.id.btnMtpinProceed);
        newPinEdit = rootView.findViewById(R.id.etNewMtPin);
        confirmPinEdit = rootView.findViewById(R.id.etConfirmMtPIN);
        newPinLabel = rootView.findViewById(R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(R.id.tvConfirmMTPIN);
        // Each PIN field gets its own text watcher and editor-action listener, and each of these
        // holds a reference to this fragment.
        newPinEdit.addTextChangedListener(new PinColorTextWatcher(this));
        confirmPinEdit.addTextChangedListener(new LabelColorTextWatcher(this));
        proceedButton.setOnClickListener(this);
        newPinEdit.setOnEditorActionListener(new FragmentFocusEditorActionListener(this));
        confirmPinEdit.setOnEditorActionListener(new ConfirmPinEditorActionListener(this));
        return rootView;
    }

    @Override
    public void onResponse(Object response) {
        // The cast relies on the request delivering a JSONObject to this listener.
        JSONObject jsonResponse = (JSONObject) response;
        dismissProgress();
        try {
            // When the payload is nested under "data", it is unwrapped first so the status check
            // works on both response shapes.
            if (jsonResponse.has("data")) {
                jsonResponse = jsonResponse.getJSONObject("data");
            }

            // A missing status, or any value other than "00", counts as failure, and the server's
            // "msg" is shown. If "msg" is also missing, getString throws and the catch below only
            // closes the dialog.
            if (!jsonResponse.has("status") || !jsonResponse.getString("status").equals("00")) {
                String errorCode;
                errorCode = jsonResponse.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), errorCode);
                return;
            }
            dismissProgress();

            Objects.requireNonNull(pendingRequest);
            // Only a response for the ResetTransactionPinService action continues to the success
            // path; any other action returns quietly.
            if (!ApiClient.currentRequest.action.toString().equalsIgnoreCase("ResetTransactionPinService")) {
                return;
            }
            String successMessage;

            successMessage = jsonResponse.getString("msg");

            // The session is updated before navigating, so later screens already see the PIN as
            // set.
            SessionStore.getInstance().setTpinStatus("Y");
            // The server's "msg" becomes the text shown on the success screen.
            SuccessModel successModel = new SuccessModel(
                    Constants.ResponseTypeTag.SUCCESS,
                    Constants.SuccessViewType.BASIC,
                    true,
                    successMessage,
                    "",
                    null
            );

            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successModel);
            FragmentNavigator.showFragment(
                    getActivity().getSupportFragmentManager(),
                    new SuccessFragment(),
                    R.id.registrationContainer,
                    bundle
            );

        } catch (JSONException e) {
            // Malformed or incomplete JSON only closes the dialog; no message is shown.
            dismissProgress();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network and server errors likewise just close the dialog.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMtpinProceed) {
            submitPin();
        }
    }

    /**
     * Both fields are cleared and focus returns to the first one, so the user types the PIN again
     * from the start.
     */
    public final void clearPinFields() {
        newPinEdit.setText("");
        confirmPinEdit.setText("");
        newPinEdit.requestFocus();
    }

    public final void submitPin() {
        boolean isValidPin = false;

        // The checks run in order and only the first failure is reported. For example, "12" fails
        // the length check with empty_mtpin. "1234" against "1243" passes both length checks but
        // fails the match with mtpin_not_match.
        if (newPinEdit.getText().toString().isEmpty()
                || newPinEdit.getText().toString().length() < 4) {
            AppUtils.showSnackbar(
                    rootView,
                    getContext(),
                    getString(R.string.empty_mtpin)
            );
            clearPinFields();
        } else if (confirmPinEdit.getText().toString().isEmpty()
                || confirmPinEdit.getText().toString().length() < 4) {
            AppUtils.showSnackbar(
                    rootView,
                    getContext(),
                    getString(R.string.empty_confirm_mtpin)
            );
            clearPinFields();
        } else if (!newPinEdit.getText().toString()
                .equals(confirmPinEdit.getText().toString())) {
            AppUtils.showSnackbar(
                    rootView,
                    getContext(),
                    getString(R.string.mtpin_not_match)
            );
            clearPinFields();
        } else if (AppUtils.isWeakPin(newPinEdit.getText().toString())) {
            AppUtils.showSnackbar(
                    rootView,
                    getContext(),
                    getString(R.string.insecure_mtpin)
            );
            clearPinFields();
        } else {
            isValidPin = true;
        }

        if (isValidPin) {
            proceedWithValidPin();
        }
    }

    private void proceedWithValidPin() {
        // The new-PIN field is read here; submitPin has already confirmed that it equals the
        // confirm field.
        String mtpin = newPinEdit.getText().toString();

        if (flowIdentifier != null
                && flowIdentifier.equals("ResetTPin")) {
            requestResetPin(mtpin);
        } else {
            requestResetPin(mtpin);
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void requestResetPin(String mtpin) {
        FragmentActivity baseActivity = getActivity();
        getActivity();

        // The action and sub-action are serialized with Gson, then parsed back into a JSONObject
        // so that inputParam can be attached to it.
        BaseRequest.SubAction subAction = BaseRequest.SubAction.ResetTransactionPin;
        BaseRequest.Action action = BaseRequest.Action.ResetTransactionPin;
        BaseRequest baseRequest = new BaseRequest(subAction,action);

        Gson jsonConverter = new Gson();
        String jsonString = jsonConverter.toJson(baseRequest);
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject(jsonString);
        } catch (JSONException e) {
        }

        JSONObject inputParam = new JSONObject();
        try {

            // entityId and language are fixed. mobileNo comes from the session store under the key
            // "FKDC".
            inputParam.put("entityId", "RSCB");
            inputParam.put("language", "en_US");
            inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            // credData holds the CredentialEncoder.encode output for the PIN rather than the digits as typed.
            inputParam.put("credData", CredentialEncoder.encode(mtpin));

            // Create final JSON structure
            jsonRequest.put("inputParam", inputParam);
        } catch (JSONException e) {
        }

        String progressMessage = getString(R.string.please_wait);
        // When there is no network, nothing is sent and no dialog appears.
        if (AppUtils.isNetworkConnected(baseActivity)) {
            Context context = getContext();
            // The dialog is shown only for a live Activity context. If it is skipped,
            // progressDialog keeps its previous value, which dismissProgress handles.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                progressDialog.setCancelable(false);
            }

            pendingRequest = ApiClient.getInstance(baseActivity);
            // Passing this fragment as both listeners routes the result to onResponse or
            // onErrorResponse.
            pendingRequest.sendRequest("ResetTransactionPinService", jsonRequest, this, this, getActivity(),rootView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
