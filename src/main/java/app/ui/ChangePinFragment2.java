/*
 * Changes the transaction PIN using three 4-digit PIN entry fields. onCreateView inflates the
 * layout and sets the host SettingsActivity's title. It also tints each field's label by its
 * length and chains focus from the old PIN to the new PIN to the confirm field. A button click
 * runs onClick, which checks the fields in a fixed order and, on the first failure, shows a
 * snackbar and clears all three. If every check passes, it encodes both PINs, shows a blocking
 * progress dialog and sends the request through ApiClient. onResponse or onErrorResponse then
 * closes the dialog, and a success status opens RegistrationActivity and finishes the host
 * activity.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.SettingsActivity;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;
import request.ServiceRequest;
import security.CredentialEncoder;
import session.SessionStore;

public final class ChangePinFragment2 extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Sent as the parent_activity extra to RegistrationActivity after a successful change.
     */
    public static final String TAG = ChangePinFragment2.class.getName();
    /**
     * Set only when the request is sent from an Activity context that is not finishing. Both
     * response callbacks dismiss it when it is non-null.
     */
    public ProgressDialog progressDialog = null;
    public View rootView;
    public PinEntryEditText oldPinField;
    public PinEntryEditText newPinField;
    public PinEntryEditText confirmPinField;
    public TextView oldPinLabel;
    public TextView newPinLabel;
    public TextView confirmPinLabel;

    /**
     * Filled from the three fields at each button click, then read by the checks and by the
     * request build.
     */
    public String oldPinValue;
    public String newPinValue;
    public String confirmPinValue;
    public Resources resources;
    /**
     * Assigned just before sending. onResponse reads its currentRequest and requires this field to
     * be non-null.
     */
    public ApiClient requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text watchers below read this field for label colors, so it must be set before they
        // are attached.
        resources = getResources();
         rootView = inflater.inflate(R.layout.fragment_change_transaction_pin, container, false);
        // Both casts require getActivity() to return a SettingsActivity. Any other type throws
        // ClassCastException, and null fails requireNonNull.
        Objects.requireNonNull(((SettingsActivity)Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(getResources().getString(R.string.str_change_transaction_pin));
        ((SettingsActivity)Objects.requireNonNull(getActivity())).setHelpVisibility("N");
        oldPinField = rootView.findViewById(R.id.etOldPin);
        newPinField = rootView.findViewById(R.id.etNewPin);
        confirmPinField = rootView.findViewById(R.id.etConfirmPin);
        oldPinLabel = rootView.findViewById(R.id.tvExistMTPIN);
        newPinLabel = rootView.findViewById(R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(R.id.tvConfirmMTPIN);

        Button btnCM = rootView.findViewById(R.id.btnChangeMtPin);
        oldPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fewer than 4 characters uses the secondary text color, and 4 or more uses the
                // primary color. For example, typing 1, 12 and 123 keeps the label secondary, and
                // 1234 turns it primary. clearPinFields sets empty text, which fires this watcher
                // and resets the label.
                if (s.length() < 4) {
                    oldPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    oldPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same length rule as the existing-PIN label.
                if (s.length() < 4) {
                    newPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    newPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        confirmPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same length rule, applied to the confirm label.
                if (s.length() < 4) {
                    confirmPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));

                } else {
                    confirmPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        oldPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moves focus on a hardware Enter key or the IME Done action; the event can be
                // null for IME actions, hence the null check. Returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    newPinField.requestFocus();
                }
                return false;
            }
        });

        newPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same rule, moving from the new PIN to the confirm field. The confirm field has
                // no editor listener of its own.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    confirmPinField.requestFocus();
                }
                return false;
            }
        });


        // This fragment handles the click, and onClick filters by the button id.
        btnCM.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error only the progress dialog is closed. The fields keep their text and
        // this method shows no message.
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Called after every failed check and every non-success response, so all three PINs are
     * re-entered starting at the existing one.
     */
    public void clearPinFields() {
        oldPinField.setText("");
        newPinField.setText("");
        confirmPinField.setText("");
        oldPinField.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChangeMtPin) {
            oldPinValue = oldPinField.getText().toString();
            newPinValue = newPinField.getText().toString();
            confirmPinValue = confirmPinField.getText().toString();

            // Checks run top to bottom and stop at the first failure. The order is: the existing
            // PIN empty or short, the new PIN empty or short, an empty confirm, old equal to new,
            // a short confirm, confirm differing from new, then AppUtils.isWeakPin. For example,
            // old 1234, new 1234 and confirm 12 fails on old equal to new, not on the short
            // confirm.
            if ((oldPinValue != null) && (TextUtils.isEmpty(oldPinValue))) {
                AppUtils.showSnackbar(rootView, getActivity(),"Please enter 4-digit Existing MTPIN");
                this.clearPinFields();
            } else if ((oldPinValue != null) && (oldPinValue.length() < 4)) {
                AppUtils.showSnackbar(rootView,getActivity(),"Please enter 4-digit Existing MTPIN");
                this.clearPinFields();
            } else if ((newPinValue != null) && (TextUtils.isEmpty(newPinValue))) {
                AppUtils.showSnackbar(rootView,getActivity(),"Please enter 4-digit Set MPIN");
                this.clearPinFields();
            } else if ((newPinValue != null) && (newPinValue.length() < 4)) {
                AppUtils.showSnackbar(rootView,getActivity(),"Please enter 4 digit Set MPIN");
                this.clearPinFields();
            } else if ((confirmPinValue != null) && (TextUtils.isEmpty(confirmPinValue))) {
                AppUtils.showSnackbar(rootView,getActivity(), "Please enter confirm PIN");
                this.clearPinFields();
            } else if ((oldPinValue != null) && (oldPinValue.equals(newPinValue))) {
                AppUtils.showSnackbar(rootView,getActivity(),"Existing MTPIN and New MTPIN must be different");
                this.clearPinFields();
            } else if ((confirmPinValue != null) && (confirmPinValue.length() < 4)) {
                AppUtils.showSnackbar(rootView,getActivity(),"Please enter 4 digit confirm PIN");
                this.clearPinFields();
            } else if ((confirmPinValue != null) && (newPinValue != null) && (!confirmPinValue.equals(newPinValue))) {
                AppUtils.showSnackbar(rootView,getActivity(),"Set MTPIN does not match the Confirm MTPIN");
                this.clearPinFields();
            }else if (AppUtils.isWeakPin(newPinValue)) {
                AppUtils.showSnackbar(rootView,getActivity(),"Your Transaction PIN is too simple and not secure enough");
                this.clearPinFields();
            }else {

                 FragmentActivity activity = getActivity();
                 // The request carries the ChangeTransactionPinService action, which onResponse
                 // later compares against before handling the reply.
                 ServiceRequest serviceRequest = new ServiceRequest(getActivity(), BaseRequest.SubAction.ChangeTransactionPinService, BaseRequest.Action.ChangeTransactionPinService);
                String mobileNo = SessionStore.getInstance().getValue("FKDC");
                // A fresh inputParam object is filled and then nested into requestBody under
                // inputParam, while language sits at the top level of the body.
                serviceRequest.inputParam = new JSONObject();
                try {
                    serviceRequest.requestBody.put("language", "en_US");
                    serviceRequest.inputParam.put("entityId", "EXAMPLEBANK");
                    serviceRequest.inputParam.put("mobileNo", mobileNo);
                    // Both PINs go through CredentialEncoder.encode, so only their encoded forms
                    // are put into the request.
                    serviceRequest.inputParam.put("oldCredData", CredentialEncoder.encode(oldPinValue));
                    serviceRequest.inputParam.put("credData", CredentialEncoder.encode(newPinValue));
                    serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
                } catch (JSONException error) {
                }
                // This is the same requestBody object that was just filled, not a copy.
                JSONObject inputData = serviceRequest.requestBody;
                String progressDialogMessage = getString(R.string.please_wait);

                // With no network connection, neither the dialog nor the request is started, and
                // this method shows no message.
                if (AppUtils.isNetworkConnected(activity)) {
                    Context context = getContext();

                    // The dialog is shown only when getContext() is an Activity that is not finishing.
                    // Otherwise the request still goes out, just with no dialog.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {

                            // Indeterminate and not cancelable, so the dialog stays up until a
                            // response or error callback dismisses it.
                            progressDialog = ProgressDialog.show(context,"",progressDialogMessage,true);
                            progressDialog.setCancelable(false);

                    }

                    requestManager = ApiClient.getInstance(activity);
                    // This fragment is passed as both the success and the error listener, so the
                    // reply arrives at onResponse or onErrorResponse.
                    requestManager.sendRequest("ChangeTransactionPinService",inputData, this, this, getActivity(), rootView);

                }
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast directly to JSONObject, and the dialog is dismissed before any
        // parsing.
        JSONObject jsonObject = (JSONObject)response;
        if (progressDialog != null) progressDialog.dismiss();

        try {
            // The reply is handled only when the current request's action matches, ignoring case.
            // requireNonNull throws if this fragment never sent a request.
            if (Objects.requireNonNull(requestManager).currentRequest.action.toString().equalsIgnoreCase("ChangeTransactionPinService")) {
                // Status 00 is success. Status 01 and every other value, including a missing
                // status, show the server's msg and clear the fields. A missing msg makes
                // getString throw, the catch below absorbs it, and nothing is shown.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    String successMessage = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView,getActivity(), successMessage);
                    // On success the message is shown and also passed to RegistrationActivity
                    // along with this class name, then the host activity is finished.
                    Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                    intent.putExtra("parent_activity", TAG);
                    intent.putExtra("SuccessMessage", successMessage);
                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).finish();

                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    String errorMessage = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView,getActivity(),errorMessage);
                    this.clearPinFields();
                } else {
                    String errorMessage = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView,getContext(),errorMessage);
                    this.clearPinFields();
                }
            }

        } catch (JSONException error) {
        }
    }
}
