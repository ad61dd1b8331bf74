/*
 * Runs a money-transfer screen in two modes. Self mode moves money between the user's own accounts
 * through fromAccountSpinner and toAccountSpinner. Payee mode debits a picked account through
 * debitFromSpinner and pays a saved beneficiary from transferToSpinner. Each picker writes into
 * the shared transferModel, and Proceed validates the form and opens a confirmation sheet. Server
 * replies are chained through onResponse: a valid TPIN requests an OTP, the OTP sheet verifies it,
 * and a verified OTP triggers transferFunds, whose success opens SuccessFragment. Every call goes
 * through sendRequest, and onResponse picks its branch from requestHelper's current action, so one
 * request should be in flight at a time.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.account.AllAcountsActivity;
import com.misanor.rscb.fundTransfer.ManagePayeeActivity;
import com.misanor.rscb.fundTransfer.TransferLimitActivity;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.CustomRadionButtonGroup;
import com.misanor.rscb.utils.JnkApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.accounts.BalanceRefresh;
import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import app.model2.DeviceIdProvider;
import app.ui.success.SuccessFragment;
import helpers.AmountIconDrawable;
import helpers.DigitsInputFilter;
import helpers.LocationSettingsFailureListener;
import helpers.LocationSettingsHelper;
import helpers.LocationSettingsSuccessListener;
import session.SessionStore;
import app.model.CategoryItem;
import navigation.FragmentNavigator;
import security.CredentialEncoder;
import network.ApiClient;
import otp.OtpRequestBuilder;
import app.request.BeneficiaryRequestBuilder;

/**
 * The fragment is its own click listener and its own Volley success and error listener, so every
 * button and every server reply in the flow comes back to onClick, onResponse or onErrorResponse
 * on this instance.
 */
public final class FundTransferFragment extends Fragment
        implements View.OnClickListener,
        Response.ErrorListener,
        Response.Listener<JSONObject> {

    /**
     * Digits typed so far for the PIN or OTP. It is shared by appendDigitToPin and
     * appendDigitToOtp, and onResponse resets it to "" after TPIN and OTP replies so the next
     * attempt starts empty.
     */
    public String enteredPin = "";
    public TextView fromAccountLabel;
    public TextView toAccountLabel;
    public PinEntryEditText otpPinEntry;
    public PinEntryEditText otpEntry;
    public Button proceedButton;
    public TextView managePayeeButton;
    public TextView availableBalanceText;
    public TextView amountInWords;
    public RelativeLayout fromAccountLayout;
    public RelativeLayout toAccountLayout;
    public LinearLayout transferNoteLayout;
    /**
     * RSCB-type active beneficiaries. loadBeneficiaries fills it and appends it last to the payee
     * list.
     */
    public ArrayList<Beneficiary> rscbBeneficiaries;
    public Spinner debitFromSpinner;
    public RelativeLayout debitAccountLayout;
    public ImageView refreshImage;
    public Spinner transferToSpinner;
    public LinearLayout amountLayout;
    /**
     * Self-mode target accounts. Index 0 is always a "Select" placeholder, so spinner position i
     * maps straight to toAccounts.get(i) and position 0 means nothing chosen.
     */
    public ArrayList<AccountModel> toAccounts;
    public LinearLayout remarksLayout;
    public LinearLayout impsNeftLayout;
    public TextView enterRemarkText;
    public TextView resendText;
    public TextView countdownText;
    public TextView fundDescription;
    /**
     * Remark choices for remarkSpinner: a "Select" placeholder followed by each entry parsed from
     * the session's "RL" value.
     */
    public ArrayList<CategoryItem> remarkOptions;
    public Spinner remarkSpinner;
    /**
     * Remark chosen from the spinner. It is used on Proceed only while the free-text remark box is
     * hidden.
     */
    public String selectedRemark;
    public FragmentActivity activity;
    /**
     * These look up the same view IDs as impsRadio, neftRadio and rtgsRadio below, so each pair
     * refers to one RadioButton, and checking either name checks both.
     */
    public RadioButton impsRadioDetail, neftRadioDetail, rtgsRadioDetail;
    public BottomSheetDialog otpDialog;
    public Vibrator vibrator;
    public CustomRadionButtonGroup payeeTypeGroup;
    public RadioButton selfRadio;
    public RadioButton payeeRadio;
    public FusedLocationProviderClient locationClient;
    /**
     * Becomes credData in the FundsTransferService request. It is passed through
     * CredentialEncoder.encode there, not sent as entered.
     */
    public String tpinValue = "";
    /**
     * Request code matched in onRequestPermissionsResult to tell the location permission reply
     * apart from other permission requests.
     */
    public static final int LOCATION_REQUEST_CODE = 1000;
    public String selectedAccountNo;
    public Spinner fromAccountSpinner;
    public Spinner toAccountSpinner;
    public EditText descriptionInput;
    /**
     * Accounts the user may debit, with a "Select" placeholder at 0. In self mode it feeds
     * fromAccountSpinner, and switching to payee mode rebuilds it for debitFromSpinner. Both
     * pickers index into it.
     */
    public ArrayList<AccountModel> fromAccounts;
    public ArrayList<Beneficiary> selectBeneficiaries;
    /**
     * Payee-mode target list. After loadBeneficiaries it is the same list object as UserModel's
     * beneficiaryCache with a placeholder inserted at index 0, so changes to one show in the
     * other.
     */
    public ArrayList<Beneficiary> transferBeneficiaries;
    public LocationRequest locationRequest;
    public EditText amountInput;
    public TextView debitAccountLabel;
    public TextView debitBalanceText;
    public TextView transferToLabel;
    public RadioButton impsRadio, neftRadio, rtgsRadio;
    public String beneType;
    public BottomSheetDialog bottomSheet;
    public LocationUpdateCallback locationListener;
    /**
     * Raw balance string of the picked debit account. Proceed strips spaces and the rupee sign
     * from it before comparing it with the amount.
     */
    public String availableBalance;
    public Resources resources;
    public CardView fromCard;
    public CardView toCard;
    /**
     * Account number passed in the "Account" argument. Whichever self-mode spinner lists it gets
     * it selected.
     */
    public String preselectedAccount;
    /**
     * Target identifier shown on confirmation. It holds the beneficiary's MMID instead of an
     * account number for MOBILE-type payees.
     */
    public String payeeAccountNo = "";
    /**
     * Single transfer record shared by the pickers, Proceed, the confirmation sheet, transferFunds
     * and the success screen. Each step reads what the earlier steps wrote.
     */
    public FundTransferModel transferModel = FundTransferModel.newTransfer();
    public String selectedAccountType;
    public String toAccountType;
    /**
     * Payment mode the pickers set: "INTRA" for self or RSCB payees, "IMPS_P2P" for MMID payees
     * and "IMPS_P2A" for account payees. Proceed may replace it with NEFT or RTGS in
     * transferModel.
     */
    public String transferType;
    /**
     * Payee category label: "Self Account", "RSCB", "Other Bank" or "MMID". showConfirmation and
     * buildSuccessFields branch on substrings of the copy kept in transferModel.payeeType.
     */
    public String transferMode;
    public String rrn;
    /**
     * Amount text as typed, trimmed on Proceed. It is sent raw to OTP generation and formatted by
     * transferFunds.
     */
    public String amount;
    public String remarks;
    /**
     * Whole-rupee amount shown in words under the amount box. It is set on every non-empty text
     * change.
     */
    public int amountValue;
    /**
     * Count of ResendService replies received, incremented before the reply status is checked.
     */
    public int resendNo = 0;
    public String otpType = "FUND_OTP";
    /**
     * OTP digits that verifyOtp sends for verification.
     */
    public String otpValue;
    public String referenceNumber;
    public String[] remarkLabels;
    public View rootView;
    public ProgressDialog progressDialog;
    /**
     * Client that sent the latest request. onResponse reads its currentRequest.action to decide
     * which reply it is handling.
     */
    public ApiClient requestHelper;
    /**
     * Countdown for the OTP resend link. showOtpDialog starts a new one, and a successful resend
     * cancels it and starts another.
     */
    public OtpCountDownTimer2 resendTimer;

    /**
     * Adds one digit to the shared enteredPin with a 100 ms vibration and mirrors it into
     * otpPinEntry. When the fourth digit arrives the keypad sheet in bottomSheet is dismissed.
     * Example: "12" plus "3" gives "123" and the sheet stays; adding "4" gives "1234" and the
     * sheet closes.
     */
    public static void appendDigitToPin(FundTransferFragment fragment, String digit) {
        fragment.vibrator.vibrate(100L);
        String pin = fragment.enteredPin = fragment.enteredPin + digit;
        fragment.otpPinEntry.setText(pin);
        if (fragment.enteredPin.length() == 4) {
            fragment.bottomSheet.dismiss();
        }
    }

    /**
     * Same as appendDigitToPin but writes into otpEntry, the field on the OTP sheet. Both methods
     * share enteredPin, so a PIN left over from the TPIN step would continue here unless a reply
     * has cleared it.
     */
    public static void appendDigitToOtp(FundTransferFragment fragment, String digit) {
        fragment.vibrator.vibrate(100L);
        String pin = fragment.enteredPin = fragment.enteredPin + digit;
        fragment.otpEntry.setText(pin);
        if (fragment.enteredPin.length() == 4) {
            fragment.bottomSheet.dismiss();
        }
    }

    /**
     * Builds the ValidateTPINService payload for the given PIN. The PIN goes out only as credData
     * from CredentialEncoder.encode. The device block sends most fields as empty
     * strings, and only entityId, deviceId, mobileNo and isActive carry values.
     */
    public static void validateTpin(FundTransferFragment fragment, String pin) {
        FragmentActivity context = fragment.getActivity();
        BeneficiaryRequestBuilder requestBuilder = new BeneficiaryRequestBuilder(fragment.getActivity(),
                BaseRequest.SubAction.ValidateTPINService, BaseRequest.Action.ValidateTPINService);
        // Session value "FKDC" is used as the mobile number in both inputParam and the outer
        // request, and again for the OTP requests later in the flow.
        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        JSONObject inputParam = requestBuilder.inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "RSCB");
            requestBuilder.inputParam.put("mobileNo", mobileNo);
            requestBuilder.inputParam.put("credData", CredentialEncoder.encode(pin));
            requestBuilder.inputParam.put("language", "en_US");
            JSONObject device = new JSONObject();
            device.put("entityId", "RSCB");
            device.put("deviceId", DeviceIdProvider.getDeviceId(BeneficiaryRequestBuilder.appContext));
            device.put("mobileNo", mobileNo);
            device.put("deviceVersion", "");
            device.put("location", "");
            device.put("deviceIp", "");
            device.put("deviceOs", "");
            device.put("telecom", "");
            device.put("isActive", "Y");
            device.put("imei1", "");
            device.put("operatorId", "");
            device.put("simSerialNo", "");
            requestBuilder.inputParam.put("device", device);
            requestBuilder.request.put("mobileNo", mobileNo);
            requestBuilder.request.put("solID", SessionStore.getInstance().getValue("solID"));
            requestBuilder.request.put("sessionId", "");
            requestBuilder.request.put("deviceId", DeviceIdProvider.getDeviceId(BeneficiaryRequestBuilder.appContext));
            requestBuilder.request.put("customerId", SessionStore.getInstance().getValue("THMD"));
            requestBuilder.request.put("inputParam", requestBuilder.inputParam);
            requestBuilder.request.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        // The reply comes back to onResponse under "ValidateTPINService". Status "00" there
        // requests an OTP, and "01" clears enteredPin so the PIN can be re-entered.
        fragment.sendRequest(context, requestBuilder.request, fragment.getString(com.misanor.rscb.R.string.please_wait),
                "ValidateTPINService");
    }

    /**
     * Sends otpValue for the session's mobile number. A "00" reply with responseParameter in
     * onResponse starts transferFunds, and "01" shows the server message and clears enteredPin.
     */
    public static void verifyOtp(FundTransferFragment fragment) {
        fragment.sendRequest(fragment.getActivity(),
                new OtpRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.OtpVerificationsService,
                        BaseRequest.Action.OtpVerificationsService)
                        .buildVerifyRequest(SessionStore.getInstance().getValue("FKDC"), fragment.otpValue),
                fragment.getString(com.misanor.rscb.R.string.please_wait), "OtpVerificationsService");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them preselectedAccount stays null and no account is
        // preselected.
        if (getArguments() != null) {
            getArguments().getString("flowIdentifier");
            // Matched case-insensitively against account numbers in loadFromAccounts,
            // loadToAccounts and the from-spinner's placeholder branch.
            preselectedAccount = getArguments().getString("Account");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(com.misanor.rscb.R.layout.fragment_fund_transfer_new, container, false);
        // Assumes the host is an AppCompatActivity with a support action bar. Otherwise the cast
        // or requireNonNull throws before any view is set up.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(com.misanor.rscb.R.string.str_lbl_fund_transfer);
        resources = getResources();

        TextView fromAccountTextView = rootView.findViewById(com.misanor.rscb.R.id.tvFromAccount);
        TextView fromLabel = rootView.findViewById(com.misanor.rscb.R.id.lblFrom);
        TextView accountTypeTextView = rootView.findViewById(com.misanor.rscb.R.id.tvAccType);
        TextView fromAccountNumberTextView = rootView.findViewById(com.misanor.rscb.R.id.tvFromAccountNumber);
        TextView fromAccountBalanceTextView = rootView.findViewById(com.misanor.rscb.R.id.tvAvlBalance);
        TextView toAccountBalanceTextView = rootView.findViewById(com.misanor.rscb.R.id.tvToAvlBalance);
        TextView toAccountNumberTextView = rootView.findViewById(com.misanor.rscb.R.id.tvToAccount);
        TextView toLabel = rootView.findViewById(com.misanor.rscb.R.id.lblToAccount);
        TextView toAccountTypeTextView = rootView.findViewById(com.misanor.rscb.R.id.tvToAccountType);
        TextView transferToTextView = rootView.findViewById(com.misanor.rscb.R.id.tvToAccountNumber);
        impsRadio = rootView.findViewById(com.misanor.rscb.R.id.rbImpsFundTransfer);
        neftRadio = rootView.findViewById(com.misanor.rscb.R.id.rbNeftFundTransfer);
        rtgsRadio = rootView.findViewById(com.misanor.rscb.R.id.rbRTGSFundTransfer);
        amountLayout = rootView.findViewById(com.misanor.rscb.R.id.layoutAmount);
        TextView transferLimitsTextView = rootView.findViewById(com.misanor.rscb.R.id.tv_transfer_limits);
        transferLimitsTextView.setOnClickListener(this);
        amountInput = rootView.findViewById(com.misanor.rscb.R.id.etAmount);
        amountInput.setCompoundDrawablesWithIntrinsicBounds(new AmountIconDrawable(), null, null, null);
        amountInput.setCompoundDrawablePadding(30);
        amountInput.setFilters(new InputFilter[]{new DigitsInputFilter(6)});
        descriptionInput = rootView.findViewById(com.misanor.rscb.R.id.etDescription);
        ImageView ivFromArrow = rootView.findViewById(com.misanor.rscb.R.id.ivFromArrow);
        ImageView ivToArrow = rootView.findViewById(com.misanor.rscb.R.id.ivToArrow);
        // card background drawable
        fromCard = rootView.findViewById(com.misanor.rscb.R.id.fromCard);
        fromCard.setBackgroundResource(2131231141);
        toCard = rootView.findViewById(com.misanor.rscb.R.id.toCard);
        toCard.setBackgroundResource(2131231141);
        proceedButton = rootView.findViewById(com.misanor.rscb.R.id.btnFundsProceed);
        managePayeeButton = rootView.findViewById(com.misanor.rscb.R.id.btnManegePayee);
        // Same IDs as impsRadio, neftRadio and rtgsRadio above, so these fields receive the very
        // same views. The check listeners below style the buttons that Proceed and
        // showConfirmation read.
        impsRadioDetail = rootView.findViewById(com.misanor.rscb.R.id.rbImpsFundTransfer);
        neftRadioDetail = rootView.findViewById(com.misanor.rscb.R.id.rbNeftFundTransfer);
        rtgsRadioDetail = rootView.findViewById(com.misanor.rscb.R.id.rbRTGSFundTransfer);
        fundDescription = rootView.findViewById(com.misanor.rscb.R.id.txtFundDescription);
        impsNeftLayout = rootView.findViewById(com.misanor.rscb.R.id.impsNeftLayout);
        transferNoteLayout = rootView.findViewById(com.misanor.rscb.R.id.tv_tranfer_note_layout);
        payeeTypeGroup = rootView.findViewById(com.misanor.rscb.R.id.payeeTypeGroup);
        selfRadio = rootView.findViewById(com.misanor.rscb.R.id.rb_self_transfer);
        payeeRadio = rootView.findViewById(com.misanor.rscb.R.id.rb_payee_transfer);
        selfRadio.setOnClickListener(this);
        payeeRadio.setOnClickListener(this);
        fromAccountSpinner = rootView.findViewById(com.misanor.rscb.R.id.spn_from_account);
        toAccountSpinner = rootView.findViewById(com.misanor.rscb.R.id.spn_to_account);
        transferToSpinner = rootView.findViewById(com.misanor.rscb.R.id.spn_transfer_to_account);
        debitFromSpinner = rootView.findViewById(com.misanor.rscb.R.id.spn_debit_from_account);
        remarkSpinner = rootView.findViewById(com.misanor.rscb.R.id.spn_remark);
        availableBalanceText = rootView.findViewById(com.misanor.rscb.R.id.tv_available_bal_val);
        amountInWords = rootView.findViewById(com.misanor.rscb.R.id.tv_amount_in_words);
        fromAccountLabel = rootView.findViewById(com.misanor.rscb.R.id.tv_from_account);
        fromAccountLayout = rootView.findViewById(com.misanor.rscb.R.id.rl_from_account);
        debitAccountLabel = rootView.findViewById(com.misanor.rscb.R.id.tv_debit_account);
        debitAccountLayout = rootView.findViewById(com.misanor.rscb.R.id.rl_debit_from_account);
        debitBalanceText = rootView.findViewById(com.misanor.rscb.R.id.tv_debit_available_bal_val);
        transferToLabel = rootView.findViewById(com.misanor.rscb.R.id.tv_transfer_to_account);
        transferToLayout = rootView.findViewById(com.misanor.rscb.R.id.rl_transfer_to_account);
        toAccountLabel = rootView.findViewById(com.misanor.rscb.R.id.tv_to_account);
        toAccountLayout = rootView.findViewById(com.misanor.rscb.R.id.rl_to_account);
        enterRemarkText = rootView.findViewById(com.misanor.rscb.R.id.tv_enter_remark);
        remarksLayout = rootView.findViewById(com.misanor.rscb.R.id.ll_remarks);
        refreshImage = rootView.findViewById(com.misanor.rscb.R.id.img_refresh);
        refreshImage.setOnClickListener(this);

        fromCard.setOnClickListener(this);
        toCard.setOnClickListener(this);

        proceedButton.setOnClickListener(this);
        managePayeeButton.setOnClickListener(this);
        // Clears the amount, description, debit balance and spinner positions before any list is
        // loaded, so the screen always opens empty apart from any preselected account.
        resetFields();
        // Fills fromAccountSpinner. If preselectedAccount matches, the selection later fires the
        // from-spinner listener, which loads the target list without that account.
        loadFromAccounts();
        String remarks = SessionStore.getInstance().getValue("RL");
        // "RL" holds remark labels separated by a pipe. Pattern.quote is needed because split
        // takes a regex and a bare "|" would split between every character. Example: "Rent|Fees"
        // gives options "Select", "Rent", "Fees".
        remarkLabels = remarks.split(Pattern.quote("|"));
        remarkOptions = new ArrayList<>();
        CategoryItem is1 = new CategoryItem();
        is1.category = "Select";
        remarkOptions.add(is1);
        for (int i = 0; i < remarkLabels.length; i++) {
            CategoryItem is = new CategoryItem();
            is.category = remarkLabels[i];
            remarkOptions.add(is);
        }
        ModelArrayAdapter adapter = new ModelArrayAdapter(getActivity(), com.misanor.rscb.R.layout.spinner_fund, remarkOptions, 3);
        remarkSpinner.setAdapter(adapter);
        // Start in self mode: the from and to pickers are shown, and the payee pickers, refresh
        // icon and IMPS/NEFT/RTGS choice are hidden, matching what the self radio click sets
        // later.
        fromAccountLabel.setVisibility(View.VISIBLE);
        fromAccountLayout.setVisibility(View.VISIBLE);
        toAccountLabel.setVisibility(View.VISIBLE);
        toAccountLayout.setVisibility(View.VISIBLE);
        debitAccountLabel.setVisibility(View.GONE);
        debitAccountLayout.setVisibility(View.GONE);
        transferToLabel.setVisibility(View.GONE);
        transferToLayout.setVisibility(View.GONE);
        refreshImage.setVisibility(View.GONE);
        impsNeftLayout.setVisibility(View.GONE);
        transferNoteLayout.setVisibility(View.GONE);

        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {

                // Choosing "Type your own (Option)" reveals the free-text remark box and leaves
                // selectedRemark at its previous value. Proceed then takes the remark from
                // descriptionInput because remarksLayout is visible.
                if (remarkOptions.get(selectedItemPosition).category.equalsIgnoreCase("Type your own (Option)")) {
                    enterRemarkText.setVisibility(View.VISIBLE);
                    remarksLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any other entry, "Select" at position 0 included, becomes selectedRemark and
                    // hides the text box. Proceed still rejects position 0 while the box is
                    // hidden.
                    selectedRemark = remarkOptions.get(selectedItemPosition).category;
                    enterRemarkText.setVisibility(View.GONE);
                    remarksLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text leaves amountValue and the words from the previous value untouched.
                if (s != null) {
                    String currentFieldText = s.toString();
                    if (!currentFieldText.equalsIgnoreCase("")) {
                        String mAmount = s.toString().trim();
                        // A decimal amount is rounded to whole rupees for the words only. Example:
                        // "1500.6" is formatted by "%.0f" to "1501", so amountValue is 1501, while
                        // Proceed still uses the typed "1500.6".
                        if (mAmount.contains(".")) {
                            mAmount = String.format("%.0f", Double.valueOf(mAmount));
                            amountValue = Integer.parseInt(mAmount);
                            // toTitleCase capitalises each space-separated word of the combined
                            // text before it is shown.
                            amountInWords.setText(toTitleCase(AppUtils.amountInWords(amountValue) + "Rupees Only"));
                        } else {
                            amountValue = Integer.parseInt(mAmount);
                            amountInWords.setText(toTitleCase(AppUtils.amountInWords(amountValue) + "Rupees Only"));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fromAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select" placeholder and is handled by the else branch.
                if (i > 0) {
                    // A balance that a transfer changed is asked of the bank first; its reply picks again.
                    if (BalanceRefresh.ifStale(getActivity(), fromAccounts.get(i), () -> onItemSelected(adapterView, view, i, l))) {
                        return;
                    }
                    // Only reached when the balance is current, either at once or on the re-entry
                    // that BalanceRefresh triggers after its reply.
                    availableBalanceText.setVisibility(View.VISIBLE);
                    String balance = fromAccounts.get(i).getBalance();
                    availableBalance = balance;
                    // A balance containing "-" is shown exactly as stored. Any other balance is
                    // parsed and reformatted in Indian currency style, and a null balance leaves
                    // the label's old text in place.
                    if (balance != null && balance.contains("-")) {
                        availableBalanceText.setText("Available Balance  " + balance);
                    } else if (balance != null && !balance.contains("-")) {
                        double availBalance = parseAmount(balance);
                        String availableBalText = AppUtils.formatCurrencyIndia(availBalance);
                        availableBalanceText.setText("Available Balance  " + availableBalText);
                    }
                    selectedAccountNo = fromAccounts.get(i).getAccNum();
                    selectedAccountType = fromAccounts.get(i).getAccType();
                    // The picked account's number, type and raw balance go into transferModel so
                    // the confirmation and success screens can show them.
                    transferModel.fromAccountNo = selectedAccountNo;
                    transferModel.fromAccountType = selectedAccountType;
                    transferModel.fromAccountBalance = balance;
                    // The button label doubles as state. onClick treats "Proceed" as a request to
                    // validate and confirm, and any other label opens ManagePayeeActivity.
                    proceedButton.setText("Proceed");
                    // Rebuilds the target list without the account just picked, so an account
                    // can't be chosen as both source and target.
                    loadToAccounts();
                } else {
                    availableBalanceText.setVisibility(View.GONE);
                    // Clearing the balance makes Proceed skip the balance check, since
                    // walletBalance stays 0.
                    availableBalance = "";
                    proceedButton.setText("Manage Payee");
                    selectedAccountType = "";
                    selectedAccountNo = "";
                    // With no source chosen, the target list holds every eligible account with
                    // nothing excluded, and preselectedAccount is applied to it again.
                    toAccounts = new ArrayList<>();
                    AccountModel account = new AccountModel();
                    account.setAccNum("Select");
                    toAccounts.add(account);
                    toAccounts.addAll(UserModel.getInstance().getEligibleAccounts());
                    DropdownAdapter adapter = new DropdownAdapter(getActivity(), com.misanor.rscb.R.layout.spinner_fund, toAccounts, 3);
                    toAccountSpinner.setAdapter(adapter);
                    for (int j = 0; j < toAccounts.size(); j++) {
                        // If preselectedAccount is in this list it is selected and the label goes
                        // back to "Proceed", even though no source account is selected yet.
                        if (preselectedAccount != null && !preselectedAccount.equalsIgnoreCase("")
                                && toAccounts.get(j).getAccNum().equalsIgnoreCase(preselectedAccount)) {
                            toAccountSpinner.setSelection(j);
                            proceedButton.setText("Proceed");
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        toAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // A self transfer is always "INTRA" with category "Self Account", and the
                    // payee name is taken from the target account's customer name.
                    payeeAccountNo = toAccounts.get(position).getAccNum();
                    transferModel.toAccountNo = payeeAccountNo;
                    toAccounts.get(position).getAccType();
                    toAccountType = toAccounts.get(position).getAccType();
                    transferType = "INTRA";
                    transferMode = "Self Account";
                    // A missing account type is stored as "N/A" so later screens never show null.
                    transferModel.payeeAccountType = (toAccountType == null) ? "N/A" : toAccountType;
                    transferModel.payeeType = transferMode;
                    transferModel.payeeName = toAccounts.get(position).getCustomerName();
                    transferModel.paymentMode = transferType;
                } else {
                    payeeAccountNo = "";
                    toAccountType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        debitFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Payee-mode debit picker. It writes the same transferModel fields as the
                // self-mode from picker, availableBalance included.
                if (i > 0) {
                    // Same stale-balance check as the self-mode picker. The callback re-runs this
                    // method with the same position once the balance has been refreshed.
                    if (BalanceRefresh.ifStale(getActivity(), fromAccounts.get(i), () -> onItemSelected(adapterView, view, i, l))) {
                        return;
                    }
                    debitBalanceText.setVisibility(View.VISIBLE);
                    selectedAccountNo = fromAccounts.get(i).getAccNum();
                    String VisibleAmount = fromAccounts.get(i).getBalance();
                    availableBalance = VisibleAmount;
                    if (VisibleAmount != null && VisibleAmount.contains("-")) {
                        debitBalanceText.setText("Available Balance  " + VisibleAmount);
                    } else if (VisibleAmount != null && !VisibleAmount.contains("-")) {
                        double availBalance = parseAmount(VisibleAmount);
                        String availableBalText = AppUtils.formatCurrencyIndia(availBalance);
                        debitBalanceText.setText("Available Balance  " + availableBalText);
                    } else {
                        debitBalanceText.setVisibility(View.GONE);
                    }
                    selectedAccountNo = fromAccounts.get(i).getAccNum();
                    selectedAccountType = fromAccounts.get(i).getAccType();
                    transferModel.fromAccountNo = selectedAccountNo;
                    transferModel.fromAccountType = selectedAccountType;
                    transferModel.fromAccountBalance = VisibleAmount;
                } else {
                    // The placeholder hides the balance but leaves selectedAccountNo and
                    // transferModel holding the last real pick.
                    debitBalanceText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        transferToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // Choosing a payee reveals the amount box and the debit-account picker, which
                    // payee mode keeps hidden until then.
                    amountLayout.setVisibility(View.VISIBLE);
                    debitAccountLabel.setVisibility(View.VISIBLE);
                    debitAccountLayout.setVisibility(View.VISIBLE);
                    // Maps the beneficiary's transaction type to a category: RSCB gives "RSCB",
                    // ACCOUNT gives "Other Bank" with beneType "ACCOUNT", MOBILE gives "MMID". Any
                    // other type, or null, keeps transferMode and beneType from the previous pick.
                    if (transferBeneficiaries.get(position).getTransactionType() != null && transferBeneficiaries.get(position).getTransactionType().equalsIgnoreCase("RSCB")) {
                        transferMode = "RSCB";
                        beneType = "";
                    } else if (transferBeneficiaries.get(position).getTransactionType() != null && transferBeneficiaries.get(position).getTransactionType().equalsIgnoreCase("ACCOUNT")) {
                        transferMode = "Other Bank";
                        beneType = "ACCOUNT";
                    } else if (transferBeneficiaries.get(position).getTransactionType() != null && transferBeneficiaries.get(position).getTransactionType().equalsIgnoreCase("MOBILE")) {
                        transferMode = "MMID";
                        beneType = "";
                    }
                    String accountNo = transferBeneficiaries.get(position).getBeneAccNo();
                    // MMID payees are identified by their MMID on the confirmation sheet, so
                    // payeeAccountNo takes it. transferModel.toAccountNo below still gets the
                    // account number.
                    if ("MOBILE".equalsIgnoreCase(transferBeneficiaries.get(position).getTransactionType())){
                        payeeAccountNo = (String) transferBeneficiaries.get(position).getBeneMmid();
                    } else {
                        payeeAccountNo = accountNo;
                    }
                    transferModel.toAccountNo = accountNo;
                    toAccountType = transferBeneficiaries.get(position).getAccountType();

                    // Only ACCOUNT payees can choose IMPS, NEFT or RTGS, so the mode choice and
                    // transfer note are shown just for them.
                    if (beneType != null && beneType.equals("ACCOUNT")) {
                        impsNeftLayout.setVisibility(View.VISIBLE);
                        transferNoteLayout.setVisibility(View.VISIBLE);
                    } else {
                        impsNeftLayout.setVisibility(View.GONE);
                        transferNoteLayout.setVisibility(View.GONE);
                    }
                    transferModel.payeeAccountType = (transferBeneficiaries.get(position).getAccountType() == null) ? "N/A" : transferBeneficiaries.get(position).getAccountType();
                    transferModel.payeeType = (transferMode == null) ? "" : transferMode;
                    // RSCB payees are paid "INTRA". The payee name is stored as "Name (Nick)",
                    // e.g. "Asha K (Mom)".
                    if (transferMode != null && transferMode.equalsIgnoreCase("RSCB")) {
                        String beneName = transferBeneficiaries.get(position).getBeneName();
                        String beneNickName = transferBeneficiaries.get(position).getBeneNickName();
                        transferType = "INTRA";
                        transferModel.payeeName = beneName + " (" + beneNickName + ")";
                        transferModel.paymentMode = transferType;
                    } else {
                        String beneName = transferBeneficiaries.get(position).getBeneName();
                        String beneNickName = transferBeneficiaries.get(position).getBeneNickName();
                        String beneIfsc = transferBeneficiaries.get(position).getBeneIfsc();
                        String beneMobile = transferBeneficiaries.get(position).getBeneMobile();
                        transferModel.payeeName = beneName + " (" + beneNickName + ")";
                        // MMID payees use IMPS_P2P with MMID and mobile. Every other non-RSCB
                        // payee uses IMPS_P2A with IFSC and mobile. Proceed may later turn the P2A
                        // mode into NEFT or RTGS.
                        if (transferMode != null && transferMode.equalsIgnoreCase("MMID")) {
                            String beneMmid = "" + transferBeneficiaries.get(position).getBeneMmid();
                            transferModel.payeeMmid = beneMmid;
                            transferModel.payeeMobile = beneMobile;
                            transferType = "IMPS_P2P";
                            transferModel.paymentMode = transferType;
                        } else {
                            transferType = "IMPS_P2A";
                            transferModel.paymentMode = transferType;
                            transferModel.payeeIfsc = beneIfsc;
                            transferModel.payeeMobile = beneMobile;
                        }
                    }
                    // In payee mode this label is what lets Proceed run, and only a real payee
                    // pick sets it.
                    proceedButton.setText("Proceed");
                } else {
                    // Back on the placeholder, the payee fields are cleared and the button reverts
                    // to opening ManagePayeeActivity.
                    payeeAccountNo = "";
                    toAccountType = "";
                    beneType = "";
                    proceedButton.setText("Manage Payee");
                    impsNeftLayout.setVisibility(View.GONE);
                    transferNoteLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each of the three mode buttons styles itself here: checked shows the mode description
        // with a green background and primary text colour, unchecked restores the outline and grey
        // text. fundDescription is never hidden again once shown.
        impsRadioDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {

                if (bChecked) {
                    fundDescription.setVisibility(View.VISIBLE);
                    fundDescription.setText(getResources().getString(com.misanor.rscb.R.string.str_imps_details));
                    impsRadioDetail.setBackgroundResource(com.misanor.rscb.R.drawable.et_green_background);
                    impsRadioDetail.setTextColor(getResources().getColor(com.misanor.rscb.R.color.colorPrimary));
                } else {
                    impsRadioDetail.setBackgroundResource(com.misanor.rscb.R.drawable.bg_btn_outline_rb);
                    impsRadioDetail.setTextColor(Color.GRAY);
                }
            }
        });

        neftRadioDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {

                if (bChecked) {
                    fundDescription.setVisibility(View.VISIBLE);
                    fundDescription.setText(getResources().getString(com.misanor.rscb.R.string.str_neft_details));
                    neftRadioDetail.setBackgroundResource(com.misanor.rscb.R.drawable.et_green_background);
                    neftRadioDetail.setTextColor(getResources().getColor(com.misanor.rscb.R.color.colorPrimary));
                } else {
                    neftRadioDetail.setBackgroundResource(com.misanor.rscb.R.drawable.bg_btn_outline_rb);
                    neftRadioDetail.setTextColor(Color.GRAY);
                }
            }
        });

        rtgsRadioDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {

                if (bChecked) {
                    fundDescription.setVisibility(View.VISIBLE);
                    fundDescription.setText(getResources().getString(com.misanor.rscb.R.string.str_neft_details));
                    rtgsRadioDetail.setBackgroundResource(com.misanor.rscb.R.drawable.et_green_background);
                    rtgsRadioDetail.setTextColor(getResources().getColor(com.misanor.rscb.R.color.colorPrimary));
                } else {
                    rtgsRadioDetail.setBackgroundResource(com.misanor.rscb.R.drawable.bg_btn_outline_rb);
                    rtgsRadioDetail.setTextColor(Color.GRAY);
                }
            }
        });

        return rootView;
    }

    /**
     * Capitalises the first letter of each space-separated word and lower-cases the rest in
     * Locale.US. One-letter words stay as they are, and null becomes "". Example: " FIVE hundred "
     * gives "Five Hundred". Runs of spaces produce empty words, which are kept as extra spaces
     * inside the result.
     */
    public final String toTitleCase(String input) {

        StringBuilder titleCase = new StringBuilder();
        if (input != null) {
            input = input.trim();
        } else {
            input = "";
        }

        for (String word : input.split(" ")) {
            if (word.length() > 1) {
                word = word.substring(0, 1).toUpperCase(Locale.US) +
                        word.substring(1, word.length()).toLowerCase(Locale.US);
            }
            titleCase.append(word).append(" ");
        }
        return titleCase.toString().trim();
    }

    /**
     * Clears the payee-mode pickers, amount, description, debit balance label and remark choice.
     * The self-mode pickers are not reset here; each mode switch in onClick handles those.
     */
    public final void resetFields() {

        debitFromSpinner.setSelection(0);
        transferToSpinner.setSelection(0);
        amountInput.setText("");
        descriptionInput.setText("");
        debitBalanceText.setText("");
        remarkSpinner.setSelection(0);
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {

            // Switching to self mode rebuilds both self lists from scratch. selectedAccountNo is
            // blanked first so loadToAccounts excludes nothing.
            case com.misanor.rscb.R.id.rb_self_transfer:
                payeeTypeGroup.onClick(rootView.findViewById(com.misanor.rscb.R.id.rb_self_transfer));
                resetFields();
                selectedAccountNo = "";
                payeeAccountNo = "";
                loadFromAccounts();
                loadToAccounts();

                // Same visibility set as the initial layout in onCreateView, plus the amount box,
                // which payee mode hides.
                fromAccountLabel.setVisibility(View.VISIBLE);
                fromAccountLayout.setVisibility(View.VISIBLE);
                toAccountLabel.setVisibility(View.VISIBLE);
                toAccountLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                debitAccountLabel.setVisibility(View.GONE);
                debitAccountLayout.setVisibility(View.GONE);
                transferToLabel.setVisibility(View.GONE);
                transferToLayout.setVisibility(View.GONE);
                refreshImage.setVisibility(View.GONE);
                impsNeftLayout.setVisibility(View.GONE);
                transferNoteLayout.setVisibility(View.GONE);
                break;

            case com.misanor.rscb.R.id.rb_payee_transfer:
                // Switching to payee mode resets the self-mode pickers and inputs and hides them.
                // The amount box stays hidden until a payee is picked.
                fromAccountSpinner.setSelection(0);
                toAccountSpinner.setSelection(0);
                availableBalanceText.setText("");
                amountInput.setText("");
                descriptionInput.setText("");
                remarkSpinner.setSelection(0);
                selectedAccountNo = "";
                payeeTypeGroup.onClick(rootView.findViewById(com.misanor.rscb.R.id.rb_payee_transfer));
                fromAccountLabel.setVisibility(View.GONE);
                fromAccountLayout.setVisibility(View.GONE);
                toAccountLabel.setVisibility(View.GONE);
                toAccountLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                debitAccountLabel.setVisibility(View.GONE);
                debitAccountLayout.setVisibility(View.GONE);
                transferToLabel.setVisibility(View.VISIBLE);
                transferToLayout.setVisibility(View.VISIBLE);
                refreshImage.setVisibility(View.VISIBLE);
                debitAccountLabel.setVisibility(View.GONE);
                debitAccountLayout.setVisibility(View.GONE);
                // Rebuilds transferToSpinner from UserModel's active beneficiaries. Its listener
                // then takes over setting transferModel.
                loadBeneficiaries();

                // fromAccounts is rebuilt and bound to debitFromSpinner, so from here on debit
                // positions index into this list.
                fromAccounts = new ArrayList<>();
                AccountModel account = new AccountModel();
                account.setAccNum("Select");
                fromAccounts.add(account);
                fromAccounts.addAll(UserModel.getInstance().getDebitableAccounts());
                DropdownAdapter adapter1 = new DropdownAdapter(getActivity(), com.misanor.rscb.R.layout.spinner_fund, fromAccounts, 3);
                debitFromSpinner.setAdapter(adapter1);
                // Proceed stays disabled until a payee is picked, because that pick is what sets
                // the label back to "Proceed".
                proceedButton.setText("Manage Payee");
                break;

            case com.misanor.rscb.R.id.img_refresh:
                // Reloads the payee list from UserModel. No request goes to the server here.
                loadBeneficiaries();
                break;

            case com.misanor.rscb.R.id.btnFundsProceed:
                AppUtils.hideKeyboard(getActivity());
                // Validation runs only when the label reads "Proceed". Any other label falls
                // through to the else branch that opens ManagePayeeActivity.
                if (proceedButton.getText().toString().equalsIgnoreCase("Proceed")) {
                    amount = amountInput.getText().toString().trim();
                    // The free-text box wins whenever it is visible. Otherwise the spinner's
                    // selectedRemark is used.
                    if (remarksLayout.getVisibility() == View.VISIBLE) {
                        remarks = descriptionInput.getText().toString();
                    } else {
                        remarks = selectedRemark;
                    }
                    transferModel.remarks = remarks;
                    activity = getActivity();
                    double walletBalance = 0;
                    double amountAdd = 0.0;
                    if (amount != null && !TextUtils.isEmpty(amount)) {
                        amountAdd = parseAmount(amount);
                    }
                    // The amount is fixed to two decimals for display and the success screen.
                    // Example: "1500" gives "1500.00", and an empty box gives "0.00".
                    transferModel.amount = String.format("%.2f", amountAdd);
                    // The mode radios matter only while the IMPS/NEFT/RTGS choice is visible, i.e.
                    // for ACCOUNT payees. NEFT or RTGS overrides paymentMode, and IMPS keeps the
                    // picker's transferType.
                    if (impsNeftLayout.getVisibility() == View.VISIBLE) {
                        if (neftRadioDetail.isChecked()) {
                            transferModel.paymentMode = "NEFT";
                        } else if (rtgsRadioDetail.isChecked()) {
                            transferModel.paymentMode = "RTGS";
                        } else {
                            transferModel.paymentMode = transferType;
                        }
                    }
                    String amountText = amount;
                    String availableBalTextNew = availableBalance;
                    // The stored balance may carry spaces and a rupee sign. Both are removed
                    // before parsing. Example: "₹ 5 000.00" becomes "5000.00".
                    if (availableBalTextNew != null && availableBalTextNew.contains(" ")) {
                        availableBalTextNew = availableBalTextNew.replaceAll(" ", "");
                    }

                    if (availableBalTextNew != null && availableBalTextNew.contains("\u20b9")) {
                        availableBalTextNew = availableBalTextNew.replaceAll("\u20b9", "");
                    }

                    // A negative or empty balance leaves walletBalance at 0, and the low-balance
                    // checks below only apply when walletBalance is above 0.
                    if (availableBalTextNew != null && !availableBalTextNew.contains("-") && !availableBalTextNew.equalsIgnoreCase("")) {
                        walletBalance = parseAmount(availableBalTextNew);
                    }
                    if (selfRadio.isChecked()) {
                        // Self-mode checks run in this order and stop at the first failure: source
                        // chosen, target chosen, amount typed, amount within balance, remark
                        // given. Example: balance 5000.00 and amount 6000 shows low_balance.
                        if (fromAccountSpinner.getSelectedItemPosition() == 0 && fromAccountSpinner.getSelectedItem() != null) {
                            AppUtils.showSnackbar(rootView, activity, getResources().getString(com.misanor.rscb.R.string.error_select_from_account));
                        } else if (toAccountSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, activity, getResources().getString(com.misanor.rscb.R.string.str_select_to_account));
                        } else if (amountText != null && amountText.length() <= 0) {
                            AppUtils.showSnackbar(rootView, activity, "Please enter valid amount.");
                        } else if (walletBalance > 0 && amountAdd > walletBalance) {
                            AppUtils.showSnackbar(rootView, activity, getResources().getString(com.misanor.rscb.R.string.low_balance));
                        } else if (remarksLayout.getVisibility() == View.GONE && remarkSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, activity, "Please enter remark.");
                        } else if (remarksLayout.getVisibility() == View.VISIBLE && descriptionInput.getText().toString().isEmpty()) {
                            AppUtils.showSnackbar(rootView, activity, "Please enter remark.");
                        } else {
                            showConfirmation(selectedAccountNo, transferModel.fromAccountType, payeeAccountNo, transferModel.amount, remarks, transferModel.payeeType);
                        }
                    } else if (debitFromSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(rootView, activity, getResources().getString(com.misanor.rscb.R.string.error_select_from_account));
                    } else if (amountText != null && amountText.length() <= 0) {
                        AppUtils.showSnackbar(rootView, activity, "Please enter valid amount.");
                    } else if (walletBalance > 0 && amountAdd > walletBalance) {
                        AppUtils.showSnackbar(rootView, activity, getResources().getString(com.misanor.rscb.R.string.low_balance));
                    } else if (remarksLayout.getVisibility() == View.GONE && remarkSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(rootView, activity, "Please enter remark.");
                    } else if (remarksLayout.getVisibility() == View.VISIBLE && descriptionInput.getText().toString().isEmpty()) {
                        AppUtils.showSnackbar(rootView, activity, "Please enter remark.");
                    } else if (impsNeftLayout.getVisibility() == View.VISIBLE
                            && !impsRadio.isChecked() && !neftRadio.isChecked() && !rtgsRadio.isChecked()) {
                        AppUtils.showSnackbar(rootView, activity, "Kindly select the Amount transfer mode.");
                    } else {
                        showConfirmation(selectedAccountNo, transferModel.fromAccountType, payeeAccountNo, transferModel.amount, remarks, transferModel.payeeType);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ManagePayeeActivity.class);
                    intent.putExtra("flowIdentifier", "Funds");

                    JnkApplication application = JnkApplication.getInstance();
                    // Objects.requireNonNull throws NullPointerException if
                    // JnkApplication.getInstance() returns null, before the activity starts.
                    getActivity();
                    Objects.requireNonNull(application);
                    // Request code 223 has to match the value checked in onActivityResult.
                    startActivityForResult(intent, 223);
                }
                break;

            case com.misanor.rscb.R.id.btnManegePayee:
                Intent intent = new Intent(getActivity(), ManagePayeeActivity.class);
                intent.putExtra("flowIdentifier", "Funds");

                JnkApplication application = JnkApplication.getInstance();
                getActivity();
                Objects.requireNonNull(application);
                startActivityForResult(intent, 223);
                break;

            case com.misanor.rscb.R.id.fromCard:
            case com.misanor.rscb.R.id.toCard:
                // The account lists: own accounts to transfer from, or payees and own accounts to
                // transfer to. A pick comes back with result code 224.
                Intent accounts = new Intent(getActivity(), AllAcountsActivity.class);
                // The same request code serves both cards. The extra tells the list which side it
                // is picking for, and the result code tells onActivityResult which spinner to set.
                accounts.putExtra("flowIdentifier", v.getId() == com.misanor.rscb.R.id.fromCard ? "From" : "To");
                startActivityForResult(accounts, 224);
                break;

            case com.misanor.rscb.R.id.tv_transfer_limits:
                Intent transfer = new Intent(getActivity(), TransferLimitActivity.class);
                getActivity().startActivity(transfer);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ManagePayeeActivity's result names the next screen. "AddPayee" opens AddPayeeFragment,
        // "PayeeDetails" opens PayeeDetailsFragment with the beneficiary, MMID and IFSC, and any
        // other value or a null Intent does nothing.
        if (requestCode == 223) {
            if (data != null) {
                String flowIdentifier = data.getStringExtra("flowIdentifier");
                String payeeType = data.getStringExtra("PayeeType");
                String isFav = data.getStringExtra("IsFav");
                String beneMmid = data.getStringExtra("beneMmid");
                String ifsc = data.getStringExtra("ifsc");
                // The beneficiary parcel is read for every result but is only forwarded in the
                // PayeeDetails branch.
                Beneficiary beneficiary = data.getParcelableExtra("ACCOUNT DETAILS");
                Bundle bundle = new Bundle();
                bundle.putString("flowIdentifier", flowIdentifier);
                bundle.putString("PayeeType", payeeType);
                bundle.putString("IsFav", isFav);

                if (flowIdentifier != null && flowIdentifier.equals("AddPayee")) {
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new AddPayeeFragment(), com.misanor.rscb.R.id.fundsContainer, bundle);
                } else if (flowIdentifier != null && flowIdentifier.equals("PayeeDetails")) {
                    bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
                    bundle.putString("beneMmid",beneMmid);
                    bundle.putString("ifsc",ifsc);
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new PayeeDetailsFragment(), com.misanor.rscb.R.id.fundsContainer, bundle);
                }
            }
        } else if (requestCode == 224 && data != null && data.getStringExtra("accountNumber") != null) {
            // An account picked on the lists that the cards open is selected in the form showing:
            // the account to debit (result 222) or the one to transfer to (224).
            String accountNumber = data.getStringExtra("accountNumber");
            boolean self = selfRadio.isChecked();
            // Result code 222 targets the debit picker of the current mode. Any other result code
            // targets the to-account list in self mode or the payee list in payee mode.
            Spinner spinner = resultCode == 222 ? (self ? fromAccountSpinner : debitFromSpinner)
                    : (self ? toAccountSpinner : transferToSpinner);
            List<?> items = resultCode == 222 ? fromAccounts : (self ? toAccounts : transferBeneficiaries);
            for (int i = 0; items != null && i < items.size(); i++) {
                Object item = items.get(i);
                // Placeholder entries carry the number "Select" and are skipped by the match. The
                // loop has no break, so with duplicates the last matching index is selected, and
                // the selection fires that spinner's item listener.
                String number = item instanceof AccountModel ? ((AccountModel) item).getAccNum() : ((Beneficiary) item).getBeneAccNo();
                if (accountNumber.equalsIgnoreCase(number)) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the location request is handled. A denied or empty grant shows a "Permission
        // denied" toast and goes no further.
        if (requestCode == LOCATION_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The client, the request and the update callback are created once, on the first
                // grant. Later grants reuse them and go straight to the last-location lookup.
                if (locationClient == null) {
                    locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

                    // High-accuracy updates every 10 seconds, and no more often than every 5
                    // seconds.
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);

                    locationRequest.setInterval(10000L);
                    locationRequest.setFastestInterval(5000L);

                    LocationSettingsHelper locationHelper = new LocationSettingsHelper(getActivity());

                    ParentHolder parentHolder = new ParentHolder(FundTransferFragment.this);
                    // ask the user to turn on location when GPS is off
                    if (!locationHelper.locationManager.isProviderEnabled("gps")) {
                        SettingsClient settingsClient = locationHelper.settingsClient;
                        LocationSettingsRequest settingsRequest = locationHelper.settingsRequest;
                        Task<LocationSettingsResponse> settingsTask = settingsClient.checkLocationSettings(settingsRequest);
                        settingsTask.addOnSuccessListener((Activity) locationHelper.context, new LocationSettingsSuccessListener(parentHolder));
                        Activity hostActivity = (Activity) locationHelper.context;
                        LocationSettingsFailureListener failureListener = new LocationSettingsFailureListener(locationHelper);
                        settingsTask.addOnFailureListener(hostActivity, failureListener);
                    }
                    locationListener = new LocationUpdateCallback(FundTransferFragment.this);
                }

                locationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public final void onSuccess(Location location) {
                        // A known location opens the confirmation sheet straight away. Without
                        // one, updates are registered on the current thread's looper, which must
                        // exist.
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // The confirmation sheet is built from the current form state. The
                            // coordinates read above are not passed to it.
                            showConfirmation(selectedAccountNo, transferModel.fromAccountType, payeeAccountNo, transferModel.amount, remarks, transferModel.payeeType);
                        } else {
                            // request location updates on the current looper
                            FusedLocationProviderClient client = locationClient;
                            LocationRequest request = locationRequest;
                            LocationUpdateCallback callback = locationListener;
                            client.requestLocationUpdates(request, callback, Looper.myLooper());
                        }
                    }
                });

            } else {
                AppUtils.showToast(getActivity(), "Permission denied");
            }

        }
    }

    @Override
    public final void onResume() {

        super.onResume();
        // The beneficiary list is fetched from the server on each resume while premiumUser is
        // true. onResponse's ViewBeneficiary branch clears the flag after a reply with parameters
        // and refills UserModel.beneficiaries.
        if (UserModel.getInstance().premiumUser) {
            sendRequest(getActivity(), new BeneficiaryRequestBuilder(getActivity(), BaseRequest.SubAction.ViewBeneficiary, BaseRequest.Action.ViewBeneficiary)
                    .buildViewBeneficiaryRequest(SessionStore.getInstance().getValue("FKDC")),
                    getString(com.misanor.rscb.R.string.please_wait), "ViewBeneficiary");
        }
    }

    /**
     * Builds the payee list in a fixed order: the "Select" placeholder, then ACCOUNT, MOBILE and
     * RSCB beneficiaries. Example: one ACCOUNT and two RSCB payees give positions 0 to 3 as
     * placeholder, account payee, RSCB, RSCB.
     */
    public final void loadBeneficiaries() {

        // Both the progress dialog and its dismissal run in this same call, since the list comes
        // from UserModel and nothing here waits on the network.
        showProgress(getActivity(), "", "Please Wait", false);
        selectBeneficiaries = new ArrayList<>();
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setBeneAccNo("Select");
        selectBeneficiaries.add(beneficiary);
        transferBeneficiaries = new ArrayList<>();
        rscbBeneficiaries = new ArrayList<>();
        rscbBeneficiaries = UserModel.getInstance().getActiveBeneficiariesByType("RSCB");
        // The cache is cleared before refilling because transferBeneficiaries aliases it. Without
        // the clear, each reload would stack another copy of every payee and another placeholder.
        UserModel.getInstance().beneficiaryCache.clear();
        UserModel.getInstance().beneficiaryCache.addAll(UserModel.getInstance().getActiveBeneficiariesByType("ACCOUNT"));
        UserModel.getInstance().beneficiaryCache.addAll(UserModel.getInstance().getActiveBeneficiariesByType("MOBILE"));
        UserModel.getInstance().beneficiaryCache.addAll(rscbBeneficiaries);
        transferBeneficiaries = UserModel.getInstance().beneficiaryCache;
        // Inserting the placeholder into the aliased cache also places it at the head of
        // UserModel's beneficiaryCache.
        transferBeneficiaries.add(0, beneficiary);
        ModelArrayAdapter modelAdapter = new ModelArrayAdapter(getActivity(), com.misanor.rscb.R.layout.spinner_fund, transferBeneficiaries, 4);
        transferToSpinner.setAdapter(modelAdapter);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the self-mode source list from debitable accounts with a placeholder at 0. A match
     * on preselectedAccount selects it and sets the label to "Proceed", and the selection later
     * triggers the from-spinner listener.
     */
    public final void loadFromAccounts() {

        fromAccounts = new ArrayList<>();
        AccountModel account = new AccountModel();
        account.setAccNum("Select");
        fromAccounts.add(account);
        fromAccounts.addAll(UserModel.getInstance().getDebitableAccounts());
        DropdownAdapter adapter = new DropdownAdapter(getActivity(), com.misanor.rscb.R.layout.spinner_fund, fromAccounts, 3);
        fromAccountSpinner.setAdapter(adapter);
        for (int j = 0; j < fromAccounts.size(); j++) {
            if (preselectedAccount != null && !preselectedAccount.equalsIgnoreCase("")
                    && fromAccounts.get(j).getAccNum().equalsIgnoreCase(preselectedAccount)) {

                fromAccountSpinner.setSelection(j);
                proceedButton.setText("Proceed");
            }
        }
    }

    /**
     * Rebuilds the self-mode target list from eligible accounts and drops the entry whose number
     * equals selectedAccountNo, ignoring case. With selectedAccountNo "" nothing is dropped unless
     * an account number is empty.
     */
    public final void loadToAccounts() {

        toAccounts = new ArrayList<>();
        AccountModel account = new AccountModel();
        account.setAccNum("Select");
        toAccounts.add(account);
        toAccounts.addAll(UserModel.getInstance().getEligibleAccounts());
        for (int i = 0; i < toAccounts.size(); i++) {
            if (toAccounts.get(i).getAccNum().equalsIgnoreCase(selectedAccountNo)) {
                toAccounts.remove(i);
            }
        }
        DropdownAdapter adapter = new DropdownAdapter(getActivity(), com.misanor.rscb.R.layout.spinner_fund, toAccounts, 3);
        toAccountSpinner.setAdapter(adapter);
        // After the removal, preselectedAccount is matched again so an account passed in as the
        // target stays selected across source changes.
        for (int j = 0; j < toAccounts.size(); j++) {
            if (preselectedAccount != null && !preselectedAccount.equalsIgnoreCase("")
                    && toAccounts.get(j).getAccNum().equalsIgnoreCase(preselectedAccount)) {

                toAccountSpinner.setSelection(j);
                proceedButton.setText("Proceed");
            }
        }
    }

    /**
     * paymentPurpose is transferModel.payeeType, and the branch follows its text: "Self" shows the
     * masked target and its type, "Other" shows payee name and masked account with the mode when
     * one is checked, "RSCB" shows name and payeeAccountNo, and anything else is treated as MMID
     * and shows the MMID.
     */
    public final void showConfirmation(String accountNo, String accountType, String payeeAccount, String amount, String remarks, String paymentPurpose) {

        View contentView = getLayoutInflater().inflate(com.misanor.rscb.R.layout.fund_transfer_confirmation_layout_new, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), com.misanor.rscb.R.style.BottomSheetDialogUnroundedTheme);

        Button btnConfirm = contentView.findViewById(com.misanor.rscb.R.id.btnConfirmPayee);
        ImageView btnClose = contentView.findViewById(com.misanor.rscb.R.id.btnClose);
        TextView fromAcctVal = contentView.findViewById(com.misanor.rscb.R.id.tvFromAccountval);
        TextView toAcctNoVal = contentView.findViewById(com.misanor.rscb.R.id.tvToAcctNoVal);
        TextView payeeTypeVal = contentView.findViewById(com.misanor.rscb.R.id.tvPayeeTypeVal);
        TextView amtVal = contentView.findViewById(com.misanor.rscb.R.id.tvAmtVal);
        TextView transferType = contentView.findViewById(com.misanor.rscb.R.id.tvTransferTypeVal);
        LinearLayout transferTypeLayout = contentView.findViewById(com.misanor.rscb.R.id.llTransferType);
        TextView remarksTxt = contentView.findViewById(com.misanor.rscb.R.id.tvPaymentDescVal);
        //Set values on screen
        fromAcctVal.setText(AppUtils.maskAccountNumber(accountNo) + " - " + selectedAccountType);
        if (paymentPurpose != null && paymentPurpose.contains("Self")) {
            transferTypeLayout.setVisibility(View.GONE);
            toAcctNoVal.setText(AppUtils.maskAccountNumber(payeeAccount) + " - " + toAccountType);
        } else if (paymentPurpose != null && paymentPurpose.contains("Other")) {
            if (neftRadioDetail.isChecked() || impsRadioDetail.isChecked() || rtgsRadioDetail.isChecked()) {

                transferTypeLayout.setVisibility(View.VISIBLE);
                if (neftRadioDetail.isChecked()) {
                    transferType.setText("NEFT");
                } else if (impsRadioDetail.isChecked()) {
                    transferType.setText("IMPS");
                } else {
                    transferType.setText("RTGS");
                }
                toAcctNoVal.setText(transferModel.payeeName);
                toAcctNoVal.append(" - (" + AppUtils.maskAccountNumber(payeeAccount) + ")");
            } else {
                toAcctNoVal.setText(transferModel.payeeName);
                toAcctNoVal.append(" - (" + AppUtils.maskAccountNumber(payeeAccount) + ")");
                fromAcctVal.append(" ("+accountType+")");
            }
        } else if (paymentPurpose != null && paymentPurpose.contains("RSCB")) {
            transferTypeLayout.setVisibility(View.GONE);
            toAcctNoVal.setText(transferModel.payeeName);
            toAcctNoVal.append(" - Acme Trust - ");
            toAcctNoVal.append("(" + payeeAccountNo + ")");
        } else {
            transferTypeLayout.setVisibility(View.GONE);
            toAcctNoVal.setText(transferModel.payeeName);
            toAcctNoVal.append(" - (" + transferModel.payeeMmid + ")");
            fromAcctVal.append(" ("+accountType+")");
        }
        // Shows the already-formatted amount with a rupee sign. Example: "1500.00" becomes "₹
        // 1500.00".
        amtVal.setText(String.format("\u20b9 %s", amount));
        remarksTxt.setText(remarks);
        // The confirm button hands the fragment and this dialog to ShowPinDialogListener. The
        // close button only dismisses.
        btnConfirm.setOnClickListener(new ShowPinDialogListener(this, dialog));
        btnClose.setOnClickListener(new DismissDialogClickListener(dialog));
        dialog.setContentView(contentView);
        // With cancel disabled, back presses and outside taps leave the sheet open, so it closes
        // only through its buttons.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public final void onResponse(final JSONObject response) {

        progressDialog.dismiss();
        try {

            // Each branch is chosen by the action of the request requestHelper sent last. A reply
            // arriving after a newer sendRequest would be read as that newer action.
            if (requestHelper.currentRequest.action.toString().equalsIgnoreCase("ViewBeneficiary")) {

                if (response.has("responseParameter")) {

                    progressDialog.dismiss();
                    // "00" is treated as success here and in every branch below.
                    if (response.has("status") && response.getString("status").equals("00")) {

                        JSONObject jsonObject = response.getJSONObject("responseParameter");
                        if (jsonObject.length() > 0) {
                            JSONArray beneficiaries = jsonObject.getJSONArray("beneficiaries");
                            // An empty beneficiaries array leaves the list in UserModel empty.
                            UserModel.getInstance().beneficiaries.clear();
                            if (beneficiaries.length() > 0) {
                                for (int i = 0; i < beneficiaries.length(); i++) {
                                    Beneficiary beneficiary = new Gson().fromJson(beneficiaries.getString(i), Beneficiary.class);
                                    UserModel.getInstance().beneficiaries.add(beneficiary);
                                }
                            }
                            // Set false after any successful reply with parameters, so onResume() does
                            // not fetch again until an OTP is verified.
                            UserModel.getInstance().premiumUser = false;
                        }
                    } else {
                        String message = response.getString("msg");
                    }
                }

            } else if (requestHelper.currentRequest.action.toString().equalsIgnoreCase("FundsTransferService")) {

                String transactionTime = "";
                AppUtils.hideKeyboard(getActivity());
                if (response.has("responseParameter")) {

                    // A transfer reply without responseParameter changes nothing on screen apart
                    // from hiding the keyboard.
                    String strFundsTransferStatus = response.getString("status");
                    if (strFundsTransferStatus != null && strFundsTransferStatus.equals("00")) {
                        JSONObject jsonObject = response.getJSONObject("responseParameter");
                        String message = response.getString("msg");
                        // rrn and transactionTime are read only when responseParameter is
                        // non-empty. Otherwise rrn keeps its previous value and the time is "".
                        if (jsonObject.length() > 0) {
                            rrn = jsonObject.getString("rrn");
                            transactionTime = jsonObject.getString("transactionTime");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("rrn", rrn);
                        bundle.putString("ToAccountNo", payeeAccountNo);
                        bundle.putString("amount", amount);
                        bundle.putString("flowIdentifier", "Funds");

                        // Marks the debited and credited accounts as needing a balance refresh, so
                        // the next pick of either runs the BalanceRefresh path first. Only
                        // accounts in the debitable list are marked.
                        markBalanceStale(transferModel.fromAccountNo);
                        markBalanceStale(transferModel.toAccountNo);

                        // Set the values
                        Constants.ResponseTypeTag responseTypeTag = Constants.ResponseTypeTag.SUCCESS;
                        Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;

                        String title = message;
                        String reference = rrn;
                        List<SuccessModel.FieldValue> fields = buildSuccessFields(transactionTime, reference);

                        SuccessModel successModel = new SuccessModel(
                                responseTypeTag,
                               viewType,
                               title,
                               reference,
                               fields
                        );
                        // Create a new Bundle
                        Bundle newBundle = new Bundle();
                        newBundle.putParcelable("keySuccessData", successModel);
                        newBundle.putBoolean("hideToolbar", true);
                        newBundle.putString("flowIdentifier", "Fund Transfer");
                        // The success screen replaces this fragment in fundsContainer, with the
                        // transfer fields built from transferModel.
                        FragmentNavigator.showFragment(getParentFragmentManager(), new SuccessFragment(),
                                com.misanor.rscb.R.id.fundsContainer, newBundle);
                    } else {
                        String errorMsg = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), errorMsg);

                        // After a failed transfer the mode choice is shown again for ACCOUNT
                        // payees and hidden otherwise, matching what the payee picker set.
                        if (beneType != null && !beneType.equalsIgnoreCase("")) {
                            if (beneType.equals("ACCOUNT")) {
                                impsNeftLayout.setVisibility(View.VISIBLE);
                                transferNoteLayout.setVisibility(View.VISIBLE);
                            } else {
                                impsNeftLayout.setVisibility(View.GONE);
                                transferNoteLayout.setVisibility(View.GONE);
                            }
                        } else {
                            impsNeftLayout.setVisibility(View.GONE);
                            transferNoteLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestHelper.currentRequest.action.toString().equalsIgnoreCase("ValidateTPINService")) {

                response.toString();
                // A valid TPIN clears enteredPin, shows the server message and requests a transfer
                // OTP for the typed amount. The OTP request goes out only when responseParameter
                // is present.
                if (response.has("status") && response.getString("status").equals("00")) {

                    enteredPin = "";
                    String message = response.getString("msg");
                    AppUtils.showSnackbar(getView(), getActivity(), "" + message);
                    if (response.has("responseParameter")) {
                        response.getJSONObject("responseParameter");
                        String type = otpType;
                        //generate otp to verify the transfer
                        sendRequest(getActivity(), new OtpRequestBuilder(getActivity(), BaseRequest.SubAction.OtpGenerationService, BaseRequest.Action.OtpGenerationService)
                                        .buildGenerateRequest(type, SessionStore.getInstance().getValue("FKDC"), amount),
                                getString(com.misanor.rscb.R.string.please_wait), "OtpGenerationService");
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {

                    // "01" clears enteredPin for a retry. Any other status shows the message but
                    // keeps the digits.
                    String message = response.getString("msg");
                    AppUtils.showToast(getActivity(), "" + message);
                    enteredPin = "";
                } else {
                    String message = response.getString("msg");
                    AppUtils.showToast(getActivity(), "" + message);
                }
            } else if (requestHelper.currentRequest.action.toString().equalsIgnoreCase("OtpGenerationService")) {

                response.toString();
                // The OTP sheet opens only on "00" with responseParameter present.
                if (response.has("status") && response.getString("status").equals("00")) {

                    String message = response.getString("msg");
                    if (response.has("responseParameter")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        String transactionTime = responseParam.getString("transactionTime");
                        showOtpDialog();
                    }
                } else {
                    // A refused OTP request shows the server's message, and no OTP sheet opens.
                    AppUtils.showToast(getActivity(), response.optString("msg"));
                }
            } else if (requestHelper.currentRequest.action.toString().equalsIgnoreCase("ResendService")) {

                // Counted for every resend reply, failed ones included.
                resendNo++;
                if (response.has("status") && response.getString("status").equals("00")) {

                    if (response.has("responseParameter")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        String transactionTime = responseParam.getString("transactionTime");
                        // The running countdown is cancelled before a fresh one starts, so two
                        // timers never update the same sheet.
                        resendTimer.cancel();
                        resendText.setVisibility(View.VISIBLE);
                        resendTimer = new OtpCountDownTimer2(this);
                        resendTimer.start();
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String message = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                } else {
                    response.getString("msg");
                }
            } else if (requestHelper.currentRequest.action.toString().equalsIgnoreCase("OtpVerificationsService")) {

                response.toString();
                // A verified OTP clears enteredPin. The transfer, the sheet dismissal and
                // re-enabling the beneficiary fetch all need responseParameter in the reply.
                if (response.has("status") && response.getString("status").equals("00")) {

                    enteredPin = "";
                    String message = response.getString("msg");
                    if (response.has("responseParameter")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        String rrn = responseParam.getString("rrn");
                        // The transfer request goes out only after the OTP is verified. Then the
                        // OTP sheet closes and the beneficiary refresh in onResume() is enabled again.
                        transferFunds();
                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                        UserModel.getInstance().premiumUser = true;
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String errorMessage = response.getString("msg");
                    AppUtils.showToast(getActivity(), errorMessage);
                    enteredPin = "";
                } else {
                    // Any status other than "00" or "01" clears enteredPin without showing the
                    // message.
                    enteredPin = "";
                    String message = response.getString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the success screen rows in a fixed order: to account, from account, amount, transfer
     * type, remarks, date and time. The to-account text follows the same payeeType branches as
     * showConfirmation. Example for Self: payee name, a line break and the spaced account number
     * in brackets.
     */
    public final List<SuccessModel.FieldValue> buildSuccessFields(String transactionTime, String rrn) {

        List<SuccessModel.FieldValue> fields = new ArrayList<>();

        // To Account
        String toAccountVal;
        if (transferModel.payeeType != null && transferModel.payeeType.contains("Self")) {
            toAccountVal = String.format("%s %s", transferModel.payeeName, "\n - (" + AppUtils.formatSpacedNumber(transferModel.toAccountNo) + ")");
        } else if (transferModel.payeeType != null && transferModel.payeeType.contains("Other")) {
            toAccountVal = String.format("%s %s | %s", transferModel.payeeName, "\n" + AppUtils.formatSpacedNumber(transferModel.toAccountNo), transferModel.payeeIfsc);
        } else if (transferModel.payeeType != null && transferModel.payeeType.contains("RSCB")) {
            toAccountVal = String.format("%s %s | Acme Trust", transferModel.payeeName, "\n" + AppUtils.formatSpacedNumber(transferModel.toAccountNo));
        } else {
            toAccountVal = String.format("%s |%s", transferModel.payeeName, "\n" + transferModel.payeeMmid);
        }
        fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.TO_ACCOUNT, toAccountVal));

        // With a mode radio checked, the source shows the full spaced account number. Otherwise it
        // shows the account type and the masked number.
        if (neftRadioDetail.isChecked() || impsRadioDetail.isChecked() || rtgsRadioDetail.isChecked()) {
            fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.FROM_ACCOUNT, AppUtils.formatSpacedNumber(transferModel.fromAccountNo)));
        } else {
            fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.FROM_ACCOUNT, transferModel.fromAccountType + " - " + AppUtils.maskAccountNumber(transferModel.fromAccountNo)));
        }
        fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, "\u20b9 " + transferModel.amount));
        if (neftRadioDetail.isChecked()) {
            fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSFER_TYPE, "NEFT"));
        } else if (impsRadioDetail.isChecked()) {
            fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSFER_TYPE, "IMPS"));
        } else if (rtgsRadioDetail.isChecked()) {
            fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSFER_TYPE, "RTGS"));
        } else {
            // Without a mode radio, the transfer type row shows the payee category, e.g. "Self
            // Account" or "MMID".
            fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSFER_TYPE, transferModel.payeeType));
        }
        fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.BILL_Remarks, transferModel.remarks));
        fields.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, transactionTime));

        return fields;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        // A network or server error only closes the progress dialog. No message is shown and the
        // flow stops at that step.
        progressDialog.dismiss();
    }

    /**
     * Every request goes through here. Offline, it closes any progress dialog and shows no_network
     * without sending. Online, it keeps the ApiClient in requestHelper so onResponse can read the
     * action, with this fragment as both the success and the error listener.
     */
    public final void sendRequest(Context context, JSONObject requestObject, String pleaseWait, String actionName) {
        if (AppUtils.isNetworkConnected(context)) {
            showProgress(context, "", pleaseWait, false);
            requestHelper = ApiClient.getInstance(context);
            requestHelper.sendRequest(actionName, requestObject, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(com.misanor.rscb.R.string.no_network));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the FundsTransferService request from transferModel plus the amount, remarks and
     * tpinValue fields, then sends it through sendRequest. It runs only from the OTP verification
     * success branch.
     */
    public final void transferFunds() {
        FragmentActivity context = getActivity();
        BeneficiaryRequestBuilder requestBuilder = new BeneficiaryRequestBuilder(getActivity(),
                BaseRequest.SubAction.FundsTransferService, BaseRequest.Action.FundsTransferService);
        String transferMode = transferModel.paymentMode;
        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        String name = SessionStore.getInstance().getValue("VFKS");
        String tpin = tpinValue;
        String fromAccount = transferModel.fromAccountNo;
        String accountType = transferModel.fromAccountType;
        String payeeAcctNo = transferModel.toAccountNo;
        String ifsc = transferModel.payeeIfsc;
        String payeeMmid = transferModel.payeeMmid;
        String payeeMobile = transferModel.payeeMobile;
        String payeeName = transferModel.payeeName;
        String payeeAcctType = transferModel.payeeAccountType;
        String amount = this.amount;
        String remarks = this.remarks;
        JSONObject inputParam = requestBuilder.inputParam = new JSONObject();
        try {
            inputParam.put("paymentMode", transferMode);
            requestBuilder.inputParam.put("credData", CredentialEncoder.encode(tpin));
            requestBuilder.inputParam.put("mpin", "NA");
            requestBuilder.inputParam.put("entityId", "RSCB");
            requestBuilder.inputParam.put("language", "en_US");
            requestBuilder.inputParam.put("accountType", accountType);
            requestBuilder.inputParam.put("mobileNo", mobileNo);
            requestBuilder.inputParam.put("customerName", "");
            requestBuilder.inputParam.put("sessionToken", "");
            requestBuilder.inputParam.put("channelName", "MBANKING");
            requestBuilder.inputParam.put("remarks", remarks);
            // A new request ID is generated on each call, so every send counts as a separate
            // transaction request.
            requestBuilder.inputParam.put("reqTranId", AppUtils.generateUniqueId());
            // The raw typed amount is reformatted to two decimals. Example: "1500" gives
            // "1500.00". Proceed's checks keep it non-empty on the way here.
            Double txnAmount = Double.valueOf(amount);
            requestBuilder.inputParam.put("txnAmount", String.format("%.2f", txnAmount));
            JSONObject params = requestBuilder.inputParam;
            JSONObject payerDetails = new JSONObject();
            try {
                payerDetails.put("payerAccount", fromAccount);
                payerDetails.put("payerMobile", mobileNo);
                payerDetails.put("payerIfsc", "");
                payerDetails.put("payerMmid", "");
                payerDetails.put("payerName", name);
            } catch (JSONException e) {
            }
            params.put("payerDetails", payerDetails);
            // IMPS_P2P payees are described by mobile and MMID as MOBILE. Every other mode (INTRA,
            // IMPS_P2A, NEFT, RTGS) sends account number, IFSC and account type as ACCOUNT.
            if (transferMode != null && transferMode.equals("IMPS_P2P")) {
                requestBuilder.inputParam.put("payeeDetails",
                        BeneficiaryRequestBuilder.buildPayeeDetails("", payeeMobile, "", payeeMmid, payeeName, "", "MOBILE"));
            } else {
                requestBuilder.inputParam.put("payeeDetails",
                        BeneficiaryRequestBuilder.buildPayeeDetails(payeeAcctNo, "", ifsc, "", payeeName, payeeAcctType, "ACCOUNT"));
            }
            requestBuilder.inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(BeneficiaryRequestBuilder.appContext));
            requestBuilder.request.put("inputParam", requestBuilder.inputParam);
            requestBuilder.request.put("entityId", "RSCB");
        } catch (JSONException e) {}
        sendRequest(context, requestBuilder.request, getString(com.misanor.rscb.R.string.please_wait), "FundsTransferService");
    }

    /**
     * Flags each debitable account whose number exactly equals accountNumber: its balance needs a
     * refresh and is hidden. A null number matches nothing.
     */
    public final void markBalanceStale(String accountNumber) {
        List<AccountModel> accounts = UserModel.getInstance().getDebitableAccounts();
        for (AccountModel a : accounts) {
            String accNo = a.getAccNum();
            if (accNo != null && accNo.equals(accountNumber)) {
                a.setBalanceUpdateRequired(true);
                a.setBalanceVisible(false);
            }
        }
    }

    /**
     * null or "" gives 0.0. Anything else goes to Double.parseDouble, which throws
     * NumberFormatException on text such as "1,500.00". Example: "2500.50" gives 2500.5.
     */
    public final double parseAmount(String value) {
        if (value == null || value.isEmpty()) return 0.0;
        return Double.parseDouble(value);
    }

    /**
     * The dialog always shows an indeterminate spinner with the given message and can't be
     * cancelled. A finishing or non-Activity context gets no dialog, and progressDialog keeps
     * whatever it held before.
     */
    public final void showProgress(Context context, String title, String message, boolean cancelable) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, "", message, true);
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Creates a fresh OTP sheet on every call and stores it in otpDialog, so the verify branch of
     * onResponse can dismiss it. It also starts the resend countdown and wires entry, resend,
     * verify and close to their listener classes.
     */
    public final void showOtpDialog() {

        View contentView = getLayoutInflater().inflate(com.misanor.rscb.R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), com.misanor.rscb.R.style.BottomSheetDialogTheme);

        Button btnConfirm = contentView.findViewById(com.misanor.rscb.R.id.btnConfirmPayee);
        otpEntry = contentView.findViewById(com.misanor.rscb.R.id.etAddPayeeOtp);
        ImageView btnClose = contentView.findViewById(com.misanor.rscb.R.id.btnClose);
        resendText = contentView.findViewById(com.misanor.rscb.R.id.tvOtpResend);
        TextView title = contentView.findViewById(com.misanor.rscb.R.id.tvOtp);
        countdownText = contentView.findViewById(com.misanor.rscb.R.id.tvOtpCountDown);
        TextView mobileNumberTv = contentView.findViewById(com.misanor.rscb.R.id.tvOtpBsMobileNo);
        mobileNumberTv.setText(getResources().getString(com.misanor.rscb.R.string.enter_otp_sent_to_number, AppUtils.maskMobileNumber(SessionStore.getInstance().getValue("FKDC"))));
        LinearLayout dummyView = contentView.findViewById(com.misanor.rscb.R.id.dummyView);

        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

        otpEntry.setFocusableInTouchMode(true);
        otpEntry.requestFocusFromTouch();
        otpEntry.setFocusable(true);
        otpEntry.requestFocus();
        // The system keyboard is suppressed for the OTP field. Tapping it goes to KeypadSheetClick
        // with dummyView instead.
        otpEntry.setShowSoftInputOnFocus(false);

        otpEntry.setOnClickListener(new KeypadSheetClick(this,dummyView));

        resendTimer = new OtpCountDownTimer2(this);
        resendTimer.start();
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendText.setOnClickListener(new ResendOtpClick(this));

        otpEntry.addTextChangedListener(new OtpColorWatcher(this, title));

        otpEntry.setOnEditorActionListener(new PinEditorActionListener(this));

        btnConfirm.setOnClickListener(new OtpVerifyClick(this));

        btnClose.setOnClickListener(new OtpResetClick(this));

        otpDialog.setContentView(contentView);
        // The sheet can't be cancelled, so it closes through its own buttons or when verification
        // succeeds.
        otpDialog.setCancelable(false);
        otpDialog.show();
        if (!otpDialog.isShowing()) {
            otpDialog.show();
        }
    }

    /**
     * The payee-target row container. onCreateView sets it, and the mode switches in onClick show
     * or hide it together with transferToLabel.
     */
    public RelativeLayout transferToLayout;
}
