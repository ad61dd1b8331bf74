/*
 * Collects a new payee's details and takes them through two confirmations. The value in payeeType
 * decides which fields validateForm checks and copies into the payee fields; if they pass, the add
 * button opens the TPIN sheet. submitPayee sends AddBeneficiary, and a "00" reply opens the OTP
 * sheet. submitOtp then sends ValidateBeneficiary, and success there fetches the payee list again
 * into UserModel. Both sheets share one keypad state: pinDisplay points at the open sheet's field
 * and appendDigit builds enteredPin, so only one sheet takes digits at a time.
 */
package app.payee2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.CustomRadionButtonGroup;
import com.misanor.rscb.utils.ErrorDialogListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.BeneficiaryRequestBuilder;
import network.ApiClient;
import session.SessionStore;

/**
 * Adds a payee: within bank (RSCB), other bank (account and IFSC) or mobile (MMID). The form is
 * confirmed with the TPIN (AddBeneficiary), then with the OTP the bank sends to the customer's
 * mobile (ValidateBeneficiary). Both are typed on a shuffled keypad.
 */
public final class AddPayeeFragment extends Fragment
        implements Response.Listener<Object>, Response.ErrorListener, ErrorDialogListener {

    public static int mode;

    public View rootView;
    public ProgressDialog progressDialog;

    // Payee kind: "RSCB", "ACCOUNT" or "MOBILE" (subtype "MMID"); bank label sent on resend.
    public String payeeType = "RSCB";
    public String payeeSubType = "";
    public String bankName = "RSCB";
    /**
     * "Y" only when the IsFav argument is "Y", and sent as is with AddBeneficiary.
     */
    public String isFavourite = "N";

    public CustomRadionButtonGroup payeeTypeGroup;
    public LinearLayout accountLayout;
    public LinearLayout homeBankLayout;
    public LinearLayout otherBankLayout;
    public LinearLayout mobileLayout;
    public EditText accountNumberInput;
    public EditText accountHolderNameInput;
    public EditText ifscInput;
    public EditText mobileInput;
    public EditText mmidInput;
    public EditText payeeNameInput;
    public EditText nickNameInput;

    // Account types offered by the two spinners; index 0 is the "Select" placeholder.
    public Spinner jnkAccountSpinner;
    public Spinner otherAccountSpinner;
    public ArrayList<String> beneficiaryItems;
    public ArrayList<String> otherItems;
    public String selectedItem;

    // The values sent, taken from the form when it is submitted.
    public String payeeAccountNumber;
    public String payeeName;
    public String payeeNickName;
    public String payeeIfsc;
    public String payeeMobileNumber;
    public String payeeMmid;
    public String email = "null";
    /**
     * validateForm recomputes these three flags from payeeType on every submit. At most one is
     * true, and none is true if payeeType holds some other value.
     */
    public boolean isWithinBank;
    public boolean isOtherBank;
    public boolean isMobileTransfer;

    // TPIN sheet.
    public String tpin;
    public PinEntryEditText tpinInput;
    public BottomSheetDialog tpinDialog;

    // Shuffled keypad: digits go to enteredPin and are shown in pinDisplay.
    public BottomSheetDialog keypadSheet;
    public Vibrator vibrator;
    /**
     * Cleared when either sheet opens and after each request is built, so TPIN digits never carry
     * into the OTP.
     */
    public String enteredPin = "";
    public EditText pinDisplay;

    // OTP sheet.
    public String otp;
    public PinEntryEditText otpInput;
    public BottomSheetDialog otpDialog;
    public CountDownTimer otpTimer;
    public TextView countdownText;
    public TextView resendText;
    /**
     * Set back to 0 by each successful AddBeneficiary and raised by each successful ResendService
     * reply.
     */
    public int resendCount;

    public ErrorDialogListener dialogListener = this;

    /**
     * Adds one keypad digit to the PIN being typed (TPIN or OTP). The keypad closes at 4 digits.
     */
    public static void appendDigit(AddPayeeFragment fragment, String digit) {
        // Each key vibrates for 100 ms before the digit is added and shown in whichever sheet's
        // field pinDisplay points at.
        fragment.vibrator.vibrate(100L);
        fragment.enteredPin = fragment.enteredPin + digit;
        fragment.pinDisplay.setText(fragment.enteredPin);
        // The keypad closes only when the PIN reaches exactly 4 digits. For example, "12" plus "3"
        // keeps it open, and "123" plus "4" closes it.
        if (fragment.enteredPin.length() == 4 && fragment.keypadSheet != null) {
            fragment.keypadSheet.dismiss();
        }
    }

    /**
     * Sends AddBeneficiary with the payee's details and the TPIN. accountType is the account type
     * chosen in the spinner (none for a mobile payee).
     */
    public static void submitPayee(AddPayeeFragment fragment, String payeeType, String accountType) {
        Activity activity = fragment.getActivity();
        // Fields that do not fit the kind are sent empty. A mobile payee sends no account number
        // or IFSC, but does send the mobile number and MMID. An other-bank payee adds the IFSC. A
        // home-bank payee sends the account number only. A null accountType becomes "".
        JSONObject request = new BeneficiaryRequestBuilder(activity, BaseRequest.SubAction.AddBeneficiary, BaseRequest.Action.AddBeneficiary)
                .buildAddRequest(SessionStore.getInstance().getValue("FKDC"), payeeType, fragment.payeeName,
                        fragment.payeeNickName, fragment.isMobileTransfer ? "" : fragment.payeeAccountNumber,
                        fragment.isOtherBank ? fragment.payeeIfsc : "", accountType == null ? "" : accountType,
                        fragment.isMobileTransfer ? fragment.payeeMobileNumber : "",
                        fragment.isMobileTransfer ? fragment.payeeMmid : "", fragment.isFavourite, fragment.tpin);
        // The keypad buffer is cleared after the TPIN has gone into the request.
        fragment.enteredPin = "";
        fragment.sendRequest(activity, request, fragment.getString(R.string.str_payee2_adding_beneficiary),
                fragment.getString(R.string.please_wait), "AddBeneficiary");
    }

    /**
     * Sends ValidateBeneficiary with the OTP typed for the payee just added.
     */
    public static void submitOtp(AddPayeeFragment fragment, String payeeType) {
        Activity activity = fragment.getActivity();
        // The payee is named by payeeNickName, which must still hold the value sent with
        // AddBeneficiary; refreshForm clears only the inputs, not this field.
        JSONObject request = new BeneficiaryRequestBuilder(activity, BaseRequest.SubAction.ValidateBeneficiary, BaseRequest.Action.ValidateBeneficiary)
                .buildValidateRequest(SessionStore.getInstance().getValue("FKDC"), fragment.payeeNickName, fragment.otp);
        fragment.enteredPin = "";
        fragment.sendRequest(activity, request, fragment.getString(R.string.str_payee2_adding_beneficiary),
                fragment.getString(R.string.please_wait), "ValidateBeneficiary");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && "Y".equals(getArguments().getString("IsFav"))) {
            isFavourite = "Y";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_payee, container, false);
        payeeTypeGroup = rootView.findViewById(R.id.payeeTypeGroup);
        accountLayout = rootView.findViewById(R.id.llAddPayeeAccount);
        homeBankLayout = rootView.findViewById(R.id.llAddPayeeHomeBank);
        otherBankLayout = rootView.findViewById(R.id.llAddPayeeOtherBank);
        mobileLayout = rootView.findViewById(R.id.llAddPayeeMobile);
        accountNumberInput = rootView.findViewById(R.id.etAddPayeeAccountNumber);
        accountHolderNameInput = rootView.findViewById(R.id.etAddPayeeHolderName);
        ifscInput = rootView.findViewById(R.id.etAddPayeeIfsc);
        mobileInput = rootView.findViewById(R.id.etAddPayeeMobile);
        mmidInput = rootView.findViewById(R.id.etAddPayeeMmid);
        payeeNameInput = rootView.findViewById(R.id.etAddPayeeName);
        nickNameInput = rootView.findViewById(R.id.etAddPayeeNickName);
        jnkAccountSpinner = rootView.findViewById(R.id.spnAddPayeeHomeAccountType);
        otherAccountSpinner = rootView.findViewById(R.id.spnAddPayeeOtherAccountType);
        // The vibrator is taken here because appendDigit uses it on every key.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        beneficiaryItems = new ArrayList<>();
        beneficiaryItems.add(getString(R.string.str_payee2_select));
        beneficiaryItems.add(getString(R.string.str_payee2_savings));
        beneficiaryItems.add(getString(R.string.str_payee2_current));
        // A separate copy, so the two spinner adapters do not share one list.
        otherItems = new ArrayList<>(beneficiaryItems);
        jnkAccountSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, beneficiaryItems));
        otherAccountSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, otherItems));
        jnkAccountSpinner.setOnItemSelectedListener(new BeneficiarySpinnerListener(this));
        otherAccountSpinner.setOnItemSelectedListener(new OtherSpinnerItemSelectedListener(this));

        // The holder's name is looked up when the account number loses focus, and cleared when
        // the number is emptied.
        accountNumberInput.setOnFocusChangeListener(new AccountNumberFocusListener(this));
        accountNumberInput.addTextChangedListener(new ClearTextWatcher(this));

        View rscbButton = rootView.findViewById(R.id.payeeTypeJnk_rb);
        View otherButton = rootView.findViewById(R.id.payeeTypeOther_rb);
        View mobileButton = rootView.findViewById(R.id.mmid_rb);
        // The listeners are kept in locals so that the starting kind below can be applied by
        // calling onClick directly, just like a tap.
        RscbBankClickListener rscbListener = new RscbBankClickListener(this);
        OtherBankClickListener otherListener = new OtherBankClickListener(this);
        MobileOtpClick mobileListener = new MobileOtpClick(this);
        rscbButton.setOnClickListener(rscbListener);
        otherButton.setOnClickListener(otherListener);
        mobileButton.setOnClickListener(mobileListener);

        // The payee list tab that opened this screen picks the starting kind.
        String startType = getArguments() != null ? getArguments().getString("PayeeType") : null;
        // "OTHER" starts on other bank and "MMID" on mobile; anything else, including no
        // arguments, starts on the home bank.
        if ("OTHER".equals(startType)) {
            otherListener.onClick(otherButton);
        } else if ("MMID".equals(startType)) {
            mobileListener.onClick(mobileButton);
        } else {
            rscbListener.onClick(rscbButton);
        }

        Button addButton = rootView.findViewById(R.id.btnAddPayee);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TPIN sheet opens only after every field check passes.
                if (validateForm()) {
                    showTpinDialog();
                }
            }
        });
        return rootView;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Shows the fields of one payee kind: home bank, other bank or mobile.
     */
    public void setBankVisibility(boolean homeBank, boolean otherBank, boolean mobile) {
        // The account row is shared by home bank and other bank. For example, (false, false, true)
        // hides both account rows and shows only the mobile fields.
        accountLayout.setVisibility(homeBank || otherBank ? View.VISIBLE : View.GONE);
        homeBankLayout.setVisibility(homeBank ? View.VISIBLE : View.GONE);
        otherBankLayout.setVisibility(otherBank ? View.VISIBLE : View.GONE);
        mobileLayout.setVisibility(mobile ? View.VISIBLE : View.GONE);
    }

    public void loadRscbAccounts() {
        // Going back to the placeholder and emptying the form means a different payee kind never
        // inherits the previous values.
        jnkAccountSpinner.setSelection(0);
        refreshForm();
    }

    public void loadOtherBankAccounts() {
        otherAccountSpinner.setSelection(0);
        refreshForm();
    }

    /**
     * Empties the form for a new payee.
     */
    public void refreshForm() {
        accountNumberInput.setText("");
        accountHolderNameInput.setText("");
        // The holder name is unlocked again, because an earlier name lookup may have filled it and
        // disabled it.
        accountHolderNameInput.setEnabled(true);
        ifscInput.setText("");
        mobileInput.setText("");
        mmidInput.setText("");
        payeeNameInput.setText("");
        nickNameInput.setText("");
        selectedItem = null;
    }

    /**
     * Checks the fields of the chosen payee kind and keeps their values for the requests.
     */
    public boolean validateForm() {
        String message = null;
        isWithinBank = "RSCB".equals(payeeType);
        isOtherBank = "ACCOUNT".equals(payeeType);
        isMobileTransfer = "MOBILE".equals(payeeType);
        payeeAccountNumber = accountNumberInput.getText().toString().trim();
        // The IFSC is upper-cased before its length check and before it is sent.
        payeeIfsc = ifscInput.getText().toString().trim().toUpperCase();
        payeeMobileNumber = mobileInput.getText().toString().trim();
        payeeMmid = mmidInput.getText().toString().trim();
        payeeNickName = nickNameInput.getText().toString().trim();
        // A mobile payee's name comes from the payee name field; the account kinds use the holder
        // name field.
        payeeName = isMobileTransfer ? payeeNameInput.getText().toString().trim()
                : accountHolderNameInput.getText().toString().trim();
        if (isMobileTransfer) {
            // Only lengths are checked, not the kind of characters: the mobile number must be 10
            // characters, the MMID 7, and the IFSC 11 for other bank only.
            if (payeeMobileNumber.length() != 10) {
                message = getString(R.string.str_payee2_enter_mobile);
            } else if (payeeMmid.length() != 7) {
                message = getString(R.string.str_payee2_enter_mmid);
            } else if (payeeName.isEmpty()) {
                message = getString(R.string.str_payee2_enter_payee_name);
            }
        } else {
            if (payeeAccountNumber.isEmpty()) {
                message = getString(R.string.str_payee2_enter_account_number);
            } else if (payeeName.isEmpty()) {
                message = getString(R.string.str_payee2_enter_holder_name);
            } else if (isOtherBank && payeeIfsc.length() != 11) {
                message = getString(R.string.str_payee2_enter_ifsc);
            }
        }
        // The nickname is checked last and only when everything else passed. For example, an empty
        // account number and an empty nickname show only the account number message.
        if (message == null && payeeNickName.isEmpty()) {
            message = getString(R.string.str_empty_nick_name);
        }
        if (message != null) {
            AppUtils.showSnackbar(rootView, getActivity(), message);
            return false;
        }
        return true;
    }

    /**
     * The TPIN sheet: the TPIN is typed on the shuffled keypad, then confirmed.
     */
    public void showTpinDialog() {
        View pinLayout = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        tpinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ImageView btnClose = pinLayout.findViewById(R.id.btnClose);
        LinearLayout overLay = pinLayout.findViewById(R.id.dummyView);
        TextView tvMTPIN = pinLayout.findViewById(R.id.tvMTPIN);
        Button btnConfirm = pinLayout.findViewById(R.id.btnConfirmPayee);
        tpinInput = pinLayout.findViewById(R.id.etAddPayeePin);
        // pinDisplay is aimed at the TPIN field, so appendDigit writes the keypad digits there.
        pinDisplay = tpinInput;
        enteredPin = "";
        // The system keyboard is suppressed; a tap goes to KeyboardOpenListener with the overlay
        // view instead.
        tpinInput.setShowSoftInputOnFocus(false);
        tpinInput.setOnClickListener(new KeyboardOpenListener(this, overLay));
        tpinInput.addTextChangedListener(new TpinLengthColorWatcher(this, tvMTPIN));
        tpinInput.setOnEditorActionListener(new TpinEditorActionListener2(this));
        btnConfirm.setOnClickListener(new ConfirmClickListener(this));
        btnClose.setOnClickListener(new DismissClickListener2(this));
        tpinDialog.setContentView(pinLayout);
        // Not cancellable, so the sheet closes only through its own buttons or the flow that
        // follows.
        tpinDialog.setCancelable(false);
        tpinDialog.show();
    }

    /**
     * The OTP sheet, with a 120 s countdown before the OTP can be sent again.
     */
    public void showOtpDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirm = contentView.findViewById(R.id.btnConfirmPayee);
        ImageView btnClose = contentView.findViewById(R.id.btnClose);
        TextView title = contentView.findViewById(R.id.tvOtp);
        TextView mobileNumberTv = contentView.findViewById(R.id.tvOtpBsMobileNo);
        LinearLayout dummyView = contentView.findViewById(R.id.dummyView);
        otpInput = contentView.findViewById(R.id.etAddPayeeOtp);
        resendText = contentView.findViewById(R.id.tvOtpResend);
        countdownText = contentView.findViewById(R.id.tvOtpCountDown);
        mobileNumberTv.setText(getString(R.string.enter_otp_sent_to_number,
                AppUtils.maskMobileNumber(SessionStore.getInstance().getValue("FKDC"))));
        // pinDisplay is pointed at the OTP field and the buffer is cleared, so the keypad now
        // feeds the OTP.
        pinDisplay = otpInput;
        enteredPin = "";
        otpInput.setShowSoftInputOnFocus(false);
        otpInput.setOnClickListener(new ShowKeyboardListener(this, dummyView));
        otpInput.addTextChangedListener(new OtpLengthWatcher(this, title));
        otpInput.setOnEditorActionListener(new OtpEditorActionListener(this));
        btnConfirm.setOnClickListener(new OtpSubmitClick(this));
        btnClose.setOnClickListener(new CancelTimerDismissClick(this));
        // Underlines the resend link.
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendText.setOnClickListener(new ResendOtpClickListener2(this));
        // The countdown starts each time the sheet opens.
        otpTimer = new OtpCountdownTimer(this);
        otpTimer.start();
        otpDialog.setContentView(contentView);
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    /**
     * Sends a request with a progress dialog titled title; the reply comes back tagged tag.
     */
    public void sendRequest(Context context, JSONObject request, String title, String message, String tag) {
        // When offline, only a message is shown and nothing is sent. The dialog is shown only when
        // the context is a live Activity.
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, title, message, true);
                progressDialog.setCancelable(false);
            }
            // Replies come back to this fragment's onResponse or onErrorResponse.
            ApiClient.getInstance(context).sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, context, getString(R.string.no_network));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Object object) {
        // The dialog is dismissed before the isAdded check, so it closes even when the reply
        // arrives after the fragment is detached.
        dismissProgress();
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject response = (JSONObject) object;
            if (response.has("data")) {
                response = response.getJSONObject("data");
            }
            // Which request this reply answers is read from ApiClient.currentRequest.
            String tag = ApiClient.currentRequest.action;
            // optString gives "" for a missing key, so a missing status counts as a failure and a
            // missing msg shows an empty message, with no exception.
            boolean success = "00".equals(response.optString("status"));
            String message = response.optString("msg");
            if (tag.equalsIgnoreCase("accountHolderName")) {
                // A known home bank account fills in (and locks) its holder's name.
                JSONObject parameters = response.optJSONObject("responseParameter");
                // A failed lookup or an empty name leaves the holder name editable for manual
                // entry.
                if (success && parameters != null && !parameters.optString("accountHolderName").isEmpty()) {
                    accountHolderNameInput.setText(parameters.optString("accountHolderName"));
                    accountHolderNameInput.setEnabled(false);
                } else {
                    accountHolderNameInput.setEnabled(true);
                }
            } else if (tag.equalsIgnoreCase("AddBeneficiary")) {
                if (success) {
                    // The new OTP starts with a fresh resend count.
                    resendCount = 0;
                    showOtpDialog();
                } else {
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                }
            } else if (tag.equalsIgnoreCase("ValidateBeneficiary")) {
                if (success) {
                    // The countdown is stopped before the sheet closes.
                    if (otpTimer != null) {
                        otpTimer.cancel();
                    }
                    otpDialog.dismiss();
                    // The cached payee list is out of date: fetch it again.
                    UserModel.getInstance().premiumUser = true;
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                    refreshForm();
                    sendRequest(getActivity(), new BeneficiaryRequestBuilder(getActivity(), BaseRequest.SubAction.ViewBeneficiary, BaseRequest.Action.ViewBeneficiary)
                                    .buildViewBeneficiaryRequest(SessionStore.getInstance().getValue("FKDC")),
                            "", getString(R.string.please_wait), "ViewBeneficiary");
                } else {
                    // On failure the OTP sheet and its countdown stay as they are, so the OTP can
                    // be typed again.
                    AppUtils.showToast(getActivity(), message);
                }
            } else if (tag.equalsIgnoreCase("ResendService")) {
                if (success) {
                    resendCount++;
                    if (otpTimer != null) {
                        otpTimer.cancel();
                    }
                    // A fresh timer restarts the countdown for the new OTP.
                    otpTimer = new OtpCountdownTimer(this);
                    otpTimer.start();
                } else {
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                }
            } else if (tag.equalsIgnoreCase("ViewBeneficiary")) {
                JSONObject parameters = response.optJSONObject("responseParameter");
                if (success && parameters != null && parameters.has("beneficiaries")) {
                    JSONArray beneficiaries = parameters.getJSONArray("beneficiaries");
                    // The cached list is cleared before it is filled, so payees are not
                    // duplicated. Each entry's JSON string is mapped to a Beneficiary by Gson.
                    UserModel.getInstance().beneficiaries.clear();
                    for (int i = 0; i < beneficiaries.length(); i++) {
                        UserModel.getInstance().beneficiaries.add(new Gson().fromJson(beneficiaries.getString(i), Beneficiary.class));
                    }
                    UserModel.getInstance().premiumUser = false;
                }
            }
        } catch (JSONException e) {
            // JSON errors are only logged, and no message is shown.
            AppUtils.logException(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        // Any transport error shows the no-network message, but only while the fragment is
        // attached.
        if (isAdded()) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
        }
    }

    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onDestroyView() {
        // The OTP countdown is cancelled so it does not keep running after the view is destroyed.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroyView();
    }
}
