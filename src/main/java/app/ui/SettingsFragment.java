/*
 * Runs a settings screen with a fixed four-entry list and two login toggles, one for fingerprint
 * and one for OTP. onCreateView reads the toggle states from SessionStore under "IFE" and
 * "ISOTPLOGIN". A tap on either switch opens a confirmation bottom sheet. For fingerprint,
 * enabling first needs device checks, an AndroidKeyStore key and a successful sensor match in
 * FingerprintAuthHandler. Confirmed changes go through sendRequest, and onResponse routes the
 * reply by the current request's action name to update the switches and session values. The
 * fragment is its own Volley and dialog listener, so dialog buttons call back into
 * onPositiveAction and onNegativeAction.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.SettingsActivity;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import dashboard.SettingsAdapter;
import app.model.IconItem;
import request.ServiceRequest;
import com.google.gson.Gson;
import network.ApiClient;
import session.SessionStore;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so that the adapter, the AppUtils dialogs and the ApiClient
 * can all report back to this one instance. That is why progressDialog and serviceClient are kept
 * as fields rather than locals.
 */
public final class SettingsFragment extends Fragment implements SettingsAdapter.SettingsCallback, ErrorDialogListener, Response.ErrorListener, Response.Listener {
    public RecyclerView settingsList;

    /**
     * Set by initCipher and wrapped in a CryptoObject for the sensor; it can only be used after
     * the user authenticates, because the key requires user authentication.
     */
    public Cipher cipher;

    /**
     * Loaded in generateKey and read again in initCipher, so generateKey must run first on each
     * Yes tap.
     */
    public KeyStore keyStore;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    /**
     * Self-reference assigned in onCreateView and handed to AppUtils dialogs as their listener; it
     * stays null until the view has been created.
     */
    public SettingsFragment settingsFragment;
    /**
     * authCancelled is set by FingerprintAuthHandler so that callbacks arriving after a cancel are
     * not taken as success. biometricDialogFlag holds the flag passed to sendBiometricRequest so
     * that the disable response knows whether to show a dialog.
     */
    public boolean authCancelled,biometricDialogFlag;
    public BottomSheetDialog fingerprintDialog,otpDialog;
    public ArrayList<IconItem> settingsItems;
    public LinearLayout fingerprintView;
    /**
     * Holds the stored state that the switch click handler branches on, not the switch's visual
     * state, which has already flipped by the time onClick runs.
     */
    public boolean fingerprintEnabled = true;
    public boolean otpEnabled = false;
    /**
     * otpPromptMessage also tells onResponse which direction the OTP request took, because the
     * reply itself does not say.
     */
    public String fingerprintStatus, otpStatus, otpPromptMessage;
    public SwitchCompat fingerprintSwitch,otpSwitch;
    /**
     * Only ever set to true here, so the lockout error sheet appears at most once per fragment
     * instance.
     */
    public boolean authErrorShown;

    public View rootView;
    public ApiClient serviceClient;
    /**
     * Created in sendRequest only when the context is a live Activity, and dismissed by both
     * response callbacks.
     */
    public ProgressDialog progressDialog;

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Assumes the host is a SettingsActivity with an action bar; any other host gives a
        // ClassCastException, and a detached fragment gives a NullPointerException.
        Objects.requireNonNull(((SettingsActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Settings");
        ((SettingsActivity) Objects.requireNonNull(getActivity())).setHelpVisibility("Y");
        settingsFragment = this;
        settingsList = rootView.findViewById(R.id.rvSettings);
        fingerprintView = rootView.findViewById(R.id.fingerprint_view);
        fingerprintSwitch = rootView.findViewById(R.id.switch_fingerprint);
        otpSwitch = rootView.findViewById(R.id.switch_otp);

        fingerprintStatus = SessionStore.getInstance().getValue("IFE");
        try {
            fingerprintStatus = SessionStore.getInstance().getValue("IFE");
            // Null means no choice has been recorded yet, so the device check runs. That check may
            // hide the row or open the enrollment sheet. "Yes" and "No" are matched
            // case-insensitively. Any other value, such as "NotAvailable" written by
            // updateFingerprintState, lands in the last branch: the row stays visible and
            // fingerprintEnabled is false.
            if (fingerprintStatus == null) {
                checkFingerprintAvailability();
            }else if (fingerprintStatus.equalsIgnoreCase("Yes")) {
                fingerprintView.setVisibility(View.VISIBLE);
                fingerprintEnabled = true;
                fingerprintSwitch.setChecked(true);
            } else if (fingerprintStatus.equalsIgnoreCase("No")) {
                fingerprintView.setVisibility(View.VISIBLE);
                fingerprintEnabled = false;
                fingerprintSwitch.setChecked(false);
            } else {
                fingerprintEnabled = false;
                fingerprintView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            fingerprintView.setVisibility(View.GONE);
        }

        try {
            otpStatus = SessionStore.getInstance().getValue("ISOTPLOGIN");
            // Only "Y" and "N", in any case, change the switch. Any other value leaves the layout
            // default with otpEnabled false, and an exception is only logged.
            if (otpStatus.equalsIgnoreCase("Y")){
                otpEnabled = true;
                otpSwitch.setChecked(true);
            } else if (otpStatus.equalsIgnoreCase("N")) {
                otpEnabled = false;
                otpSwitch.setChecked(false);
            }
        }catch (Exception e){
            AppUtils.logException(e);
        }

        otpSwitch.setOnClickListener(view -> {
            // When disabled, the sheet is opened with the enable prompt and enableOtp true;
            // otherwise it uses the disable prompt. The prompt text is kept in otpPromptMessage
            // for onResponse to compare.
            if (!otpEnabled){
                otpPromptMessage = getResources().getString(R.string.do_you_want_to_use_otp_for_login);
                showOtpDialog(otpPromptMessage, true);
            }else{
                otpPromptMessage = getResources().getString(R.string.do_you_want_to_use_disable_otp_for_login);
                showOtpDialog(otpPromptMessage, false);
            }

        });

        fingerprintSwitch.setOnClickListener(view -> {
            // When fingerprint is off, the full availability and enrollment flow runs. When it is
            // on, a confirmation sheet tagged FingerPrintDialog opens: Yes reaches
            // onPositiveAction and No reaches onNegativeAction.
            if (!fingerprintEnabled) {
                checkFingerprintAvailability();
            } else {
                Context context = getContext();
                String dialogTitle = getString(R.string.str_confirmation);
                AppUtils.showBottomSheetDialog(context, this.settingsFragment, Constants.ErroDialogTag.FingerPrintDialog, getString(R.string.do_you_want_to_use_biometric_disable_fingerprint_for_login), getString(R.string.btn_yes), getString(R.string.btn_no));
            }
        });

        getActivity();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        settingsList.setLayoutManager(manager);

        // The entries are added in display order, and the adapter receives this fragment as its
        // SettingsCallback.
        IconItem settingsOne = new IconItem();
        settingsOne.title = getResources().getString(R.string.change_pin);
        settingsOne.icon = getResources().getDrawable(R.drawable.ic_arrowright);

        IconItem settingsTwo = new IconItem();
        settingsTwo.title = getResources().getString(R.string.change_mt_pin);
        settingsTwo.icon = getResources().getDrawable(R.drawable.ic_arrowright);

        IconItem settingsThree = new IconItem();
        settingsThree.title = getResources().getString(R.string.reset_mt_pin);
        settingsThree.icon = getResources().getDrawable(R.drawable.ic_arrowright);

        IconItem settingsFour = new IconItem();
        settingsFour.title = getResources().getString(R.string.str_manage_payee);
        settingsFour.icon = getResources().getDrawable(R.drawable.ic_arrowright);

        settingsItems = new ArrayList<>();
        settingsItems.add(settingsOne);
        settingsItems.add(settingsTwo);
        settingsItems.add(settingsThree);
        settingsItems.add(settingsFour);

        settingsItems = settingsItems;

        SettingsAdapter settingsAdapterClass = new SettingsAdapter(getContext(), this, settingsItems);
        settingsList.setAdapter(settingsAdapterClass);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only closes the progress dialog; the switches are left as they are.
        progressDialog.dismiss();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
        // FingerPrintAuthentication comes from the lockout sheet shown after five failed matches,
        // and OK records "No" without a further dialog. FingerPrintDialog is the disable
        // confirmation, which is sent with flag true so that a successful reply shows the cancel
        // message.
        if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(tag)) {
            updateFingerprintState("No", false);
        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(tag)) {
            sendBiometricRequest("N", true);
        }
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {
        if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(tag)) {
        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(tag)) {
            // The click has already unchecked the switch, so declining the disable puts it back
            // on.
            fingerprintSwitch.setChecked(true);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw, so the reply is cast to JSONObject. Each branch below is picked by
        // comparing the current request's action name case-insensitively. Status "00" means
        // success.
        JSONObject resp = (JSONObject) response;
        progressDialog.dismiss();
        resp.toString();
        try {
            if (serviceClient.currentRequest.action.toString().equalsIgnoreCase("disableService")) {
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    // A successful deregistration wipes the whole session store before showing the
                    // reply message in a dialog tagged DeregisterService.
                    SessionStore.getInstance().clear();
                    String message = resp.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), settingsFragment, message, Constants.ErroDialogTag.DeregisterService, "OK", "");
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    String message = resp.getString("msg");
                    AppUtils.showSnackbar(this.rootView,getContext(),message);
                } else {
                    String message = resp.getString("msg");
                    AppUtils.showSnackbar(this.rootView,getContext(),message);
                }
            }else if (serviceClient.currentRequest.action.toString().equalsIgnoreCase("EnableBiometricService")) {
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    // On success, "Yes" is stored and the success dialog is shown. On failure, the
                    // switch is unchecked again, because the user's tap had turned it on.
                    updateFingerprintState("Yes", true);
                    fingerprintSwitch.setChecked(true);
                } else {
                    String message = resp.getString("msg");
                    AppUtils.showSnackbar(this.rootView,getContext(),message);
                    fingerprintSwitch.setChecked(false);
                }
            }else if (serviceClient.currentRequest.action.toString().equalsIgnoreCase("DisableBiometricService")) {
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    // The saved flag decides the dialog. It is true when the request came from the
                    // confirmation sheet, which shows the cancel message, and false when it came
                    // from No or cancel in the enrollment sheet, which stays silent.
                    updateFingerprintState("No", biometricDialogFlag);
                    fingerprintSwitch.setChecked(false);
                } else {
                    String message = resp.getString("msg");
                    AppUtils.showSnackbar(this.rootView,getContext(),message);
                    fingerprintSwitch.setChecked(true);
                }
            }else if (serviceClient.currentRequest.action.toString().equalsIgnoreCase("EnableDisableLoginOtp")){
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    String message = resp.getString("msg");
                    // The direction is recovered by matching the stored prompt against the enable
                    // prompt string. On success the new state is written to "ISOTPLOGIN", so the
                    // next onCreateView reads it back, and the OTP sheet is closed. On failure the
                    // sheet stays open under the message dialog.
                    if (otpPromptMessage.equalsIgnoreCase(getResources().getString(R.string.do_you_want_to_use_otp_for_login))){
                        otpEnabled = true;
                        otpSwitch.setChecked(true);
                        SessionStore.getInstance().putString("ISOTPLOGIN", "Y");
                    }else {
                        otpSwitch.setChecked(false);
                        otpEnabled = false;
                        SessionStore.getInstance().putString("ISOTPLOGIN", "N");
                    }
                    otpDialog.dismiss();
                    AppUtils.showNoInternetDialog(getActivity(), settingsFragment, message, Constants.ErroDialogTag.FingerPrintSuccess, getString(R.string.btn_ok),"");
                } else {
                    String message = resp.getString("msg");
                    AppUtils.showNoInternetDialog(getActivity(), settingsFragment, message, Constants.ErroDialogTag.FingerPrintSuccess, getString(R.string.btn_ok),"");
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the OTP confirmation sheet from its layout. MATCH_PARENT is -1, the same value
     * BottomSheetBehavior treats as automatic peek height.
     */
    private void showOtpDialog(String promptMessage, boolean enableOtp){
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_fragment_otp, null);
        bottomSheetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        otpDialog.setContentView(bottomSheetView);
        BottomSheetBehavior<?> mBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        mBehavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mBehavior.setMaxWidth(10000);
        // Taps outside the sheet do not close it.
        otpDialog.setCanceledOnTouchOutside(false);
        TextView cancel = bottomSheetView.findViewById(R.id.txtCancel);
        TextView message = bottomSheetView.findViewById(R.id.txtFpMessage);
        TextView header = bottomSheetView.findViewById(R.id.txtFpHeader);
        LinearLayout linCancel = bottomSheetView.findViewById(R.id.linCancel);
        LinearLayout linButtons = bottomSheetView.findViewById(R.id.linButtons);

        // The sheet is shown before its buttons are wired and its texts set, so these changes
        // apply to a visible sheet.
        if (otpDialog != null && !otpDialog.isShowing()) {
            otpDialog.show();
        }

        Button btnYes = bottomSheetView.findViewById(R.id.btnFpYes);
        Button btnNo = bottomSheetView.findViewById(R.id.btnFpNo);
        message.setText(promptMessage);
        header.setText(getResources().getString(R.string.otp_configuration));

        // enabling and disabling OTP login use separate button handlers
        if (enableOtp) {
            btnYes.setOnClickListener(new AgreeLayoutListener(SettingsFragment.this, linCancel));
            btnNo.setOnClickListener(new CancelDialogListener(SettingsFragment.this));
            cancel.setOnClickListener(new DismissDialogListener(SettingsFragment.this));
        } else {
            btnYes.setOnClickListener(new DeclineLayoutListener(SettingsFragment.this, linCancel));
            btnNo.setOnClickListener(new AgreeDialogListener(SettingsFragment.this));
            cancel.setOnClickListener(new AgreeDialogListener(SettingsFragment.this));
        }
    }

    /**
     * Builds the request envelope by serializing a BaseRequest with Gson and reparsing it into a
     * JSONObject, then nests the OTP fields under "inputParam".
     */
    public final void sendOtpLoginRequest(){
        Context context = getActivity();
        getActivity();
        BaseRequest.SubAction subAction = BaseRequest.SubAction.EnableDisableLoginOtp;
        BaseRequest.Action action = BaseRequest.Action.EnableDisableLoginOtp;

        Gson jsonParser = new Gson();

        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject(jsonParser.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException jsonException) {
        }
        // The flag mirrors otpEnabled at the moment of the call, and mobileNo is read from the
        // session key "FKDC".
        String isOtpStatus = otpEnabled ? "Y" : "N";
        JSONObject reqJsonObj = new JSONObject();
        try {
            reqJsonObj.put("isOtpEnabled", isOtpStatus);
            reqJsonObj.put("entityId", "RSCB");
            reqJsonObj.put("language", "en_US");
            reqJsonObj.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));

            jsonRequest.put("inputParam", reqJsonObj);
            jsonRequest.put("entityId","RSCB");

        } catch (JSONException e) {
        }

        // The action name here must match the "EnableDisableLoginOtp" branch in onResponse.
        sendRequest(context, jsonRequest, getString(R.string.please_wait), "EnableDisableLoginOtp");
    }

    public final void sendBiometricRequest(String message,boolean flag) {
        this.biometricDialogFlag = flag;
        // "Y" in any case selects the enable service and any other value selects disable. The
        // chosen name is what onResponse later matches.
        String serviceName = (message.equalsIgnoreCase("Y")) ? "EnableBiometricService" : "DisableBiometricService";
        Context context = getContext();
        // ServiceRequest supplies requestBody; the fields are built into inputParam first and then
        // nested under the "inputParam" key of requestBody.
        ServiceRequest serviceRequest = new ServiceRequest(getContext(), BaseRequest.SubAction.EnableDisableBiometric, BaseRequest.Action.EnableDisableBiometric);
        serviceRequest.inputParam = new JSONObject();

        try {
            serviceRequest.inputParam.put("isBioMetric", message);
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            serviceRequest.requestBody.put("entityId","RSCB");

            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
        } catch (JSONException e) {
        }
        sendRequest(context, serviceRequest.requestBody, getString(R.string.please_wait), serviceName);
    }

    /**
     * Runs the checks in order: manager present, hardware detected, USE_FINGERPRINT granted, at
     * least one enrolled finger, and a secure lock screen. The first failure, or any exception,
     * records "NotAvailable", which hides the row. Only when all checks pass does the enrollment
     * sheet open. The manager is fetched again on every call, which restores it after the lockout
     * sets it to null.
     */
    public final void checkFingerprintAvailability() {
        this.fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        this.keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        try {
            if (this.fingerprintManager != null) {
                if (!this.fingerprintManager.isHardwareDetected()) {
                    updateFingerprintState("NotAvailable", false);
                } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    updateFingerprintState("NotAvailable", false);
                } else if (!this.fingerprintManager.hasEnrolledFingerprints()) {
                    updateFingerprintState("NotAvailable", false);
                } else if (!this.keyguardManager.isKeyguardSecure()) {
                    updateFingerprintState("NotAvailable", false);
                } else {
                    showFingerprintDialog();
                }
            } else {
                updateFingerprintState("NotAvailable", false);
            }
        } catch (Exception ex) {
            updateFingerprintState("NotAvailable", false);
            AppUtils.logException(ex);
        }
    }

    /**
     * Persists the state under "IFE" before updating the UI, so even "NotAvailable" is remembered
     * for the next onCreateView. "NotAvailable" hides the row with an empty message. "No" unchecks
     * the switch and picks the cancel message. Any other value, such as "Yes", marks the feature
     * enabled but leaves the switch to the caller. The message dialog appears only when showDialog
     * is true.
     */
    public final void updateFingerprintState(String str, boolean showDialog) {
        String str2;
        SessionStore.getInstance().putString("IFE", str);
        if (str.equalsIgnoreCase("NotAvailable")) {
            this.fingerprintView.setVisibility(View.GONE);
            this.fingerprintEnabled = false;
            str2 = "";
        } else if (str.equalsIgnoreCase("No")) {
            this.fingerprintView.setVisibility(View.VISIBLE);
            this.fingerprintSwitch.setChecked(false);
            this.fingerprintEnabled = false;
            str2 = getString(R.string.fingerprint_cancel);
        } else {
            this.fingerprintView.setVisibility(View.VISIBLE);
            this.fingerprintEnabled = true;
            str2 = getString(R.string.fingerprint_succes);
        }
        if (showDialog) {
            AppUtils.showNoInternetDialog(getActivity(), this.settingsFragment, str2, Constants.ErroDialogTag.FingerPrintSuccess, getString(R.string.btn_ok), "");
        }
    }
    /**
     * Opens the enrollment sheet. One FingerprintAuthHandler serves the whole sheet, so the Yes
     * and cancel buttons share its CancellationSignal. A new handler, and so a fresh signal, is
     * made each time the sheet opens.
     */
    public final void showFingerprintDialog() {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_fragment_fingerprinit, null);
        bottomSheetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fingerprintDialog = new BottomSheetDialog(getActivity(), 0);
        fingerprintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fingerprintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fingerprintDialog.setContentView(bottomSheetView);
        BottomSheetBehavior<?> mBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        mBehavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mBehavior.setMaxWidth(10000);
        fingerprintDialog.setCanceledOnTouchOutside(false);
        TextView cancel = bottomSheetView.findViewById(R.id.txtCancel);
        TextView message = bottomSheetView.findViewById(R.id.txtFpMessage);
        TextView header = bottomSheetView.findViewById(R.id.txtFpHeader);
        LinearLayout linCancel = bottomSheetView.findViewById(R.id.linCancel);
        LinearLayout linButtons = bottomSheetView.findViewById(R.id.linButtons);

        if (fingerprintDialog != null && !fingerprintDialog.isShowing()) {
            fingerprintDialog.show();
        }
        Button btnYes = bottomSheetView.findViewById(R.id.btnFpYes);
        Button btnNo = bottomSheetView.findViewById(R.id.btnFpNo);

        FingerprintAuthHandler AuthHandlerClass = SettingsFragment.this.new FingerprintAuthHandler(getContext());

        // Yes swaps the buttons for the cancel row and prompts for a finger. It then creates the
        // key and starts the sensor only if the cipher initializes. When initCipher returns false,
        // the sheet remains in its waiting state without listening.
        btnYes.setOnClickListener(view -> {
            linCancel.setVisibility(View.VISIBLE);
            linButtons.setVisibility(View.GONE);
            message.setText(getResources().getString(R.string.place_your_finger_to_fingerprint_sensor_for_authentication));
            header.setText(getResources().getString(R.string.fingerprint_authentication));
            generateKey();
            if (initCipher()) {
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(this.cipher);

                AuthHandlerClass.startAuthentication(this.fingerprintManager, cryptoObject);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerprintDialog.dismiss();
                // No closes the sheet and sends a disable request with flag false, so a successful
                // reply records "No" silently.
                sendBiometricRequest("N",false);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerprintDialog.dismiss();
                // Cancel stops any pending sensor read before sending disable. cancel() also sets
                // authCancelled, so a late callback cannot trigger the enable request.
                AuthHandlerClass.cancel();
                sendBiometricRequest("N",false);
            }
        });
    }

    @SuppressLint("WrongConstant")
    protected void generateKey() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            // A missing algorithm or provider is rethrown unchecked and ends the enrollment flow
            // with an exception.
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            this.keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder("fingerPrintValue", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressLint("WrongConstant")
    protected boolean initCipher() {
        try {
            this.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            this.keyStore.load(null);
            SecretKey key = (SecretKey) this.keyStore.getKey("fingerPrintValue", null);
            this.cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Inner class, so it reads and writes the fragment's authCancelled, fingerprintDialog and
     * fingerprintManager directly. cancelAuthentication counts only failed matches.
     */
    public final class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

        public int cancelAuthentication = 0;
        public CancellationSignal cancellationSignal = new CancellationSignal();
        public Context context;

        public FingerprintAuthHandler(Context context) {
            this.context = context;
        }

        private void startAuthentication(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
            // Listens only when USE_FINGERPRINT is granted; otherwise nothing starts and no
            // callback will come. authCancelled is reset so that a new read can succeed.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                authCancelled = false;
                fingerprintManager.authenticate(cryptoObject, this.cancellationSignal, 0, this, null);
            }
        }

        public final void cancel() {
            // The isCanceled check makes repeated calls harmless, and authCancelled is set before
            // the signal fires.
            if (this.cancellationSignal != null && !this.cancellationSignal.isCanceled()) {
                authCancelled = true;
                this.cancellationSignal.cancel();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            cancelAuthentication++;
            handleAuthResult(false);
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            Objects.toString(errString);
            // Errors and help hints count as failures for the snackbar but do not advance the
            // lockout counter.
            handleAuthResult(false);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Objects.toString(helpString);
            handleAuthResult(false);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            handleAuthResult(true);
        }

        public final void handleAuthResult(Boolean bool) {
            // A match is accepted only when no cancel came first; it closes the sheet and sends
            // "Y" with flag true. Every other call shows a short snackbar (-1 is
            // Snackbar.LENGTH_SHORT) on the sheet's window. For example, four bad fingers give
            // four snackbars and a count of 4. The fifth makes it 5, which closes the sheet, stops
            // the sensor and nulls fingerprintManager. The error sheet then opens once, and its OK
            // records "No".
            if (bool && !authCancelled) {
                if (SettingsFragment.this.fingerprintDialog.isShowing()) {
                    SettingsFragment.this.fingerprintDialog.dismiss();
                }
                sendBiometricRequest("Y",true);
                return;
            } else {
                Snackbar snackbar = Snackbar.make(SettingsFragment.this.fingerprintDialog.getWindow().getDecorView(), "auth failed attempt wrong", -1);
                snackbar.show();
            }
            if (cancelAuthentication == 5) {
                if (SettingsFragment.this.fingerprintDialog.isShowing()) {
                    SettingsFragment.this.fingerprintDialog.dismiss();
                }
                cancel();
                SettingsFragment.this.fingerprintManager = null;
                if (!SettingsFragment.this.authErrorShown) {
                    SettingsFragment.this.authErrorShown = true;
                    Context context = getContext();
                    String dialogTitle = getString(R.string.title_error);
                    AppUtils.showBottomSheetDialog(context, SettingsFragment.this.settingsFragment, Constants.ErroDialogTag.FingerPrintAuthentication, "ERROR", getString(R.string.btn_ok), "");
                }
            }
        }
    }
    /**
     * Only sends while the network is connected; offline, it closes any open progress dialog and
     * shows a snackbar. The ApiClient instance is kept in serviceClient so that onResponse can
     * read its current request. This fragment is passed as both the success and the error
     * listener.
     */
    public final void sendRequest(Context context, JSONObject request, String progressMsg, String subAction) {
        if (AppUtils.isNetworkConnected(context)) {
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                this.progressDialog = ProgressDialog.show(context, "", progressMsg, true);
                this.progressDialog.setCancelable(false);
            }
            this.serviceClient = ApiClient.getInstance(context);
            this.serviceClient.sendRequest(subAction, request, this, this, getActivity(), rootView);
        } else {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }
}
