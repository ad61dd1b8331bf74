/*
 * Runs the login screen. A PIN typed on a shuffled bottom-sheet keypad, or a fingerprint scan,
 * authenticates the customer through ApiClient, and this fragment is the success and error
 * listener for every request it sends. onResponse routes each reply by the action name held in
 * ApiClient.currentRequest. Creating the view requests banner images, and that reply triggers the
 * biometric-token request; its authentication number turns on fingerprint login backed by an
 * Android keystore key and FingerprintManager. A successful login stores customer data in
 * SessionStore and encrypts the returned session id. It then opens the dashboard, runs an OTP
 * generate/verify flow timed by OtpCountDownTimer, or asks the user to set an MTPIN.
 */
package app.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.WebLoadActivity;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.SettingsActivity;
import com.misanor.rscb.ui.fragment.ContactUsFragment;
import com.misanor.rscb.ui.fragment.LocateSearchFragment;
import com.misanor.rscb.ui.fragment.MoreServicesFragment;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import adapter.BannerPagerAdapter;
import callback.DialogCallback;
import app.model2.DeviceIdProvider;
import com.google.gson.Gson;
import model.TermDepositOption;
import network.ApiClient;
import dashboard.NoOpPageChangeListener;
import androidx.core.content.ContextCompat;
import otp.OtpRequestBuilder;
import session.DialogDismissListener;
import security.CredentialEncoder;
import session.SessionStore;
import navigation.FragmentNavigator;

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
import java.util.Collections;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Volley response and error listener, error-dialog listener and DialogCallback, so
 * every request sent through sendRequest and every dialog it opens report back to this instance.
 */
public final class LoginFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, ErrorDialogListener, DialogCallback {
    /**
     * Passed to RegistrationActivity as the "parent_activity" extra when the forgotten-PIN link is
     * tapped.
     */
    public static final String TAG = LoginFragment.class.getName();
    /**
     * Both this and self are set to this instance in onCreate; fragment is handed to AppUtils
     * error dialogs as their listener, and self is the DialogCallback of the fingerprint message
     * sheet.
     */
    public LoginFragment fragment;
    public View rootView;
    public ApiClient requestManager;
    public Resources resources;
    public TextView forgetPinText;
    public ImageView helpIcon;
    public TextView loginPinText;
    /**
     * Its visibility is the only on-screen sign that fingerprint login is offered; token replies,
     * hardware checks and repeated failures toggle it.
     */
    public ConstraintLayout fingerprintView;
    public LinearLayout languageLayout;
    public LinearLayout whatsNewLayout;
    public LinearLayout contactUsLayout;
    public LinearLayout locateUsLayout;
    public LinearLayout moreServicesLayout;
    /**
     * Rebuilt on every tap of the PIN field.
     */
    public BottomSheetDialog pinDialog;
    /**
     * Created in showOtpDialog and dismissed after a successful OTP verification.
     */
    public BottomSheetDialog otpDialog;
    /**
     * Obtained only when the PIN field is tapped, before any keypad listener is attached, so
     * addDigit can rely on it being set.
     */
    public Vibrator vibrator;
    /**
     * Digits typed on the keypad. It is read again when a PIN login reply arrives, to derive the
     * session key, and is reset to empty after every login reply.
     */
    public String pin = "";
    public int pinLength = 4;
    public PinEntryEditText pinEntry;
    public ProgressDialog progressDialog;
    public int resendCount = 0;
    public TextView resendText;
    public TextView countDownText;
    /**
     * Replaced by each showOtpDialog or startCountDown call; stopOtpCountDown cancels whichever
     * instance is current.
     */
    public OtpCountDownTimer countDownTimer;
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    /**
     * keyStore is set by generateFingerprintKey and cipher by initCipher; the cipher is wrapped
     * into the CryptoObject of each scan.
     */
    public KeyStore keyStore;
    public Cipher cipher;

    /**
     * Recreated on every startFingerprintAuth call, so each scan gets a fresh CancellationSignal
     * and failure count; null until the first scan starts.
     */
    public FingerprintCallback fingerprintCallback;
    /**
     * OTP value sent by verifyOtp; nothing in this class assigns it, so it has to be set before
     * verifyOtp runs.
     */
    public String otp;
    /**
     * Raw isOtpEnabled flag from the last login reply; "Y" in any case routes navigateAfterLogin
     * through OTP generation.
     */
    public String isOtpEnabled;
    public ArrayList<TermDepositOption> termDepositTypes;
    /**
     * Minimum and maximum amount records per term deposit code, parsed from the login reply and
     * published to SessionStore.
     */
    public ArrayList<TermDepositOption> termDepositValidations;
    public ViewPager bannerPager;
    public WormDotsIndicator dotsIndicator;
    /**
     * Paths shown by the banner pager; holds a single empty string when no image paths came back.
     */
    public ArrayList<String> bannerImages;
    /**
     * Set to true by cancelAuthentication and back to false just before a new scan starts; while
     * it is true, a success callback does not log in.
     */
    public boolean cancelledByUser;
    /**
     * Chooses the secret that derives the session encryption key when the login reply arrives: the
     * biometric authentication number when true, the encoded PIN when false.
     */
    public boolean fingerprintLogin;
    public LoginFragment self;
    /**
     * Purpose passed to the OTP generation request built in navigateAfterLogin.
     */
    public String otpPurpose = "LOGIN_OTP";
    /**
     * Remembers across onPause and onResume whether a scan was running, so it can be restarted.
     */
    private boolean resumeFingerprintAuth;

    // Appends a digit from the keypad and closes the keypad once four digits are entered
    public static void addDigit(LoginFragment loginFragment, String digit) {
        // 100 ms haptic tick for each key press.
        loginFragment.vibrator.vibrate(100L);
        String updatedPin = loginFragment.pin = loginFragment.pin + digit;
        loginFragment.loginPinText.setText(updatedPin);
        // Reaching four digits only closes the keypad; this method sends nothing.
        if (loginFragment.pin.length() == 4) {
            loginFragment.pinDialog.dismiss();
        }
    }

    /**
     * Sends the OTP verification request for the mobile number stored under "FKDC" and the current
     * otp field. On success, onResponse opens the dashboard.
     */
    public static void verifyOtp(LoginFragment loginFragment) {
        loginFragment.sendRequest(loginFragment.getActivity(),
                new OtpRequestBuilder(loginFragment.getActivity(), BaseRequest.SubAction.OtpVerificationsService,
                        BaseRequest.Action.OtpVerificationsService)
                        .buildVerifyRequest(SessionStore.getInstance().getValue("FKDC"), loginFragment.otp),
                loginFragment.getString(R.string.please_wait), "OtpVerificationsService");
    }

    @Override
    public final void onAttach(final Context context) {
        // Clears any PIN left in the field when the fragment is attached again while its view
        // still exists.
        super.onAttach(context);
        if (loginPinText != null) {
            loginPinText.setText("");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(getActivity());
        fragment = this;
        self = this;

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.new_login, container, false);
        // Cached for the secure-lock-screen check in startFingerprintAuth.
        keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        loginPinText = rootView.findViewById(R.id.et_login);

        fingerprintView = rootView.findViewById(R.id.fingerprint_view);

        languageLayout = rootView.findViewById(R.id.language_layout);
        whatsNewLayout = rootView.findViewById(R.id.whats_new_layout);
        contactUsLayout = rootView.findViewById(R.id.contact_us_layout);
        locateUsLayout = rootView.findViewById(R.id.locate_us_layout);
        moreServicesLayout = rootView.findViewById(R.id.more_services_layout);

        forgetPinText = rootView.findViewById(R.id.tvForgetPin);
        dotsIndicator = rootView.findViewById(R.id.login_worm_dots_indicator);
        bannerPager = rootView.findViewById(R.id.login_view_pager);

        helpIcon = rootView.findViewById(R.id.ib_help);
        resources = getResources();

        // Sends the stored mobile number with the banner request, or "na" when none is stored yet.
        // This request starts the chain: its reply requests the biometric token, which may in turn
        // start fingerprint scanning.
        String number = SessionStore.getInstance().getValue("FKDC");
        if (number != null) {
            fetchBannerImages(number);
        } else {
            fetchBannerImages("na");
        }

        AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

        LinearLayout dummyView = rootView.findViewById(R.id.dummyView);
        // The field text is also cleared in onAttach, onPause, onResume and after each login
        // reply.
        loginPinText.addTextChangedListener(new PinTextWatcher(this));
        languageLayout.setOnClickListener(this);
        whatsNewLayout.setOnClickListener(this);
        moreServicesLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        locateUsLayout.setOnClickListener(this);
        forgetPinText.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // Tapping the PIN field opens the shuffled keypad built in onClick.
        loginPinText.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A scan counts as running when a callback exists and its signal is not cancelled. Such a
        // scan is cancelled here and restarted in onResume with a new callback, because a
        // cancelled CancellationSignal stays cancelled.
        resumeFingerprintAuth = fingerprintCallback != null && !fingerprintCallback.cancellationSignal.isCanceled();
        if (resumeFingerprintAuth) {
            // This also sets cancelledByUser, which startFingerprintAuth resets before the next
            // scan.
            fingerprintCallback.cancelAuthentication();
        }
        if (loginPinText != null) {
            loginPinText.setText("");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumeFingerprintAuth) {
            // Reset first, so a later resume without a pause in between does not restart the scan
            // again.
            resumeFingerprintAuth = false;
            startFingerprintAuth();
        }
        if (loginPinText != null) {
            loginPinText.setText("");
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 is handled; other codes are ignored.
        switch (requestCode) {
            case 1000: {
                // A denied or empty result does nothing. When permission is granted, the PIN
                // already typed is submitted as a non-biometric login ("N"). Any running scan is
                // cancelled first, so handleAuthResult ignores a late fingerprint success.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pin != null && pin.length() > 0) {
                        // Makes the reply handler derive the session key from pin rather than from
                        // the authentication number.
                        fingerprintLogin = false;

                        if (fingerprintCallback != null) {
                            fingerprintCallback.cancelAuthentication();
                        }
                        String p = pin;
                        loginCustomer(p, "", "N");
                    } else {
                        AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.enter_pin));
                    }
                }
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A failed biometric-token request only hides the fingerprint option. Any other failure
        // shows the generic dialog tagged Login, whose positive action matches no branch in
        // onPositiveAction.
        if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GenerateBiometricTokenService")) {
            fingerprintView.setVisibility(View.GONE);
        } else
            AppUtils.showNoInternetDialog(getContext(), fragment, getString(R.string.unable_to_process),
                    Constants.ErroDialogTag.Login, getString(R.string.str_ok), "");

    }

    @Override
    public final void onPositiveAction(Constants.ErroDialogTag action) {
        // MPIN_Expired comes from login status "03" and MTPIN_Expired from "05". Both open
        // SettingsActivity with a boolean extra that names which PIN expired.
        if (action.equals(Constants.ErroDialogTag.MPIN_Expired)) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.putExtra("MpinExpired", true);
            startActivity(intent);
        } else if (action.equals(Constants.ErroDialogTag.MTPIN_Expired)) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.putExtra("MTpinExpired", true);
            startActivity(intent);
        }
        // Both fingerprint tags switch biometric login off through showFingerprintMessage; only
        // FingerPrintDialog also shows the cancellation sheet.
        if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(action)) {
            showFingerprintMessage("No", false);
        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(action)) {
            showFingerprintMessage("No", true);
        }
    }

    /**
     * The negative button does nothing for any tag.
     */
    @Override
    public final void onNegativeAction(Constants.ErroDialogTag action) {
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject responseObj = null;
        try {
            responseObj = (JSONObject) response;
            // The progress dialog is closed before parsing, so it goes away even if parsing then
            // throws.
            dismissProgress();
            JSONObject responseParameterObj;
            // Replies wrapped in a "data" object are unwrapped; unwrapped replies are read as they
            // are.
            if (responseObj.has("data")) {
                responseObj = responseObj.getJSONObject("data");
            }
            // Dispatch compares the action name of ApiClient.currentRequest ignoring case; status
            // "00" marks success for every action handled here.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBannerImages")) {
                // Biometric authentication
                requestBiometricToken();
                if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                    if (responseObj.has("responseParameter")) {
                        responseParameterObj = responseObj.getJSONObject("responseParameter");

                        // A new list replaces any earlier banners each time this reply arrives.
                        this.bannerImages = new ArrayList<>();
                        if (responseParameterObj.has("bannerList")) {
                            JSONArray bannerList = responseParameterObj.getJSONArray("bannerList");

                            if (bannerList.length() > 0) {
                                for (int i = 0; i < bannerList.length(); i++) {
                                    JSONObject bannerListObj = bannerList.getJSONObject(i);
                                    if (bannerListObj.has("imagePath")) {
                                        bannerImages.add(bannerListObj.getString("imagePath"));
                                    }
                                }

                                // If no entry carried an imagePath, one empty path is added so the
                                // pager still has a page. For example, two entries without
                                // imagePath give [""].
                                if (bannerImages != null && bannerImages.size() == 0) {
                                    bannerImages.add("");
                                }
                                BannerPagerAdapter bannerPagerAdapter =
                                        new BannerPagerAdapter(getActivity(), bannerImages);
                                bannerPager.setAdapter(bannerPagerAdapter);
                                bannerPager.addOnPageChangeListener(new NoOpPageChangeListener());

                                dotsIndicator.setViewPager(bannerPager);
                            } else {
                                // An empty bannerList gets the same single empty-path page.
                                bannerImages.add("");
                                BannerPagerAdapter bannerPagerAdapter =
                                        new BannerPagerAdapter(getActivity(), bannerImages);
                                bannerPager.setAdapter(bannerPagerAdapter);
                                bannerPager.addOnPageChangeListener(new NoOpPageChangeListener());

                                dotsIndicator.setViewPager(bannerPager);
                            }
                        }
                    }
                } else {
                    // On a non-"00" status, the server message is shown in a snackbar and no
                    // banners are set.
                    String msg = responseObj.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("CustomerLoginService")) {
                // The field and any running scan are reset for every login outcome, before the
                // status is examined.
                loginPinText.setText("");
                if (fingerprintCallback != null) {
                    fingerprintCallback.cancelAuthentication();
                }
                // Status "00" is success, "01" and "02" show the message and restart scanning,
                // "03" means the MPIN expired, and "05" means the MTPIN expired while session data
                // is still stored. Any other status shows a snackbar and restarts scanning.
                if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                    String msg = responseObj.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);

                    // Session encryption is skipped when the reply has no sessionId.
                    String sessionId = responseObj.has("sessionId") ? responseObj.getString("sessionId") : null;

                    if (sessionId != null) {
                        // The same sessionId is encrypted twice, with a key derived from the login
                        // secret and the device id: the authentication number for fingerprint
                        // logins, the encoded PIN otherwise. One result goes to
                        // Constants.encryptedSession and the other to ApiClient.encryptedSession.
                        // pin still holds the typed digits here, because it is cleared only after
                        // this branch.
                        if (fingerprintLogin) {
                            String part1 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(Constants.authenticationNo, DeviceIdProvider.getDeviceId(getContext())));
                            Constants.encryptedSession = part1;

                            String part2 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(Constants.authenticationNo, DeviceIdProvider.getDeviceId(getContext())));
                            ApiClient.encryptedSession = part2;
                        } else {
                            String part1 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(CredentialEncoder.encode(pin), DeviceIdProvider.getDeviceId(getContext())));
                            Constants.encryptedSession = part1;

                            String part2 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(CredentialEncoder.encode(pin), DeviceIdProvider.getDeviceId(getContext())));
                            ApiClient.encryptedSession = part2;
                        }
                    }
                    String termDepositType;
                    String fromAccountOTPAmount;

                    // Each field below is read with getString, so a missing key throws
                    // JSONException; for a login reply the outer catch ends handling without
                    // navigating.
                    if (responseObj.has("responseParameter")) {
                        responseParameterObj = responseObj.getJSONObject("responseParameter");
                        String lastLogin = responseParameterObj.getString("lastLogin");
                        isOtpEnabled = responseParameterObj.getString("isOtpEnabled");
                        termDepositType = responseParameterObj.getString("TermDepositType");
                        String tPin = responseParameterObj.getString("isTpinSet");
                        responseParameterObj.getString("encryptionKey");
                        String customerName = responseParameterObj.getString("customerName");

                        JSONObject customerInfo = responseParameterObj.getJSONObject("customerInfo");
                        String mobileNo = customerInfo.getString("mobileNo");
                        String customerId = customerInfo.getString("customerId");
                        String branch = customerInfo.getString("branch");
                        String email = customerInfo.optString("email");
                        fromAccountOTPAmount = responseParameterObj.getString("TermDepositAmountValidation");

                        // TermDepositType is a "|"-separated list of "~"-separated records.
                        // Splitting with limit -1 keeps trailing empty fields, and records with
                        // fewer than four fields are skipped. For example, "01~One~D1~X|02~Two"
                        // yields one option: code "01", name "One", detail "D1", extra "X".
                        String[] b = termDepositType.split(Pattern.quote("|"));
                        termDepositTypes = new ArrayList<>();
                        int size = b.length;
                        if (size > 0) {
                            for (String value : b) {
                                String[] a = value.split("~", -1);
                                if (a.length < 4) {
                                    continue;
                                }
                                TermDepositOption option = new TermDepositOption();
                                option.code = a[0];
                                option.name = a[1];
                                option.detail = a[2];
                                option.extra = a[3];
                                termDepositTypes.add(option);
                            }
                        }

                        // TermDepositAmountValidation uses the same separators, holding a code,
                        // minimum and maximum per record. For example, "01~100~5000" gives code
                        // "01", minAmount "100" and maxAmount "5000".
                        String[] c = fromAccountOTPAmount.split(Pattern.quote("|"));
                        termDepositValidations = new ArrayList<>();
                        int count = c.length;
                        if (count > 0) {
                            for (String value : c) {
                                String[] a = value.split("~", -1);
                                TermDepositOption amountOption = new TermDepositOption();
                                amountOption.code = a[0];
                                amountOption.minAmount = a[1];
                                amountOption.maxAmount = a[2];
                                termDepositValidations.add(amountOption);
                            }
                        }

                        String fundTransferLimit = responseParameterObj.getString("fundTransferlimit");

                        String remarkList = responseParameterObj.getString("remarkList");
                        // The mobile number written under "FKDC" is the one that later banner,
                        // biometric-token and OTP requests read; "authenticationNo" is reset to
                        // empty.
                        SessionStore.getInstance().putString("VFKS", customerName);
                        SessionStore.getInstance().putString("solID", branch);
                        SessionStore.getInstance().putString("THMD", customerId);
                        SessionStore.getInstance().putString("FKDC", mobileNo);
                        SessionStore.getInstance().putString("authenticationNo", "");
                        SessionStore.getInstance().putString("FTL", fundTransferLimit);
                        SessionStore.getInstance().putString("RL", remarkList);
                        SessionStore.getInstance().putString("ISOTPLOGIN", isOtpEnabled);
                        SessionStore.getInstance().putString("EMAIL", email);

                        if (tPin != null && tPin.equals("Y")) {
                            SessionStore.getInstance().setTpinStatus("Y");
                        } else {
                            SessionStore.getInstance().setTpinStatus("N");
                        }

                        SessionStore.getInstance().setTpinStatus(tPin);
                        SessionStore.getInstance().setLastLogin(lastLogin);
                        SessionStore.getInstance().termDepositTypes = termDepositTypes;
                        SessionStore.getInstance().termDepositValidations = termDepositValidations;
                    }
                    // Reads the status back from SessionStore, so it sees the value just stored,
                    // or an earlier one when responseParameter was absent.
                    navigateAfterLogin(SessionStore.getInstance().getTpinStatus());
                } else if (responseObj.has("status") && responseObj.getString("status").equals("01")) {
                    String msg = responseObj.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), fragment, msg, Constants.ErroDialogTag.Login, getString(R.string.str_ok), "");
                    // Scanning was cancelled at the top of this branch, so a rejected login
                    // restarts it.
                    startFingerprintAuth();
                } else if (responseObj.has("status") && responseObj.getString("status").equals("02")) {
                    String msg = responseObj.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), fragment, msg, Constants.ErroDialogTag.Login, getString(R.string.str_ok), "");
                    startFingerprintAuth();
                } else if (responseObj.has("status") && responseObj.getString("status").equals("03")) {
                    String msg = responseObj.getString("msg");
                    // Status "03" only shows the MPIN_Expired dialog, whose positive action opens
                    // settings; scanning is not restarted.
                    AppUtils.showNoInternetDialog(getContext(), fragment, msg, Constants.ErroDialogTag.MPIN_Expired, getString(R.string.str_ok), "");
                } else if (responseObj.has("status") && responseObj.getString("status").equals("05")) {
                    // Status "05" differs from success: most fields are read with optString, a
                    // missing customerInfo becomes an empty object, and the MTPIN_Expired dialog
                    // is shown instead of navigating. TermDepositType, TermDepositAmountValidation
                    // and isOtpEnabled are still required.
                    String msg = responseObj.getString("msg");

                    String sessionId = responseObj.has("sessionId") ? responseObj.getString("sessionId") : null;

                    if (sessionId != null) {
                        if (fingerprintLogin) {
                            String part1 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(Constants.authenticationNo, DeviceIdProvider.getDeviceId(getContext())));
                            Constants.encryptedSession = part1;

                            String part2 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(Constants.authenticationNo, DeviceIdProvider.getDeviceId(getContext())));
                            ApiClient.encryptedSession = part2;
                        } else {
                            String part1 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(CredentialEncoder.encode(pin), DeviceIdProvider.getDeviceId(getContext())));
                            Constants.encryptedSession = part1;

                            String part2 = CredentialEncoder.encrypt(sessionId, CredentialEncoder.deriveKey(CredentialEncoder.encode(pin), DeviceIdProvider.getDeviceId(getContext())));
                            ApiClient.encryptedSession = part2;
                        }
                    }
                    String termDepositType;
                    String fromAccountOTPAmount;

                    if (responseObj.has("responseParameter")) {
                        responseParameterObj = responseObj.getJSONObject("responseParameter");
                        String lastLogin = responseParameterObj.optString("lastLogin");
                        isOtpEnabled = responseParameterObj.getString("isOtpEnabled");
                        String tPin = responseParameterObj.optString("isTpinSet");
                        responseParameterObj.optString("encryptionKey");
                        String customerName = responseParameterObj.optString("customerName");

                        JSONObject customerInfo = responseParameterObj.optJSONObject("customerInfo");
                        termDepositType = responseParameterObj.getString("TermDepositType");
                        if (customerInfo == null) {
                            // The empty object makes the optString calls below return "" instead
                            // of throwing.
                            customerInfo = new JSONObject();
                        }
                        String mobileNo = customerInfo.optString("mobileNo");
                        String customerId = customerInfo.optString("customerId");
                        String branch = customerInfo.optString("branch");
                        String email = customerInfo.optString("email");
                        fromAccountOTPAmount = responseParameterObj.getString("TermDepositAmountValidation");

                        String[] b = termDepositType.split(Pattern.quote("|"));
                        termDepositTypes = new ArrayList<>();
                        int size = b.length;
                        if (size > 0) {
                            for (String value : b) {
                                String[] a = value.split("~", -1);
                                if (a.length < 4) {
                                    continue;
                                }
                                TermDepositOption option = new TermDepositOption();
                                option.code = a[0];
                                option.name = a[1];
                                option.detail = a[2];
                                option.extra = a[3];
                                termDepositTypes.add(option);
                            }
                        }

                        String[] c = fromAccountOTPAmount.split(Pattern.quote("|"));
                        termDepositValidations = new ArrayList<>();
                        int count = c.length;
                        if (count > 0) {
                            for (String value : c) {
                                String[] a = value.split("~", -1);
                                TermDepositOption amountOption = new TermDepositOption();
                                amountOption.code = a[0];
                                amountOption.minAmount = a[1];
                                amountOption.maxAmount = a[2];
                                termDepositValidations.add(amountOption);
                            }
                        }

                        SessionStore.getInstance().putString("solID", branch);
                        SessionStore.getInstance().putString("VFKS", customerName);
                        SessionStore.getInstance().putString("THMD", customerId);
                        SessionStore.getInstance().putString("FKDC", mobileNo);
                        SessionStore.getInstance().putString("authenticationNo", "");
                        SessionStore.getInstance().putString("EMAIL", email);
                        if (tPin != null && tPin.equals("Y")) {
                            SessionStore.getInstance().setTpinStatus("Y");
                        } else {
                            SessionStore.getInstance().setTpinStatus("N");
                        }

                        SessionStore.getInstance().setTpinStatus(tPin);
                        SessionStore.getInstance().setLastLogin(lastLogin);
                        SessionStore.getInstance().putString("ISOTPLOGIN", isOtpEnabled);
                        SessionStore.getInstance().termDepositTypes = termDepositTypes;
                        SessionStore.getInstance().termDepositValidations = termDepositValidations;
                    }
                    AppUtils.showNoInternetDialog(getContext(), fragment, msg, Constants.ErroDialogTag.MTPIN_Expired, getString(R.string.str_ok), "");
                } else {
                    String msg = responseObj.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                    startFingerprintAuth();
                }
                // Cleared only after the key derivations above, which read pin for PIN logins;
                // reached for every login status whose parsing does not throw.
                pin = "";
            } else if (!ApiClient.currentRequest.action.toString().equalsIgnoreCase("GenerateBiometricTokenService")) {
                // Only the three OTP actions are acted on in this branch; replies for any other
                // action pass through unhandled.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("OtpGenerationService")) {
                    String msg = "";
                    String transactionTime = null;
                    // A "00" reply with responseParameter, which must contain transactionTime,
                    // opens the OTP entry sheet; a "00" reply without it shows nothing.
                    if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                        msg = responseObj.getString("msg");
                        if (responseObj.has("responseParameter")) {
                            responseParameterObj = responseObj.getJSONObject("responseParameter");
                            transactionTime = responseParameterObj.getString("transactionTime");
                            showOtpDialog();
                        }
                    } else if (responseObj.has("status") && responseObj.getString("status").equals("01")) {
                        String message = responseObj.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), "" + message);
                    } else {
                        msg = responseObj.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), msg);
                    }
                } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("ResendService")) {
                    // Counted before the status is checked, so failed resends are counted too.
                    resendCount++;
                    String msg = "";
                    String transactionTime = null;
                    if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                        if (responseObj.has("responseParameter")) {
                            responseParameterObj = responseObj.getJSONObject("responseParameter");
                            transactionTime = responseParameterObj.getString("transactionTime");

                            // A successful resend restarts the two-minute countdown;
                            // stopOtpCountDown needs the timer and resend link created by
                            // showOtpDialog.
                            stopOtpCountDown();
                            startCountDown();
                        }
                    } else if (responseObj.has("status") && responseObj.getString("status").equals("01")) {
                        String message = responseObj.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), message);
                    } else {
                        msg = responseObj.getString("msg");
                    }
                } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("OtpVerificationsService")) {
                    String msg = "";
                    // A "00" reply with responseParameter, which must contain rrn, opens the
                    // dashboard with CLEAR_TOP and NEW_TASK flags. It also finishes the login
                    // activity, closes the OTP sheet and marks the user as premium.
                    if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                        msg = responseObj.getString("msg");
                        if (responseObj.has("responseParameter")) {
                            responseParameterObj = responseObj.getJSONObject("responseParameter");
                            String rrn = responseParameterObj.getString("rrn");
                            Intent i = new Intent(getActivity(), DashBoardNavigationActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            getActivity().finish();
                            if (otpDialog != null) {
                                otpDialog.dismiss();
                            }

                            UserModel.getInstance().premiumUser = true;
                        }
                    } else if (responseObj.has("status") && responseObj.getString("status").equals("01")) {
                        // A "01" reply shows the message as a toast.
                        String message = responseObj.getString("msg");
                        AppUtils.showToast(getActivity(), "" + message);
                    } else {
                        msg = responseObj.getString("msg");
                    }
                }
            } else {
                // For the biometric token, a non-empty authenticationNo is kept in
                // Constants.authenticationNo for fingerprint logins, and scanning starts. An empty
                // value, empty parameters, a non-"00" status or any exception hides the
                // fingerprint option instead.
                try {
                    if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                        if (responseObj.has("responseParameter")) {
                            responseParameterObj = responseObj.getJSONObject("responseParameter");
                            if (responseParameterObj.length() > 0) {
                                String authenticationNoo = responseParameterObj.optString("authenticationNo");
                                if (authenticationNoo.isEmpty()) {
                                    fingerprintView.setVisibility(View.GONE);
                                } else {
                                    fingerprintView.setVisibility(View.VISIBLE);
                                    Constants.authenticationNo = authenticationNoo;
                                    startFingerprintAuth();
                                }
                            } else {
                                fingerprintView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        fingerprintView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                    fingerprintView.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            // For banners, a parse failure still sets up the pager: a single empty page if no list
            // exists yet, otherwise whatever was parsed before the failure. Parse failures for
            // other actions end handling with no message.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBannerImages")) {
                if (bannerImages == null) {
                    bannerImages = new ArrayList<String>();
                    bannerImages.add("");
                }
                BannerPagerAdapter bannerPagerAdapter =
                        new BannerPagerAdapter(getActivity(), bannerImages);
                bannerPager.setAdapter(bannerPagerAdapter);
                bannerPager.addOnPageChangeListener(new NoOpPageChangeListener());

                dotsIndicator.setViewPager(bannerPager);
            }
        }
    }

    /**
     * Runs only when the session value "IFE" equals "Yes", ignoring case. showFingerprintMessage
     * sets it to "No", which hides the fingerprint option on later banner replies.
     */
    public final void requestBiometricToken() {
        String biometric_flag = SessionStore.getInstance().getValue("IFE");
        if (biometric_flag != null && biometric_flag.equalsIgnoreCase("Yes")) {
            Context mContext = getActivity();
            Gson converter = new Gson();
            JSONObject serviceRequests = null;
            try {
                // Serialises a BaseRequest with Gson and parses it back, so inputParam and
                // entityId can be added as JSON.
                serviceRequests = new JSONObject(converter.toJson(new BaseRequest(BaseRequest.SubAction.GenerateBioMetricToken, BaseRequest.Action.GenerateBioMetricToken)));
            } catch (JSONException e) {
            }
            JSONObject inputParam = new JSONObject();
            try {
                inputParam.put("isBioMetric", "Y");
                inputParam.put("entityId", "RSCB");
                inputParam.put("language", "en_US");
                inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                serviceRequests.put("inputParam", inputParam);
                serviceRequests.put("entityId", "RSCB");
            } catch (JSONException e) {
                AppUtils.logException(e);
            }
            // The reply lands in the final branch of onResponse; a failure goes to
            // onErrorResponse, which hides the fingerprint option.
            sendRequest(mContext, serviceRequests, getString(R.string.please_wait), "GenerateBiometricTokenService");
        } else {
            fingerprintView.setVisibility(View.GONE);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public final boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // Uses the keystore set by generateFingerprintKey; load(null) has to run before an
            // AndroidKeyStore lookup.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("fingerPrintValue",
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                 | UnrecoverableKeyException | IOException
                 | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @SuppressLint("WrongConstant")
    public final void startFingerprintAuth() {
        try {
            fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager != null) {
                boolean isSupported = fingerprintManager.isHardwareDetected();
                if (!isSupported) {
                    fingerprintView.setVisibility(View.GONE);
                } else {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        fingerprintView.setVisibility(View.GONE);
                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                        fingerprintView.setVisibility(View.GONE);
                    } else if (!keyguardManager.isKeyguardSecure()) {
                        fingerprintView.setVisibility(View.GONE);
                    } else {
                        // The key is generated again under the same alias each time a scan starts.
                        generateFingerprintKey();
                        if (initCipher()) {
                            // The key requires user authentication, so the wrapped cipher becomes
                            // usable only after this scan succeeds.
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            FingerprintCallback callback = new FingerprintCallback(getContext());
                            fingerprintCallback = callback;
                            FingerprintManager manager = this.fingerprintManager;
                            // Permission is checked again right before authenticate.
                            if (ContextCompat.checkSelfPermission(callback.context,
                                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                                // Reset so handleAuthResult accepts a success from this scan.
                                cancelledByUser = false;
                                manager.authenticate(cryptoObject, callback.cancellationSignal, 0, callback, null);
                            }
                        }
                    }
                }
            } else {
                fingerprintView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception, including the RuntimeExceptions from key and cipher setup, hides the
            // fingerprint option and is logged.
            fingerprintView.setVisibility(View.GONE);
            AppUtils.logException(e);
        }


    }

    @Override
    public final void onClick(View v) {
        // Each navigation target first cancels a running scan, so a success arriving while another
        // screen is open does not log in; the help icon and the PIN field leave the scan running.
        if (v.getId() == R.id.whats_new_layout) {
            if (fingerprintCallback != null) {
                fingerprintCallback.cancelAuthentication();
            }
            Intent intent = new Intent(getActivity(), WebLoadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEBURL", resources.getString(R.string.str_whats_new_redirect_link));
            bundle.putString("activityTitle", resources.getString(R.string.str_hdr_whats_new));
            bundle.putBoolean("SHOWHELP", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.language_layout) {
            if (fingerprintCallback != null) {
                fingerprintCallback.cancelAuthentication();
            }
            // The language option only shows a "coming soon" toast.
            AppUtils.showToast(getActivity(), getString(R.string.comming_soon));
        } else if (v.getId() == R.id.contact_us_layout) {
            if (fingerprintCallback != null) {
                fingerprintCallback.cancelAuthentication();
            }
            Fragment siginFragment = new ContactUsFragment();
            // The contact, more-services and locate screens replace this fragment's place in the
            // host's loginContainer through FragmentNavigator.
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), siginFragment, R.id.loginContainer, null);
        } else if (v.getId() == R.id.more_services_layout) {
            if (fingerprintCallback != null) {
                fingerprintCallback.cancelAuthentication();
            }
            Fragment siginFragment = new MoreServicesFragment();
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), siginFragment, R.id.loginContainer, null);
        } else if (v.getId() == R.id.locate_us_layout) {
            if (fingerprintCallback != null) {
                fingerprintCallback.cancelAuthentication();
            }
            Fragment siginFragment = new LocateSearchFragment();
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), siginFragment, R.id.loginContainer, null);
        } else if (v.getId() == R.id.tvForgetPin) {
            if (fingerprintCallback != null) {
                fingerprintCallback.cancelAuthentication();
            }
            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            intent.putExtra("parent_activity", TAG);
            startActivity(intent);
        } else if (v.getId() == R.id.ib_help) {
            // Tooltip text is the session value stored under "NLI".
            AppUtils.showTooltip((Activity) Objects.requireNonNull(getActivity()), SessionStore.getInstance().getValue("NLI"), helpIcon);
        } else if (v.getId() == R.id.et_login) {
            // A new keypad sheet is built on every tap.
            keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            View view = getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pinDialog = new BottomSheetDialog(getContext(), 0);
            pinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pinDialog.setContentView(view);

            BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
            mBehavior.setPeekHeight(-1);
            mBehavior.setMaxWidth(1000);

            pinDialog.setCanceledOnTouchOutside(true);
            // Clearing FLAG_DIM_BEHIND keeps the login screen undimmed behind the keypad.
            pinDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            Button
                    key0 = (Button) view.findViewById(R.id.key0),
                    key1 = (Button) view.findViewById(R.id.key1),
                    key2 = (Button) view.findViewById(R.id.key2),
                    key3 = (Button) view.findViewById(R.id.key3),
                    key4 = (Button) view.findViewById(R.id.key4),
                    key5 = (Button) view.findViewById(R.id.key5),
                    key6 = (Button) view.findViewById(R.id.key6),
                    key7 = (Button) view.findViewById(R.id.key7),
                    key8 = (Button) view.findViewById(R.id.key8),
                    key9 = (Button) view.findViewById(R.id.key9),
                    keyShow = (Button) view.findViewById(R.id.keyShow),
                    keyBack = (Button) view.findViewById(R.id.keyBack);

            // Only the ten digit buttons are shuffled; the show and back keys keep their places.
            ArrayList<TextView> keyArrayList = new ArrayList<>();
            keyArrayList.add(key0);
            keyArrayList.add(key1);
            keyArrayList.add(key2);
            keyArrayList.add(key3);
            keyArrayList.add(key4);
            keyArrayList.add(key5);
            keyArrayList.add(key6);
            keyArrayList.add(key7);
            keyArrayList.add(key8);
            keyArrayList.add(key9);

            // Randomise the digit layout of the keypad
            Collections.shuffle(keyArrayList);

            // After shuffling, each button is labelled with its new index, so the labels 0 to 9
            // land on buttons in random order. For example, if key7 ends up at index 2, it
            // displays "2".
            int i = 0;
            while (i < keyArrayList.size()) {
                TextView text = keyArrayList.get(i);
                text.setText("" + i);
                i++;
            }

            if (pinDialog.isShowing()) {
                pinDialog.hide();
            } else {
                pinDialog.show();

            }
            // Each digit button gets its own listener, which holds this fragment and that button
            // object.
            key0.setOnClickListener(new OtpKeyListener(this, key0));
            key1.setOnClickListener(new DigitKeyClickListener(this, key1));
            key2.setOnClickListener(new DigitButtonClickListener(this, key2));
            key3.setOnClickListener(new KeypadClickListenerA(this, key3));
            key4.setOnClickListener(new KeypadClickListenerB(this, key4));
            key5.setOnClickListener(new KeypadClickListenerC(this, key5));
            key6.setOnClickListener(new KeypadClickListenerD(this, key6));
            key7.setOnClickListener(new KeypadClickListenerE(this, key7));
            key8.setOnClickListener(new KeypadClickListenerF(this, key8));
            key9.setOnClickListener(new PadButtonClickListener(this, key9));
            keyShow.setOnClickListener(new VibrateDismissListener(this));
            keyBack.setOnClickListener(new BackspaceClickListener(this));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void generateFingerprintKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException(
                    "Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("fingerPrintValue",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exp) {
            throw new RuntimeException(exp);
        }
    }

    /**
     * Builds the GetBannerImages request for the given mobile number; its reply is handled first
     * in onResponse and then requests the biometric token.
     */
    public final void fetchBannerImages(String number) {
        Context mContext = getActivity();
        Gson converter = new Gson();
        JSONObject serviceRequests = null;
        try {
            serviceRequests = new JSONObject(converter.toJson(new BaseRequest(BaseRequest.SubAction.GetBannerImages, BaseRequest.Action.GetBannerImages)));
        } catch (JSONException e) {
        }
        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", number);
            inputParam.put("language", "en_US");
            serviceRequests.put("inputParam", inputParam);
            serviceRequests.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        sendRequest(mContext, serviceRequests, getString(R.string.please_wait), "GetBannerImages");
    }

    /**
     * For a fingerprint login ("Y"), mpin is sent empty and the biometric authentication number is
     * sent. For a PIN login, the password goes through CredentialEncoder.encode, and
     * authenticationNo is whatever the caller passes, "" on the permission path. The mobile number
     * and customer name come from the SessionStore keys that a successful login also writes.
     */
    public final void loginCustomer(String password, String authenticationNo, String isFingerprintLogin) {
        Context mContext = getActivity();
        Gson converter = new Gson();
        JSONObject serviceRequests = null;
        try {
            serviceRequests = new JSONObject(converter.toJson(new BaseRequest(BaseRequest.SubAction.CustomerLoginService, BaseRequest.Action.CustomerLoginService)));
        } catch (JSONException e) {
        }

        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        String cName = SessionStore.getInstance().getValue("VFKS");
        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("authenticationNo", authenticationNo);
            inputParam.put("sessionToken", "");
            inputParam.put("entityId", "RSCB");
            inputParam.put("language", "en_US");
            inputParam.put("biometricEnabled", isFingerprintLogin);
            inputParam.put("mobileNo", mobileNo);
            // isFingerprintLogin must not be null, since equalsIgnoreCase is called on it.
            if (isFingerprintLogin.equalsIgnoreCase("Y")) {
                inputParam.put("mpin", "");
            } else {
                inputParam.put("mpin", CredentialEncoder.encode(password));
            }
            inputParam.put("customerName", cName);
            inputParam.put("eMail", "");
            inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(getActivity()));
            serviceRequests.put("inputParam", inputParam);
            serviceRequests.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        sendRequest(mContext, serviceRequests, getString(R.string.please_wait), "CustomerLoginService");
    }

    /**
     * Switches biometric login off by storing "No" under "IFE", so requestBiometricToken no longer
     * asks for a token, yet it makes the fingerprint view visible. When showdialog is true, it
     * also shows a non-cancelable sheet with the fingerprint-cancel text. That sheet's button goes
     * through DialogDismissListener with this fragment as DialogCallback.
     */
    public final void showFingerprintMessage(String isoffile, boolean showdialog) {
        SessionStore.getInstance().putString("IFE", "No");
        fingerprintView.setVisibility(View.VISIBLE);
        String fingerprintValue = getString(R.string.fingerprint_cancel);
        if (showdialog) {
            Context mContext = getActivity();
            DialogCallback mDialogCallback = self;
            String positiveButton = getString(R.string.btn_ok);

            BottomSheetDialog dialog_permission;
            // The cast requires the host activity to be an AppCompatActivity.
            View view = ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.success_dialog, null);
            dialog_permission = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);

            TextView title = view.findViewById(R.id.tvMessage);
            Button positiveBtn = view.findViewById(R.id.btnRetry);

            title.setText(fingerprintValue);
            positiveBtn.setText(positiveButton);

            positiveBtn.setOnClickListener(new DialogDismissListener(dialog_permission, mDialogCallback));

            dialog_permission.setContentView(view);
            dialog_permission.setCancelable(false);
            dialog_permission.show();

        }
    }

    /**
     * Does nothing when no progress dialog exists or it is already closed.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * MTPIN set with OTP enabled sends an OTP generation request, whose success opens the OTP
     * sheet. MTPIN set without OTP opens the dashboard and finishes the login activity. Otherwise
     * a non-cancelable sheet offers setting the MTPIN or logging out. Only the exact value "Y"
     * counts as set, while the OTP flag is compared ignoring case.
     */
    public final void navigateAfterLogin(String isSetTpin) {
        if (isSetTpin != null && isSetTpin.equals("Y")) {
            if (isOtpEnabled != null && isOtpEnabled.equalsIgnoreCase("Y")) {
                String purpose = otpPurpose;
                JSONObject otherRequest = new OtpRequestBuilder(getActivity(), BaseRequest.SubAction.OtpGenerationService,
                        BaseRequest.Action.OtpGenerationService)
                        .buildGenerateRequest(purpose, SessionStore.getInstance().getValue("FKDC"), "");
                sendRequest(getActivity(), otherRequest, getString(R.string.please_wait), "OtpGenerationService");
            } else {
                Intent intent = new Intent(getActivity(), DashBoardNavigationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            View newview = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
            final BottomSheetDialog dialog_permission = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

            Button grantBtn = newview.findViewById(R.id.btnGrant);
            TextView notNowTV = newview.findViewById(R.id.tvNotNow);
            TextView noteTV = newview.findViewById(R.id.tvPermissionExplanation);

            noteTV.setText(R.string.mtpin_not_set);
            grantBtn.setText(R.string.set_mtpin);
            notNowTV.setText(R.string.menu_logout);

            // The set-MTPIN button gets the sheet and the status value; the logout text closes
            // through ExitDialogClickListener with the same sheet.
            grantBtn.setOnClickListener(new RegistrationRedirectListener(this, dialog_permission, isSetTpin));
            notNowTV.setOnClickListener(new ExitDialogClickListener(this, dialog_permission));

            dialog_permission.setContentView(newview);
            dialog_permission.setCancelable(false);
            dialog_permission.show();
        }
    }

    /**
     * Replaces the timer reference without cancelling the previous timer, so the ResendService
     * branch calls stopOtpCountDown first.
     */
    public final void startCountDown() {
        countDownTimer = new OtpCountDownTimer(this);
        countDownTimer.start();
    }

    /**
     * Builds the non-cancelable OTP sheet, shows the masked mobile number and starts the
     * two-minute countdown. It wires the resend, text entry, keyboard action, confirm and close
     * handlers; the countdown hides the resend link until it finishes.
     */
    public final void showOtpDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button confirmBtn = view.findViewById(R.id.btnConfirmPayee);
        pinEntry = view.findViewById(R.id.etAddPayeeOtp);
        ImageView closeIV = view.findViewById(R.id.btnClose);
        resendText = view.findViewById(R.id.tvOtpResend);
        TextView otpTV = view.findViewById(R.id.tvOtp);
        countDownText = view.findViewById(R.id.tvOtpCountDown);
        TextView mobilenumberTV = view.findViewById(R.id.tvOtpBsMobileNo);

        String mobileNo = getResources().getString(R.string.enter_otp_sent_to_number, AppUtils.maskMobileNumber(SessionStore.getInstance().getValue("FKDC")));
        mobilenumberTV.setText(mobileNo);

        countDownTimer = new OtpCountDownTimer(this);
        countDownTimer.start();

        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendText.setOnClickListener(new ResendOtpClickListener(this));
        pinEntry.addTextChangedListener(new OtpTextWatcher(this, otpTV));
        pinEntry.setOnEditorActionListener(new OtpEditorActionListener(this));
        confirmBtn.setOnClickListener(new OtpSubmitClickListener(this));
        closeIV.setOnClickListener(new CancelOtpDialogClickListener(this));

        otpDialog.setContentView(view);
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    /**
     * Needs showOtpDialog to have run, since it uses countDownTimer and resendText; the resend
     * link shows at once.
     */
    public final void stopOtpCountDown() {
        countDownTimer.cancel();
        resendText.setVisibility(View.VISIBLE);
    }

    /**
     * Without a network connection, it only shows a toast, so no reply callback runs. Otherwise a
     * non-cancelable progress dialog is shown when the fragment's context is an activity that is
     * not finishing. The request then goes through the ApiClient from getInstance, with this
     * fragment as both listeners; extraKey is the action name onResponse later compares.
     */
    public final void sendRequest(Context mContext, JSONObject request, String progressDialogMessaage, String extraKey) {
        if (AppUtils.isNetworkConnected(mContext)) {
            Context context = getContext();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                // Kept in the field so onResponse, onErrorResponse and dismissProgress can close
                // it.
                progressDialog = ProgressDialog.show(context, "", progressDialogMessaage, true);
                progressDialog.setCancelable(false);
            }
            requestManager = ApiClient.getInstance(mContext);
            requestManager.sendRequest(extraKey, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }

    /**
     * Receives FingerprintManager callbacks for one scan; each instance owns its own
     * CancellationSignal and failure count, so both reset whenever startFingerprintAuth makes a
     * new callback.
     */
    public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

        public int failedAttempts = 0;
        public CancellationSignal cancellationSignal = new CancellationSignal();
        public Context context;

        public FingerprintCallback(Context mContext) {
            this.context = mContext;
        }

        public final void cancelAuthentication() {
            // Acts only once per signal; a second call does nothing. cancelledByUser is set before
            // cancelling, so any later success report is ignored.
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                cancelledByUser = true;
                cancellationSignal.cancel();
            }
        }


        @Override
        public final void onAuthenticationError(int errMsgId,
                                                CharSequence errString) {
            // Errors and help messages reach handleAuthResult as non-success, so they act only
            // when five failures have already been counted.
            handleAuthResult("Fingerprint Authentication error\n" + errString, false);
        }

        @Override
        public final void onAuthenticationHelp(int helpMsgId,
                                               CharSequence helpString) {
            handleAuthResult("Fingerprint Authentication help\n" + helpString, false);
        }

        @Override
        public final void onAuthenticationFailed() {
            // Counts rejected fingers; for example, the third rejection shows "Fingerprint
            // Authentication Failed 3 of 5".
            ++failedAttempts;
            AppUtils.showSnackbar(rootView, getActivity(), "Fingerprint Authentication Failed " + failedAttempts + " of 5");
            handleAuthResult("Fingerprint Authentication failed.", false);
        }

        @Override
        public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            handleAuthResult("Fingerprint Authentication succeeded.", true);
        }

        /**
         * A success logs in with the stored authentication number unless the scan was cancelled
         * through cancelAuthentication. Otherwise nothing happens until failedAttempts equals
         * exactly 5. Then the fingerprint option is hidden, the manager reference cleared, the
         * reason shown in a CommonError dialog, and the scan cancelled.
         */
        public final void handleAuthResult(String reason, Boolean authSuccess) {
            if (authSuccess && !cancelledByUser) {
                // Set before the request, so the login reply derives the session key from the
                // authentication number.
                fingerprintLogin = true;
                loginCustomer("", Constants.authenticationNo, "Y");
            } else if (failedAttempts == 5) {
                fingerprintView.setVisibility(View.GONE);
                LoginFragment.this.fingerprintManager = null;
                getString(R.string.title_error);
                AppUtils.showNoInternetDialog(getContext(), fragment, reason, Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                cancelAuthentication();
            }
        }
    }
}
