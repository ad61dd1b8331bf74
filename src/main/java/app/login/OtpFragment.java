/*
 * Takes the customer through an identity check and then OTP entry on one screen. The proceed
 * button first calls verifyCustomer, which picks one of three requests from the inputs that are
 * filled. On a "00" reply, onResponse saves the returned customer details in SessionStore and
 * calls requestOtp. A successful OTP generation makes showOtpEntry set otpRequested, so the same
 * button then calls submitOtp, and a verified OTP leads to openNextScreen. Every request goes
 * through sendRequest, and onResponse tells the replies apart by the action ApiClient records for
 * the current request, so each step starts only from the previous step's reply.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Objects;

import app.request.BeneficiaryRequestBuilder;
import field.Field;
import form.Form;
import navigation.FragmentNavigator;
import network.ApiClient;
import otp.OtpRequestBuilder;
import request.ServiceRequest;
import rule.CustomerIdRule;
import session.SessionStore;

/**
 * Proves who the customer is before an MPIN is set (registration, forgot MPIN) or the MTPIN is
 * reset: by customer ID (CIFValidation), by account number with its branch and last transaction
 * amount (AccountAndMobileVerification), or by customer ID and the branch token
 * (RegisterViaBranchTokenService, BranchToggleListener). Then an OTP sent to the registered mobile
 * number must be entered; a verified OTP opens SetMpinFragment, or ResetTransactionPinFragment
 * for "ResetTPin".
 */
public final class OtpFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    public static final String TAG = OtpFragment.class.getName();

    public View rootView;
    public FragmentActivity activity;
    /**
     * Read from the arguments in onCreate. otpPurpose and openNextScreen branch on it:
     * LoginFragment.TAG, "ResetTPin", or anything else, including null, which counts as
     * registration.
     */
    public String flowIdentifier;
    public Button proceedButton;
    public TextView proceedLabel;
    public CompoundButton branchToggle;
    /** The branch token part of the form, shown by BranchToggleListener. */
    public View validationView;
    public EditText branchTokenInput;
    public EditText customerIdInput;
    public EditText accountField;
    public EditText amountField;
    public View branchSpinnerLayout;
    public Spinner branchSpinner;
    public Form branchValidator;
    public View otpLayout;
    public TextView otpSentText;
    public TextView resendText;
    public EditText pinField;
    /** The amount typed (EditTextRemarksWatcher). */
    public String remarksText = "";
    /** The account number typed (EditTextSyncWatcher). */
    public String syncedText = "";
    /** solID of each branchSpinner row; row 0 is the prompt. */
    public ArrayList<String> branchIds = new ArrayList<>();
    /**
     * Passed to SetMpinFragment as RegistrationType. verifyCustomer sets "BRANCHTOKEN" for the
     * token check and "MBANKING" for the other two checks, just before each request is sent.
     */
    public String registrationType = "MBANKING";
    /**
     * False until an OtpGenerationService reply succeeds, and it decides whether the proceed
     * button verifies the customer or submits the OTP. Only showOtpEntry sets it, and nothing here
     * clears it, so the identity step runs once per fragment instance.
     */
    public boolean otpRequested;
    /**
     * Counts only successful ResendService replies, so a failed resend does not use up a try;
     * resendOtp refuses once the count reaches 3.
     */
    public int resendCount;
    public ProgressDialog progressDialog;
    public ApiClient requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, flowIdentifier stays null, and otpPurpose then treats the flow as
        // registration.
        if (getArguments() != null) {
            flowIdentifier = getArguments().getString("flowIdentifier");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept for requests, dialogs and navigation; requireNonNull below throws
        // if the fragment is not attached.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(activity)).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) activity).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) activity).getSupportActionBar()).setTitle(getString(R.string.str_verify_details));

        proceedButton = rootView.findViewById(R.id.btnOtpProceed);
        proceedLabel = rootView.findViewById(R.id.tvProceedLabel);
        branchToggle = rootView.findViewById(R.id.swBranchToken);
        validationView = rootView.findViewById(R.id.llBranchToken);
        branchTokenInput = rootView.findViewById(R.id.etBranchToken);
        customerIdInput = rootView.findViewById(R.id.etCustomerId);
        accountField = rootView.findViewById(R.id.etAccountNumber);
        amountField = rootView.findViewById(R.id.etLastAmount);
        branchSpinnerLayout = rootView.findViewById(R.id.llBranch);
        branchSpinner = rootView.findViewById(R.id.spBranch);
        otpLayout = rootView.findViewById(R.id.llOtp);
        otpSentText = rootView.findViewById(R.id.tvOtpSentTo);
        resendText = rootView.findViewById(R.id.tvResendOtp);
        pinField = rootView.findViewById(R.id.etOtp);

        proceedLabel.setText(getString(R.string.proceed));
        branchToggle.setOnCheckedChangeListener(new BranchToggleListener(this));
        branchTokenInput.setOnFocusChangeListener(new SoftKeyboardFocusListener(this));
        pinField.setOnFocusChangeListener(new PinFieldFocusListener(this));
        // verifyCustomer reads the account number and the amount from syncedText and remarksText,
        // which these two watchers keep up to date, and not from the fields themselves.
        accountField.addTextChangedListener(new EditTextSyncWatcher(this));
        amountField.addTextChangedListener(new EditTextRemarksWatcher(this));
        proceedButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        // Runs after branchSpinner and its layout are found, because it fills them.
        fillBranches();
        return rootView;
    }

    /** The branch list of the registration SMS reply; without one the branch row stays hidden. */
    private void fillBranches() {
        // The list comes as a JSON array string in the "branchList" argument, which
        // SendSmsFragment adds only when its reply carried one.
        String list = getArguments() != null ? getArguments().getString("branchList") : null;
        if (list == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        // Row 0 of both lists is the prompt, paired with an empty id, so spinner position p maps
        // to branchIds.get(p). For example, two branches give the names [prompt, A, B] and the ids
        // ["", idA, idB].
        names.add(getString(R.string.str_select_branch));
        branchIds.clear();
        branchIds.add("");
        try {
            JSONArray branches = new JSONArray(list);
            for (int i = 0; i < branches.length(); i++) {
                JSONObject branch = branches.getJSONObject(i);
                branchIds.add(branch.getString("solID"));
                names.add(branch.getString("branchName"));
            }
        } catch (JSONException e) {
            // A malformed array, or an entry without solID or branchName, returns before the
            // adapter is set, so the branch row is not shown. branchIds may then hold only part of
            // the list, but verifyCustomer reads it only when the row is visible.
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branchSpinner.setAdapter(adapter);
        branchSpinnerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One button has two roles, chosen by otpRequested: before the OTP is sent it runs the
        // identity check, and afterwards it submits the OTP.
        if (v.getId() == R.id.btnOtpProceed) {
            if (otpRequested) {
                submitOtp();
            } else {
                verifyCustomer();
            }
        } else if (v.getId() == R.id.tvResendOtp) {
            resendOtp();
        }
    }

    /** Sends the identity check the form was filled for. */
    public final void verifyCustomer() {
        // The mobile number saved under FKDC by SendSmsFragment goes with every identity check.
        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        String customerId = customerIdInput.getText().toString().trim();
        try {
            // Precedence: a checked branch toggle wins over a customer ID, which wins over an
            // account number. For example, with both the customer ID and the account number filled
            // and the toggle off, only CIFValidation is sent and the account number is ignored.
            if (branchToggle.isChecked()) {
                // The branch token form must pass before anything is sent; if it fails, nothing is
                // sent.
                if (!branchValidator.isValid()) {
                    return;
                }
                ServiceRequest request = new ServiceRequest(activity, BaseRequest.SubAction.RegisterViaBranchTokenService,
                        BaseRequest.Action.RegisterViaBranchTokenService);
                request.inputParam.put("mobileNo", mobileNo);
                request.inputParam.put("customerId", customerId);
                request.inputParam.put("branchToken", branchTokenInput.getText().toString().trim());
                registrationType = "BRANCHTOKEN";
                sendRequest(withEnvelope(request), "RegisterViaBranchTokenService");
            } else if (!customerId.isEmpty()) {
                Form form = new Form(activity);
                // The customer ID field is checked with CustomerIdRule, and an invalid value
                // returns without sending.
                Field field = new Field(customerIdInput);
                field.addRule(new CustomerIdRule(activity));
                form.addField(field);
                if (!form.isValid()) {
                    return;
                }
                ServiceRequest request = new ServiceRequest(activity, BaseRequest.SubAction.CIFValidation,
                        BaseRequest.Action.CIFValidation);
                request.inputParam.put("mobileNo", mobileNo);
                request.inputParam.put("customerId", customerId);
                registrationType = "MBANKING";
                sendRequest(withEnvelope(request), "CIFValidation");
            } else if (!syncedText.trim().isEmpty()) {
                ServiceRequest request = new ServiceRequest(activity, BaseRequest.SubAction.AccountAndMobileVerification,
                        BaseRequest.Action.AccountAndMobileVerification);
                request.inputParam.put("mobileNo", mobileNo);
                request.inputParam.put("accNum", syncedText.trim());
                // solID is sent only when the branch row is shown and a real branch is picked.
                // Position 0 is the prompt, so nothing is sent for it.
                int branch = branchSpinner.getSelectedItemPosition();
                if (branchSpinnerLayout.getVisibility() == View.VISIBLE && branch > 0) {
                    request.inputParam.put("solID", branchIds.get(branch));
                }
                // The last transaction amount is optional: an empty or blank amount leaves the key
                // out.
                if (!remarksText.trim().isEmpty()) {
                    request.inputParam.put("amount", remarksText.trim());
                }
                registrationType = "MBANKING";
                sendRequest(withEnvelope(request), "AccountAndMobileVerification");
            } else {
                // None of the three ways is filled in, so a message asks for the customer ID.
                AppUtils.showSnackbar(rootView, activity, getString(R.string.empty_customer_id));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Adds the fixed entity id and the language to inputParam, nests inputParam inside
     * requestBody, and repeats the entity id at the top level. It returns the same requestBody
     * object, so the ServiceRequest's body is changed in place.
     */
    private JSONObject withEnvelope(ServiceRequest request) throws JSONException {
        request.inputParam.put("entityId", "RSCB");
        request.inputParam.put("language", "en_US");
        request.requestBody.put("inputParam", request.inputParam);
        request.requestBody.put("entityId", "RSCB");
        return request.requestBody;
    }

    /** What the OTP is for: registration, a forgotten MPIN or a new MTPIN. */
    public final String otpPurpose() {
        // requestOtp and resendOtp both send this value, so a resent OTP keeps the purpose of the
        // first one.
        if (LoginFragment.TAG.equals(flowIdentifier)) {
            return "FORGOT_MPIN_OTP";
        } else if ("ResetTPin".equals(flowIdentifier)) {
            return "RESET_MTPIN_OTP";
        }
        return "REGISTRATION_OTP";
    }

    public final void requestOtp() {
        // Called only from onResponse after an identity check succeeds; the OTP is requested for
        // the number saved under FKDC.
        JSONObject body = new OtpRequestBuilder(activity, BaseRequest.SubAction.OtpGenerationService,
                BaseRequest.Action.OtpGenerationService)
                .buildGenerateRequest(otpPurpose(), SessionStore.getInstance().getValue("FKDC"), "");
        sendRequest(body, "OtpGenerationService");
    }

    public final void resendOtp() {
        // Three resends are allowed: resendCount goes 0, 1, 2 while below 3, and the next tap only
        // shows the limit message.
        if (resendCount < 3) {
            // The old OTP is cleared before the new one is requested, so a stale code is not
            // submitted by mistake.
            pinField.setText("");
            JSONObject body = new BeneficiaryRequestBuilder(activity, BaseRequest.SubAction.ResendService,
                    BaseRequest.Action.ResendService)
                    .buildResendRequest("", SessionStore.getInstance().getValue("FKDC"), "", "", "", "", otpPurpose(), "null", "null");
            sendRequest(body, "ResendService");
        } else {
            AppUtils.showSnackbar(rootView, activity, getString(R.string.resend_otp_message));
        }
    }

    public final void submitOtp() {
        String otp = pinField.getText().toString().trim();
        // Empty input gets one message and fewer than 4 characters get another. For example, "123"
        // is refused and "1234" is sent; no upper length is checked here.
        if (otp.isEmpty()) {
            AppUtils.showSnackbar(rootView, activity, getString(R.string.str_empty_otp));
        } else if (otp.length() < 4) {
            AppUtils.showSnackbar(rootView, activity, getString(R.string.str_four_digit_otp));
        } else {
            JSONObject body = new OtpRequestBuilder(activity, BaseRequest.SubAction.OtpVerificationsService,
                    BaseRequest.Action.OtpVerificationsService)
                    .buildVerifyRequest(SessionStore.getInstance().getValue("FKDC"), otp);
            sendRequest(body, "OtpVerificationsService");
        }
    }

    public final void sendRequest(JSONObject body, String tag) {
        // The network is checked first, so no progress dialog appears when offline.
        if (!AppUtils.isNetworkConnected(activity)) {
            AppUtils.showSnackbar(rootView, activity, getString(R.string.no_network));
            return;
        }
        Context context = getContext();
        // Any earlier dialog is dismissed before a new one is shown, so only one is up. The dialog
        // appears only when the context is a live Activity, but the request is sent either way.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dismissProgress();
            progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
            progressDialog.setCancelable(false);
        }
        requestManager = ApiClient.getInstance(activity);
        // This fragment is both the success and the error listener; tag names the request so that
        // the reply can be told apart in onResponse.
        requestManager.sendRequest(tag, body, this, this, activity, rootView);
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any transport error shows a generic message. otpRequested and the inputs are left as
        // they were, so the same button retries the same step.
        dismissProgress();
        AppUtils.showSnackbar(rootView, activity, getString(R.string.unable_to_process));
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // The dialog is dismissed before any parsing, so it closes on every path, including the
        // JSON error path.
        dismissProgress();
        // Which request this reply answers is read from ApiClient.currentRequest, not from the
        // reply itself.
        String tag = ApiClient.currentRequest.action;
        try {
            // Replies may wrap their payload in "data", and both the wrapped and the bare form are
            // handled.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            // Anything but status "00" stops here with the server's msg. When msg is missing too,
            // getString throws, and the catch below shows the generic message instead.
            if (!jsonObject.has("status") || !jsonObject.getString("status").equals("00")) {
                AppUtils.showSnackbar(rootView, activity, jsonObject.getString("msg"));
                return;
            }
            if (tag.equalsIgnoreCase("CIFValidation") || tag.equalsIgnoreCase("AccountAndMobileVerification")
                    || tag.equalsIgnoreCase("RegisterViaBranchTokenService")) {
                // The customer's details and the token of this check go with the MPIN request.
                JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                SessionStore store = SessionStore.getInstance();
                store.putString("THMD", responseParameter.getString("customerId"));
                store.putString("VFKS", responseParameter.getString("customerName"));
                // solID is optional and is stored as empty when absent. The other keys are
                // required: a missing one ends in the generic error, and no OTP is requested.
                store.putString("solID", responseParameter.optString("solID"));
                store.putString("authenticationNo", responseParameter.getString("authenticationNo"));
                requestOtp();
            } else if (tag.equalsIgnoreCase("OtpGenerationService")) {
                showOtpEntry();
            } else if (tag.equalsIgnoreCase("ResendService")) {
                resendCount++;
                AppUtils.showSnackbar(rootView, activity, jsonObject.getString("msg"));
            } else if (tag.equalsIgnoreCase("OtpVerificationsService")) {
                openNextScreen();
            }
        } catch (JSONException e) {
            AppUtils.showSnackbar(rootView, activity, getString(R.string.unable_to_process));
        }
    }

    /** The identity is fixed once the OTP is sent; the form now takes the OTP. */
    public final void showOtpEntry() {
        // Locking every identity input keeps the details that were verified the same as the ones
        // the OTP confirms.
        otpRequested = true;
        customerIdInput.setEnabled(false);
        branchTokenInput.setEnabled(false);
        accountField.setEnabled(false);
        amountField.setEnabled(false);
        branchSpinner.setEnabled(false);
        branchToggle.setEnabled(false);
        otpSentText.setText(getString(R.string.enter_otp_sent_to_number,
                AppUtils.maskMobileNumber(SessionStore.getInstance().getValue("FKDC"))));
        otpLayout.setVisibility(View.VISIBLE);
        pinField.requestFocus();
    }

    public final void openNextScreen() {
        Bundle bundle = new Bundle();
        // A TPIN reset goes to ResetTransactionPinFragment without a registration type. Every
        // other flow goes to SetMpinFragment with registrationType; both replace what is in
        // registrationContainer.
        if ("ResetTPin".equals(flowIdentifier)) {
            bundle.putString("flowIdentifier", flowIdentifier);
            FragmentNavigator.showFragment(activity.getSupportFragmentManager(), new ResetTransactionPinFragment(), R.id.registrationContainer, bundle);
        } else {
            bundle.putString("flowIdentifier", flowIdentifier);
            bundle.putString("RegistrationType", registrationType);
            FragmentNavigator.showFragment(activity.getSupportFragmentManager(), new SetMpinFragment(), R.id.registrationContainer, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        // A progress dialog shown against the activity is closed here, so it does not stay up
        // after the view is gone.
        dismissProgress();
        super.onDestroyView();
    }
}
