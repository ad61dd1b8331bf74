package app.login;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import app.ui.success.SuccessFragment;
import com.google.gson.Gson;
import navigation.FragmentNavigator;
import network.ApiClient;
import request.ServiceRequest;
import security.CredentialEncoder;
import session.SessionStore;
import util.StringUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment used for setting a new mPIN (Mobile Banking PIN),
 * either to complete registration or to reset a forgotten PIN.
 */
public final class SetMpinFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    // UI components
    public Button submitButton;              // Button to submit the mPIN
    public View rootView;                    // Root view of the fragment layout
    public TextView confirmPinLabel;         // Label for confirm mPIN field
    public TextView newPinLabel;             // Label for new mPIN field
    public Resources resources;              // Resources for accessing strings and colors
    public ApiClient requestManager;         // Centralized network manager
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;  // Bottom sheet for custom keyboard
    /**
     * Both start empty so the append helpers build from nothing; the text watchers overwrite them
     * with the field contents after every edit.
     */
    public String mpin = "", confirmMpin = "";  // User entered mPIN strings
    public Vibrator vibrator;                // Vibration feedback for key presses
    public PinEntryEditText newPinEditText;          // Input field for new mPIN
    public PinEntryEditText confirmPinEditText;      // Input field for confirm mPIN
    public ProgressDialog progressDialog = null;     // Progress indicator while submitting
    /**
     * submitPins compares this with LoginFragment.TAG: equal selects the forgot-PIN reset request,
     * anything else including null selects registration completion.
     */
    public String flowIdentifier;            // Identifies if flow is from LoginFragment or other
    /**
     * Sent as "registeredMode"; when null the registration request sends "MBANKING" instead.
     */
    public String registrationType;          // Registration type sent as "registeredMode"

    /**
     * Appends a digit to the new mPIN and closes the keypad once four digits are entered.
     */
    public static void appendNewPinDigit(SetMpinFragment fragment, String digit) {
        // Vibrates 100 ms per key press. Setting the field text also fires NewPinTextWatcher,
        // which copies the field back into mpin.
        fragment.vibrator.vibrate(100L);
        String pin = fragment.mpin = StringUtils.concat(new StringBuilder(), fragment.mpin, digit);
        fragment.newPinEditText.setText(pin);
        // Equality rather than >=, so the keypad closes once, on the fourth digit: "123" + "4"
        // gives "1234". Nothing here caps the length.
        if (fragment.mpin.length() == 4) {
            fragment.bottomSheetDialog.dismiss();
        }
    }

    /**
     * Appends a digit to the confirm mPIN and closes the keypad once four digits are entered.
     */
    public static void appendConfirmPinDigit(SetMpinFragment fragment, String digit) {
        // Same as appendNewPinDigit, but for the confirm field; ConfirmPinTextWatcher copies the
        // text back into confirmMpin.
        fragment.vibrator.vibrate(100L);
        String pin = fragment.confirmMpin = StringUtils.concat(new StringBuilder(), fragment.confirmMpin, digit);
        fragment.confirmPinEditText.setText(pin);
        // Closes the keypad exactly when the fourth confirm digit arrives.
        if (fragment.confirmMpin.length() == 4) {
            fragment.bottomSheetDialog.dismiss();
        }
    }

    /**
     * Reads the flow identifier and registration type from the fragment arguments.
     *
     * @param savedInstanceState Saved instance state bundle, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so submitPins takes the registration branch with
        // mode "MBANKING".
        if (getArguments() != null) {
            flowIdentifier = getArguments().getString("flowIdentifier");
            registrationType = getArguments().getString("RegistrationType");
        }
    }

    /**
     * Inflates the layout for this fragment.
     *
     * @param inflater  Layout inflater to render XML.
     * @param container Parent container for this fragment.
     * @param savedInstanceState Saved state bundle (if any).
     * @return The root view of the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment manager, not here.
        rootView = inflater.inflate(R.layout.fragment_set_login_mpin, container, false);
        resources = getResources();

        // Initialize and configure toolbar
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                .setTitle(resources.getString(R.string.str_set_login_pin));

        // Get references to UI elements
        submitButton = rootView.findViewById(R.id.btnMpinProceed);
        confirmPinEditText = rootView.findViewById(R.id.etNewConfirmPin);
        newPinEditText = rootView.findViewById(R.id.etNewPin);
        newPinLabel = rootView.findViewById(R.id.lbl_new_mpin);
        confirmPinLabel = rootView.findViewById(R.id.lbl_confirm_mpin);

        submitButton.setOnClickListener(this);

        // Access system KeyguardManager
        KeyguardManager keyguardManager = (KeyguardManager) getActivity()
                .getSystemService(Context.KEYGUARD_SERVICE);

        // Configure new mPIN input field
        newPinEditText.setFocusableInTouchMode(true);
        // Focus is requested on the new-PIN field and then on the confirm field, so the confirm
        // field holds focus when the view is returned.
        newPinEditText.requestFocusFromTouch();
        newPinEditText.setFocusable(true);
        newPinEditText.requestFocus();
        // The system soft keyboard does not open on focus; digits come in through the click
        // listener set next.
        newPinEditText.setShowSoftInputOnFocus(false);
        newPinEditText.setOnClickListener(new PinKeyboardOpenListener(this));

        // Configure confirm mPIN input field
        confirmPinEditText.setFocusableInTouchMode(true);
        confirmPinEditText.requestFocusFromTouch();
        confirmPinEditText.setFocusable(true);
        // Requested last, so this field ends up focused.
        confirmPinEditText.requestFocus();
        confirmPinEditText.setShowSoftInputOnFocus(false);
        confirmPinEditText.setOnClickListener(new SecondaryPinKeyboardOpenListener(this));

        // Editor and text change listeners for validation
        newPinEditText.setOnEditorActionListener(new PinEditorActionListener(this));
        // The watchers keep mpin and confirmMpin equal to the field text and recolour each label
        // once it reaches 4 characters.
        newPinEditText.addTextChangedListener(new NewPinTextWatcher(this));
        confirmPinEditText.addTextChangedListener(new ConfirmPinTextWatcher(this));
        confirmPinEditText.setOnEditorActionListener(new MpinSubmitEditorActionListener(this));

        return rootView;
    }

    /**
     * Handles network error responses.
     *
     * @param volleyError The error response received from server.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        progressDialog.dismiss();
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
    }

    /**
     * Handles successful server responses for mPIN set/change requests.
     *
     * @param response Server response as JSONObject.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // Dismissed before parsing, so a reply missing expected keys still closes the dialog.
        progressDialog.dismiss();
        // Status "00" is success, "01" a known failure, any other value an unknown error. A
        // JSONException from a missing key ends handling silently, with no message shown.
        try {
            // Extract nested "data" object if present
            if (jsonObject.has("data")) {
                // When the reply wraps its payload in "data", status, msg and responseParameter
                // are read from that inner object.
                jsonObject = jsonObject.getJSONObject("data");
            }

            // Handle successful registration completion
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // requestManager is assigned only in sendRequest; if it is null this throws
                // NullPointerException.
                Objects.requireNonNull(requestManager);
                // The flow is chosen from ApiClient.currentRequest, compared case-insensitively
                // with the action names that submitPins passes to sendRequest, not from
                // flowIdentifier.
                if (ApiClient.currentRequest.action.toString()
                        .equalsIgnoreCase("CompleteRegistrationService")) {

                    String successMsg = jsonObject.getString("msg");
                    // The customer is registered: SplashActivity now goes to login.
                    SessionStore.getInstance().editor.putBoolean("NMPI", true).commit();
                    if (jsonObject.has("msg")) {
                        String message = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    }

                    // Parse response parameters for transaction PIN generation
                    if (jsonObject.has("responseParameter")) {
                        JSONObject paramsJson = jsonObject.getJSONObject("responseParameter");
                        // getString throws if isGenerateTPin is absent, which skips all navigation
                        // below.
                        String isTpinGenerated = paramsJson.getString("isGenerateTPin");
                        SessionStore.getInstance().setTpinStatus(isTpinGenerated);

                        // solID is optional and is stored in the session only when present.
                        if (paramsJson.has("solID")) {
                            String solID = paramsJson.getString("solID");
                            SessionStore.getInstance().putString("solID", solID);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("flowIdentifier", "setMpinFragment");

                        // Navigate based on tPIN generation status
                        if (isTpinGenerated != null && isTpinGenerated.equals("N")) {
                            // Reached only when isGenerateTPin is "N": the success screen opens in
                            // the registration container with the server's msg.
                            SuccessModel successModel = new SuccessModel(
                                    Constants.ResponseTypeTag.SUCCESS,
                                    Constants.SuccessViewType.BASIC,
                                    true,
                                    successMsg,
                                    "",
                                    null);
                            Bundle successBundle = new Bundle();
                            successBundle.putParcelable("keySuccessData", successModel);
                            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(),
                                    R.id.registrationContainer, successBundle);
                        } else {
                            // Any other value, "Y" for example, starts LoginActivity and then
                            // calls finish().
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                    }
                }
                // Handle successful forgot-password PIN reset
                else {
                    Objects.requireNonNull(requestManager);
                    if (ApiClient.currentRequest.action.toString()
                            .equalsIgnoreCase("ForgotPassword")) {

                        if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                            String successMsg = jsonObject.getString("msg");
                            AppUtils.showSnackbar(rootView, getActivity(), successMsg);

                            SuccessModel successModel = new SuccessModel(
                                    Constants.ResponseTypeTag.SUCCESS,
                                    Constants.SuccessViewType.BASIC,
                                    true,
                                    successMsg,
                                    "",
                                    null);
                            Bundle successBundle = new Bundle();
                            successBundle.putParcelable("keySuccessData", successModel);
                            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(),
                                    R.id.registrationContainer, successBundle);
                        }
                    }
                }
            }
            // Known error response handling
            else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                Objects.requireNonNull(requestManager);
                if (ApiClient.currentRequest.action.toString()
                        .equalsIgnoreCase("CompleteRegistrationService")) {
                    if (jsonObject.has("msg")) {
                        String message = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    }
                }
                // Forgot password known error
                else {
                    Objects.requireNonNull(requestManager);
                    if (ApiClient.currentRequest.action.toString()
                            .equalsIgnoreCase("ForgotPassword")) {
                        if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                            String message = jsonObject.getString("msg");
                            AppUtils.showSnackbar(rootView, getActivity(), message);
                        }
                    }
                }
            }
            // Unknown error handling
            else {
                Objects.requireNonNull(requestManager);
                if (ApiClient.currentRequest.action.toString()
                        .equalsIgnoreCase("CompleteRegistrationService")) {
                    if (jsonObject.has("msg")) {
                        String message = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    }
                } else {
                    Objects.requireNonNull(requestManager);
                    if (ApiClient.currentRequest.action.toString()
                            .equalsIgnoreCase("ForgotPassword")) {
                        String msg = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), msg);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        Objects.toString(jsonObject);
    }

    /**
     * Clears both PIN input fields and sets focus back to the first input.
     */
    public void clearPinFields() {
        // Clearing the fields fires both watchers, so mpin and confirmMpin are reset to "" as
        // well.
        newPinEditText.setText("");
        confirmPinEditText.setText("");
        newPinEditText.requestFocus();
    }

    /**
     * Validates and submits the entered mPIN values.
     * If validation passes, sends request to backend for PIN creation/reset.
     */
    public void submitPins() {
        // Checks run in order and only the first failure is reported; each failure shows its
        // message and clears both fields.
        boolean isValid = true;

        // Validate new PIN
        if (newPinEditText.getText().toString().isEmpty() || newPinEditText.getText().toString().length() < 4) {
            // Fewer than 4 characters is rejected; this check does not reject longer input.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.empty_mpin));
            clearPinFields();
            isValid = false;
        }
        // Validate Confirm PIN
        else if (confirmPinEditText.getText().toString().isEmpty() || confirmPinEditText.getText().toString().length() < 4) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.empty_confirm_mpin));
            clearPinFields();
            isValid = false;
        }
        // Validate PIN match
        else if (!newPinEditText.getText().toString().equals(confirmPinEditText.getText().toString())) {
            // Compares the field texts, not the mpin and confirmMpin strings.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.pin_not_match));
            clearPinFields();
            isValid = false;
        }
        // Validate PIN strength
        else if (AppUtils.isWeakPin(newPinEditText.getText().toString())) {
            // Strength is checked only after both entries match, so a mismatch is reported first
            // even for a weak PIN.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.insecure_mpin));
            clearPinFields();
            isValid = false;
        }

        // Submit request if all validations pass
        if (isValid) {
            // Refreshed from the field so the value passed to CredentialEncoder.encode matches what was
            // validated.
            mpin = newPinEditText.getText().toString();

            if (flowIdentifier != null && flowIdentifier.equals(LoginFragment.TAG)) {
                // Send forgot-password PIN reset request
                String tempMpin = mpin;
                Context context = getActivity();
                ServiceRequest serviceRequest = new ServiceRequest(getActivity(),
                        BaseRequest.SubAction.ForgotPassword,
                        BaseRequest.Action.ForgotPassword);

                // Replaces any inputParams that ServiceRequest already built, so only the keys put
                // below are sent.
                JSONObject inputParams = new JSONObject();
                serviceRequest.inputParam = inputParams;
                try {
                    JSONObject requestBody = serviceRequest.requestBody;
                    requestBody.put("language", "en_US");
                    JSONObject params = serviceRequest.inputParam;
                    params.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                    serviceRequest.inputParam.put("customerId",
                            SessionStore.getInstance().getValue("THMD"));
                    serviceRequest.inputParam.put("newMpin",
                            CredentialEncoder.encode(tempMpin));
                    serviceRequest.inputParam.put("entityId", "RSCB");
                    serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
                } catch (JSONException e) {
                }
                sendRequest(context, serviceRequest.requestBody,
                        getString(R.string.please_wait), "ForgotPassword");

            } else {
                // Create or update mPIN during registration
                Context context = getActivity();
                Context deviceContext = getActivity();
                BaseRequest.SubAction subAction = BaseRequest.SubAction.CompleteRegistrationService;
                BaseRequest.Action action = BaseRequest.Action.CompleteRegistrationService;
                Gson jsonParser = new Gson();
                JSONObject requestBody = null;
                try {
                    // The request skeleton comes from BaseRequest serialised by Gson and
                    // parsed back into a JSONObject.
                    BaseRequest baseRequest = new BaseRequest(subAction, action);
                    String fetchDataService = jsonParser.toJson(baseRequest);
                    requestBody = new JSONObject(fetchDataService);
                } catch (JSONException ignored) {
                }

                String tempMpin = mpin;
                String registrationType = this.registrationType;
                JSONObject inputParam = new JSONObject();
                try {
                    inputParam.put("entityId", "RSCB");
                    inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                    inputParam.put("customerName", SessionStore.getInstance().getValue("VFKS"));
                    inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
                    // Only the CredentialEncoder.encode result is put into the request; the plain PIN is not.
                    inputParam.put("mpin", CredentialEncoder.encode(tempMpin));
                    inputParam.put("language", "en_US");
                    inputParam.put("appVersion", "1.0.9");
                    inputParam.put("biometricEnabled", "Y");
                    // A null registrationType falls back to "MBANKING".
                    inputParam.put("registeredMode",
                            registrationType == null ? "MBANKING" : registrationType);
                    inputParam.put("authenticationNo",
                            SessionStore.getInstance().getValue("authenticationNo"));

                    inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(deviceContext));

                    requestBody.put("inputParam", inputParam);
                    requestBody.put("entityId", "RSCB");
                } catch (JSONException ignored) {
                }
                sendRequest(context, requestBody, getString(R.string.please_wait),
                        "CompleteRegistrationService");
            }
        }
    }

    /**
     * Shows a progress dialog and sends the request to the backend using ApiClient.
     */
    public void sendRequest(Context context, JSONObject requestBody,
                            String dialogMsg, String action) {
        // When there is no network, nothing is sent and no dialog is shown.
        if (AppUtils.isNetworkConnected(context)) {
            Context activityContext = getContext();
            // The dialog is shown only on an Activity that is not finishing; showing a dialog on a
            // finishing Activity fails with a bad window token.
            if (activityContext instanceof Activity && !((Activity) activityContext).isFinishing()) {
                progressDialog = ProgressDialog.show(activityContext, "", dialogMsg, true);
                // Cannot be cancelled by the user; onResponse and onErrorResponse dismiss it.
                progressDialog.setCancelable(false);
            }
            requestManager = ApiClient.getInstance(context);
            // This fragment acts as both the success listener and the error listener.
            requestManager.sendRequest(action, requestBody, this, this, getActivity(), rootView);
        }
    }

    // ---------------- Click Listener ----------------
    @Override
    public void onClick(View v) {
        // Only the proceed button is registered with this listener in onCreateView.
        if (v.getId() == R.id.btnMpinProceed) {
            submitPins();
        }
    }
}
