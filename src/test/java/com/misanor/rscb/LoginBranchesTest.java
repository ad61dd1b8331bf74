/*
 * Covers the login screen's branches other than a plain MPIN login. Each test picks the mobile
 * number whose customer on the server leads to its branch: a wrong or expired MPIN, an expired or
 * unset MTPIN, or a login OTP. Every test builds its driver through atLoginScreen, which installs
 * a SIM carrying that number before launch. tearDown stops the driver and removes the keystore
 * provider that the fingerprint test adds. Outcomes are checked on screen, in the activity or
 * settings fragment started, in SessionStore, and in the server's customer record, which
 * customer() reads afresh on each call.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.telephony.SubscriptionManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.SettingsActivity;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.utils.SimChange.SimChangeDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.security.Security;
import java.util.Map;


import app.ui.ChangePinFragment;
import app.ui.ChangePinFragment2;
import bankserver.BankState;
import session.SessionStore;

/** The login screen's other ways: status branches, login OTP, fingerprint, forgot MPIN, SIM check. */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchesTest {
    private AppDriver phone;

    @After
    public void tearDown() {
        phone.stop();
        // Security.removeProvider does nothing when no provider has that name, so it can run after
        // tests that never added one.
        Security.removeProvider(PhoneKeyStore.NAME);
    }

    /** A registered customer's phone, opened at the login screen. */
    private void atLoginScreen(String mobile) throws Exception {
        phone = new AppDriver(mobile).registered();
        // The SIM is set before launch, so the app sees one active subscription carrying the
        // registered number.
        simInSlot(1, mobile);
        phone.launch();
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
    }

    /** The SIM in the phone, named by its carrier as a real one is. */
    private static void simInSlot(int subscriptionId, String number) {
        Context context = ApplicationProvider.getApplicationContext();
        // Replaces the active subscriptions with exactly one, in slot 0, whose id is the given
        // subscriptionId.
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(subscriptionId).setSimSlotIndex(0).setNumber(number).setCarrierName("Demo Telecom")
                .buildSubscriptionInfo());
    }

    private Map<String, Object> customer() {
        // Read from the server's state on each call, so counts and PINs changed by earlier taps
        // are seen.
        return phone.server.state().customerByMobile(phone.phoneNumber);
    }

    private void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        phone.idle();
    }

    private Object settingsScreen() {
        return ((AppCompatActivity) phone.activity).getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
    }

    @Test
    public void wrongMpinTellsAttemptsLeftThenBlocks() throws Exception {
        atLoginScreen("9876543210");
        // Three wrong MPINs in a row: the messages count down 2, then 1, then the MPIN is blocked.
        phone.enterPinOnKeypad(R.id.et_login, "1111");
        assertTrue(phone.allText(), phone.waitForText("Invalid MPIN. You have 2 attempt(s) left."));
        phone.enterPinOnKeypad(R.id.et_login, "2222");
        assertTrue(phone.allText(), phone.waitForText("1 attempt(s) left"));
        phone.enterPinOnKeypad(R.id.et_login, "3333");
        assertTrue(phone.allText(), phone.waitForText("Your MPIN is blocked"));
        // Once blocked, even the correct MPIN is refused.
        phone.enterPinOnKeypad(R.id.et_login, "1357");
        assertTrue(phone.allText(), phone.waitForText("Your MPIN is blocked"));
        // The count stays 3, so the refused correct MPIN after the block is not counted as wrong.
        assertEquals(3L, ((Number) customer().get("wrongMpinCount")).longValue());
    }

    @Test
    public void expiredMpinOpensChangePin() throws Exception {
        atLoginScreen("9876543214");
        phone.enterPinOnKeypad(R.id.et_login, "3571");
        assertTrue(phone.allText(), phone.waitForText("Your MPIN has expired"));
        clickInDialog(R.id.btnRetry);
        assertEquals(SettingsActivity.class, phone.followStartedActivity().getClass());
        assertTrue(settingsScreen() instanceof ChangePinFragment);
    }

    @Test
    public void expiredMtpinOpensChangeTransactionPin() throws Exception {
        atLoginScreen("9876543215");
        phone.enterPinOnKeypad(R.id.et_login, "9512");
        assertTrue(phone.allText(), phone.waitForText("Your MTPIN has expired"));
        // The session holds "N" under ISOTPLOGIN once the expired-MTPIN reply is handled.
        assertEquals("N", SessionStore.getInstance().getValue("ISOTPLOGIN"));
        clickInDialog(R.id.btnRetry);
        assertEquals(SettingsActivity.class, phone.followStartedActivity().getClass());
        assertTrue(settingsScreen() instanceof ChangePinFragment2);
    }

    @Test
    public void customerWithoutMtpinSetsItAfterLogin() throws Exception {
        atLoginScreen("9876543213");
        phone.enterPinOnKeypad(R.id.et_login, "1470");
        assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(R.string.mtpin_not_set)));
        clickInDialog(R.id.btnGrant);
        assertEquals(RegistrationActivity.class, phone.followStartedActivity().getClass());
        phone.type(R.id.etNewMtPin, "8642");
        phone.type(R.id.etConfirmMtPIN, "8642");
        phone.click(R.id.btnMtpinProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.btn_proceed_success) != null));
        // The server stores the new MTPIN encoded, so it is compared with BankState.encodePin of
        // the typed digits.
        assertEquals(BankState.encodePin("8642"), customer().get("tpin"));
        phone.click(R.id.btn_proceed_success);
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void loginOtpWithResendsLeadsToDashboard() throws Exception {
        String mobile = "9876543211";
        atLoginScreen(mobile);
        phone.enterPinOnKeypad(R.id.et_login, "2580");
        // Waits for both the OTP field on the sheet and at least one SMS sent to the number.
        assertTrue(phone.allText(), phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etAddPayeeOtp) != null
                && !phone.server.smsTo(mobile).isEmpty()));
        Dialog otpSheet = ShadowDialog.getLatestDialog();
        // The first SMS makes the count 1; each resend must raise it by one, to 2, 3 and 4.
        // expected is a copy because the lambda needs an effectively final value.
        for (int sent = 2; sent <= 4; sent++) {
            int expected = sent;
            otpSheet.findViewById(R.id.tvOtpResend).performClick();
            assertTrue(phone.waitFor(() -> phone.server.smsTo(mobile).size() == expected));
            // Lets the server's reply to this resend be handled before the next one.
            assertTrue(phone.waitForReply());
        }
        // A fifth resend shows resend_otp_message and sends nothing, so the count stays at 4.
        otpSheet.findViewById(R.id.tvOtpResend).performClick();
        assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(R.string.resend_otp_message)));
        assertEquals(4, phone.server.smsTo(mobile).size());

        // Keeps the first four-digit run of the SMS: leading non-digits are skipped, four digits
        // are captured, and the rest is dropped.
        String otp = phone.lastSmsTo(mobile).replaceAll("\\D*(\\d{4}).*", "$1");
        String[][] tries = {{"", phone.activity.getString(R.string.str_empty_otp)},
                {"12", phone.activity.getString(R.string.str_four_digit_otp)},
                {otp.equals("0000") ? "1111" : "0000", "Invalid OTP. You have 2 attempt(s) left."}, {otp, ""}};
        for (String[] attempt : tries) {
            ((TextView) otpSheet.findViewById(R.id.etAddPayeeOtp)).setText(attempt[0]);
            otpSheet.findViewById(R.id.btnConfirmPayee).performClick();
            assertTrue(phone.allText(), phone.waitForText(attempt[1]));
        }
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void fingerprintLogsIn() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The secure keyguard, the added provider and IFE set to "Yes" are all in place before
        // atLoginScreen, so they hold when the login screen starts.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Security.addProvider(new PhoneKeyStore());
        SessionStore.getInstance().putString("IFE", "Yes");
        atLoginScreen("9876543210");
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.fingerprint_view).isShown()));
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // Reports a successful fingerprint read to the authentication callback the app registered.
        sensor.authenticationSucceeds();
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
        // The server's biometric token for this mobile must equal the value the app keeps in
        // Constants.authenticationNo.
        assertEquals(phone.server.state().biometricTokens.get(phone.phoneNumber), com.misanor.rscb.utils.Constants.authenticationNo);
    }

    @Test
    public void forgotMpinSetsANewOneAfterTheRules() throws Exception {
        String mobile = "9876543210";
        atLoginScreen(mobile);
        phone.click(R.id.tvForgetPin);
        assertEquals(RegistrationActivity.class, phone.followStartedActivity().getClass());
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.etCustomerId) != null));
        phone.type(R.id.etCustomerId, String.valueOf(customer().get("customerId")));
        phone.click(R.id.btnOtpProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.llOtp).isShown()
                && !phone.server.smsTo(mobile).isEmpty()));
        assertTrue(phone.lastSmsTo(mobile), phone.lastSmsTo(mobile).contains("resetting your MPIN"));
        phone.type(R.id.etOtp, phone.lastSmsTo(mobile).replaceAll("\\D*(\\d{4}).*", "$1"));
        phone.click(R.id.btnOtpProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.etNewPin) != null));

        // Each row is the new MPIN, its confirmation and a string resource name; for example, "48"
        // with an empty confirmation expects empty_mpin, and "1234" twice expects insecure_mpin.
        String[][] rules = {{"48", "", "empty_mpin"}, {"4826", "", "empty_confirm_mpin"},
                {"4826", "4862", "pin_not_match"}, {"1234", "1234", "insecure_mpin"}};
        for (String[] rule : rules) {
            phone.type(R.id.etNewPin, rule[0]);
            phone.type(R.id.etNewConfirmPin, rule[1]);
            phone.click(R.id.btnMpinProceed);
            // The message is looked up by resource name, so the check follows that resource's
            // text.
            int message = phone.activity.getResources().getIdentifier(rule[2], "string", phone.activity.getPackageName());
            assertTrue(phone.allText(), phone.waitForText(phone.activity.getString(message)));
        }
        phone.type(R.id.etNewPin, "4826");
        phone.type(R.id.etNewConfirmPin, "4826");
        phone.click(R.id.btnMpinProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.btn_proceed_success) != null));
        // The server keeps the new MPIN encoded, compared the same way as the MTPIN above.
        assertEquals(BankState.encodePin("4826"), customer().get("mpin"));
        phone.click(R.id.btn_proceed_success);
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
        // The new MPIN then opens the dashboard from the login screen.
        phone.enterPinOnKeypad(R.id.et_login, "4826");
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void returningUserPassesSimCheckButAnotherSimIsSentAway() throws Exception {
        atLoginScreen("9876543210");
        // The subscription id 1 installed by atLoginScreen is recorded as the first subscription
        // id.
        assertEquals("1", SessionStore.getInstance().getSubId1());

        // A SIM with another number replaces the registered one, and a relaunch is sent to
        // SimChangeDialogActivity instead of the login screen.
        simInSlot(2, "9000000000");
        phone.launch();
        assertEquals(SimChangeDialogActivity.class, phone.followStartedActivity().getClass());
        // The NMPI preference reads false, its default in this call, after the SIM change.
        assertFalse(SessionStore.getInstance().prefs.getBoolean("NMPI", false));
    }

}
