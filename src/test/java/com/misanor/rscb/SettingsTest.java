/*
 * Covers settings, PIN changes and resets, fingerprint and login-OTP switches, deregistration,
 * logout, session timeout, SIM change and PIN expiry at login. Each flow runs through the app's UI
 * with an AppDriver and is checked against the bank server's customer record. Every test creates
 * its phone through registeredPhone, and tearDown stops it. setUp clears the dashboard's static
 * session flag and the service timer because they outlive a test. Most tests log in with MPIN
 * 1357, open settings from the drawer and click a settings row by position. Dialogs are answered
 * through the latest shown dialog.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;


import com.google.android.material.navigation.NavigationView;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.SettingsActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.utils.SimChange.SimChangeDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadow.api.Shadow;

import java.security.Security;
import java.time.Duration;
import java.util.Map;

import app.ui.ChangePinFragment;
import app.ui.ChangePinFragment2;
import bankserver.BankState;
import session.SessionStore;

/** Settings, PINs and the session: from the dashboard's drawer and toolbar, and the login's PIN expiry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String MOBILE = "9876543210";
    private AppDriver phone;

    @Before
    public void setUp() {
        // a new process: no dashboard session left over from another test
        DashBoardNavigationActivity.sessionActive = false;
        // The service's static timer is dropped as well, so each test starts with none.
        SessionTimeOutService.timer = null;
    }

    @After
    public void tearDown() {
        // Removes the key store provider that the fingerprint test adds; the call does nothing if
        // it was never added.
        Security.removeProvider(PhoneKeyStore.NAME);
        phone.stop();
    }

    private AppDriver registeredPhone(String mobile) throws Exception {
        // Stored in the field so tearDown can stop the same driver.
        phone = new AppDriver(mobile).registered();
        return phone;
    }

    private Map<String, Object> customer(String mobile) {
        return phone.server.state().customerByMobile(mobile);
    }

    private void drawer(int itemId) {
        NavigationView drawer = phone.activity.findViewById(R.id.nav_view);
        // Waits for any pending server reply before acting, so the drawer item runs on a dashboard
        // that has finished loading.
        phone.waitForReply();
        drawer.getMenu().performIdentifierAction(itemId, 0);
        phone.idle();
    }

    private void openSettings() {
        phone.loginWithMpin("1357");
        drawer(R.id.nav_settings);
        assertEquals(SettingsActivity.class, phone.followStartedActivity().getClass());
    }

    private void settingsRow(int position) {
        RecyclerView rows = phone.activity.findViewById(R.id.rvSettings);
        // The list is measured to 1080 wide and at most 1920 tall, then laid out, so its view
        // holders exist. Without this, findViewHolderForAdapterPosition can return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Row positions used here are 0 for changing the MPIN, 1 for changing the MTPIN and 2 for
        // resetting the MTPIN.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row).performClick();
        phone.idle();
    }

    private void clickInDialog(int id) {
        // Always acts on the most recent dialog, so callers must click in the order the dialogs
        // appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        phone.idle();
    }

    private void typePins(String old, String pin, String confirm) {
        phone.type(R.id.etOldPin, old);
        phone.type(R.id.etNewPin, pin);
        phone.type(R.id.etConfirmPin, confirm);
    }

    private Object settingsScreen() {
        // The fragment shown in settingsContainer, compared by class in the PIN-expiry tests.
        return ((AppCompatActivity) phone.activity).getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
    }

    private String text(int id) {
        return phone.activity.getString(id);
    }

    @Test
    public void changeLoginPinThenLoginWithIt() throws Exception {
        registeredPhone(MOBILE);
        openSettings();
        settingsRow(0);
        typePins("1357", "8642", "8642");
        phone.click(R.id.btnMpinProceed);
        // Waits until the server holds the new MPIN in encoded form, which marks the change as
        // done.
        assertTrue(phone.allText(), phone.waitFor(() -> BankState.encodePin("8642").equals(customer(MOBILE).get("mpin"))));
        // The success message is shown on RegistrationActivity, which the change starts.
        assertEquals(RegistrationActivity.class, phone.followStartedActivity().getClass());
        assertTrue(phone.waitForText("Your MPIN has been changed successfully"));
        phone.click(R.id.btn_proceed_success);
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
        // Logging in with the new MPIN reaching the dashboard proves the old one was replaced.
        phone.enterPinOnKeypad(R.id.et_login, "8642");
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void changeTransactionPin() throws Exception {
        registeredPhone(MOBILE);
        openSettings();
        settingsRow(1);
        typePins("2468", "9753", "9753");
        phone.click(R.id.btnChangeMtPin);
        assertTrue(phone.allText(), phone.waitFor(() -> BankState.encodePin("9753").equals(customer(MOBILE).get("tpin"))));
        assertEquals(RegistrationActivity.class, phone.followStartedActivity().getClass());
        assertTrue(phone.waitForText("Your MTPIN has been changed successfully"));
        phone.click(R.id.btn_proceed_success);
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
        // logging out from this second dashboard
        shadowOf(phone.activity).clickMenuItem(R.id.action_logout);
        // btnRetry is the confirming button of the logout dialog, as it is for the other confirm
        // dialogs here.
        clickInDialog(R.id.btnRetry);
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void resetTransactionPinWithOtp() throws Exception {
        registeredPhone(MOBILE);
        openSettings();
        settingsRow(2);
        assertEquals(RegistrationActivity.class, phone.followStartedActivity().getClass());
        // The reset asks for the customer ID, read here from the server's record.
        phone.type(R.id.etCustomerId, String.valueOf(customer(MOBILE).get("customerId")));
        phone.click(R.id.btnOtpProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.llOtp).isShown()
                && !phone.server.smsTo(MOBILE).isEmpty()));
        assertTrue(phone.lastSmsTo(MOBILE), phone.lastSmsTo(MOBILE).contains("resetting your MTPIN"));
        // Keeps the first four digits of the SMS as the OTP, the same way registration reads it.
        phone.type(R.id.etOtp, phone.lastSmsTo(MOBILE).replaceAll("\\D*(\\d{4}).*", "$1"));
        phone.click(R.id.btnOtpProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.etNewMtPin) != null));
        phone.type(R.id.etNewMtPin, "5197");
        phone.type(R.id.etConfirmMtPIN, "5197");
        phone.click(R.id.btnMtpinProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> BankState.encodePin("5197").equals(customer(MOBILE).get("tpin"))));
        assertTrue(phone.waitForText("Your MTPIN has been reset successfully"));
        phone.click(R.id.btn_proceed_success);
        assertEquals(DashBoardNavigationActivity.class, phone.followStartedActivity().getClass());
    }

    @Test
    public void fingerprintLoginOnAndOff() throws Exception {
        registeredPhone(MOBILE);
        Application app = ApplicationProvider.getApplicationContext();
        // The lock screen is marked secure and the key store provider is installed before settings
        // opens, where the first visit offers fingerprint login.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Security.addProvider(new PhoneKeyStore());
        openSettings();
        // the first visit checks the sensor and offers fingerprint login
        clickInDialog(R.id.btnFpYes);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        // Simulates a recognised finger on the shadow sensor.
        sensor.authenticationSucceeds();
        assertTrue(phone.allText(), phone.waitFor(() -> Boolean.TRUE.equals(customer(MOBILE).get("biometricEnabled"))));
        assertTrue(phone.waitForText(text(R.string.fingerprint_succes)));
        // IFE in the session store records the setting as "Yes" or "No".
        assertEquals("Yes", SessionStore.getInstance().getValue("IFE"));

        clickInDialog(R.id.btnRetry);
        phone.click(R.id.switch_fingerprint);
        // Turning the switch off asks for confirmation first; tvYes confirms it.
        clickInDialog(R.id.tvYes);
        assertTrue(phone.allText(), phone.waitFor(() -> Boolean.FALSE.equals(customer(MOBILE).get("biometricEnabled"))));
        assertTrue(phone.waitForText(text(R.string.fingerprint_cancel)));
        assertEquals("No", SessionStore.getInstance().getValue("IFE"));
    }

    @Test
    public void loginOtpOnAndOff() throws Exception {
        registeredPhone(MOBILE);
        openSettings();
        phone.click(R.id.switch_otp);
        assertTrue(phone.waitForText(text(R.string.do_you_want_to_use_otp_for_login)));
        clickInDialog(R.id.btnFpYes);
        assertTrue(phone.allText(), phone.waitFor(() -> Boolean.TRUE.equals(customer(MOBILE).get("loginOtpEnabled"))));
        assertTrue(phone.waitForText("Login OTP has been enabled"));
        // ISOTPLOGIN in the session store records login OTP as "Y" or "N".
        assertEquals("Y", SessionStore.getInstance().getValue("ISOTPLOGIN"));

        clickInDialog(R.id.btnRetry);
        phone.click(R.id.switch_otp);
        assertTrue(phone.waitForText(text(R.string.do_you_want_to_use_disable_otp_for_login)));
        clickInDialog(R.id.btnFpYes);
        assertTrue(phone.allText(), phone.waitFor(() -> Boolean.FALSE.equals(customer(MOBILE).get("loginOtpEnabled"))));
        // Waits here too, since the stored value may change only after the server replies.
        assertTrue(phone.waitFor(() -> "N".equals(SessionStore.getInstance().getValue("ISOTPLOGIN"))));
    }

    @Test
    public void deregisterFromTheDrawer() throws Exception {
        registeredPhone(MOBILE);
        phone.loginWithMpin("1357");
        drawer(R.id.nav_deregister);
        assertTrue(phone.waitForText(text(R.string.str_i6_deregister_confirm)));
        clickInDialog(R.id.btnRetry);
        // Confirming opens the MTPIN sheet, which is now the latest dialog.
        Dialog pinSheet = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) pinSheet.findViewById(R.id.etAddPayeePin)).setText("2468");
        clickInDialog(R.id.btnConfirmPayee);
        assertTrue(phone.allText(), phone.waitFor(() -> Boolean.FALSE.equals(customer(MOBILE).get("registered"))));
        assertTrue(phone.waitForText("You have been deregistered from mobile banking successfully."));
        // Deregistering also clears the NMPI flag that marked the MPIN as set.
        assertFalse(SessionStore.getInstance().prefs.getBoolean("NMPI", false));
        // its OK ends the process (System.exit), which a test can't take
    }

    @Test
    public void logoutFromTheToolbar() throws Exception {
        registeredPhone(MOBILE);
        phone.loginWithMpin("1357");
        // Login opens a server session for the mobile, and logout must remove it.
        assertTrue(phone.server.state().session(MOBILE) != null);
        shadowOf(phone.activity).clickMenuItem(R.id.action_logout);
        clickInDialog(R.id.btnRetry);
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
        assertTrue(phone.server.state().session(MOBILE) == null);
    }

    @Test
    public void sessionTimesOutAfterThreeIdleMinutes() throws Exception {
        registeredPhone(MOBILE);
        phone.loginWithMpin("1357");
        // the system runs the service the dashboard started
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(SessionTimeOutService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SessionTimeOutService.class, started).create().startCommand(0, 1);
        String timeout = text(R.string.title_session_timeout);

        // At 170 s idle no timeout has shown. A touch then restarts the count: 170 s later, 340 s
        // after login, there is still none. 15 s more, 185 s after the touch, the timeout shows.
        // So it fires between 170 and 185 idle seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        long now = SystemClock.uptimeMillis();
        phone.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        assertFalse(phone.allText().contains(timeout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(phone.allText(), phone.allText().contains(timeout));
        assertFalse(DashBoardNavigationActivity.sessionActive);
    }

    @Test
    public void simChangeForgetsTheRegistration() throws Exception {
        registeredPhone(MOBILE);
        phone.loginWithMpin("1357");
        Application app = ApplicationProvider.getApplicationContext();
        // The stored subscription id is 1, the only active SIM now has id 2, and the broadcast
        // makes the app compare them.
        SessionStore.getInstance().setSubId1("1");
        SubscriptionManager subscriptions = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subscriptions).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(2).setSimSlotIndex(0).setNumber("9123456789").setCarrierName("Other operator").buildSubscriptionInfo());
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        phone.idle();
        assertEquals(SimChangeDialogActivity.class, phone.followStartedActivity().getClass());
        assertTrue(phone.waitForText(text(R.string.msg_sim_change_detected)));
        assertFalse(SessionStore.getInstance().prefs.getBoolean("NMPI", false));
        // The stored subscription id is replaced by "blank" along with the cleared NMPI flag.
        assertEquals("blank", SessionStore.getInstance().getSubId1());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The alert's positive button sends the app back to the splash screen.
        assertEquals(SplashActivity.class, phone.followStartedActivity().getClass());
    }

    /**
     * Used with mobiles whose customers the server reports with an expired PIN. The login shows an
     * expiry message, and its button opens the matching settings fragment.
     */
    private void loginWithExpiredPin(String mobile, String mpin, Class<?> screen) throws Exception {
        registeredPhone(mobile);
        phone.launch();
        phone.followStartedActivity();
        phone.enterPinOnKeypad(R.id.et_login, mpin);
        assertTrue(phone.allText(), phone.waitForText("expired"));
        clickInDialog(R.id.btnRetry);
        assertEquals(SettingsActivity.class, phone.followStartedActivity().getClass());
        assertEquals(screen, settingsScreen().getClass());
    }

    @Test
    public void expiredMpinAtLoginOpensChangeLoginPin() throws Exception {
        // An expired MPIN opens the change login PIN fragment.
        loginWithExpiredPin("9876543214", "3571", ChangePinFragment.class);
    }

    @Test
    public void expiredMtpinAtLoginOpensChangeTransactionPin() throws Exception {
        // An expired MTPIN opens the change transaction PIN fragment.
        loginWithExpiredPin("9876543215", "9512", ChangePinFragment2.class);
    }

    @Test
    public void changeLoginPinRules() throws Exception {
        registeredPhone(MOBILE);
        openSettings();
        settingsRow(0);
        // Each row holds old PIN, new PIN, confirm and the expected message. The rows cover an
        // empty old PIN, a new PIN equal to the old one, a mismatched confirm, the weak 1234 and a
        // wrong old PIN with attempts left.
        String[][] cases = {
                {"", "8642", "8642", text(R.string.str_invalid_existing_login_pin)},
                {"1357", "1357", "1357", text(R.string.str_different_pin)},
                {"1357", "8642", "8643", text(R.string.str_pin_mismatch)},
                {"1357", "1234", "1234", text(R.string.insecure_mpin)},
                {"1358", "8642", "8642", "The existing MPIN is incorrect. You have 2 attempt(s) left."}};
        for (String[] c : cases) {
            typePins(c[0], c[1], c[2]);
            phone.click(R.id.btnMpinProceed);
            assertTrue(c[3], phone.waitForText(c[3]));
            // After every refusal the new PIN field is emptied, so the next case starts from blank
            // fields.
            assertEquals("", ((android.widget.TextView) phone.activity.findViewById(R.id.etNewPin)).getText().toString());
        }
        // No case went through, so the server still holds the original MPIN.
        assertEquals(BankState.encodePin("1357"), customer(MOBILE).get("mpin"));
    }

    @Test
    public void changeTransactionPinRules() throws Exception {
        registeredPhone(MOBILE);
        openSettings();
        settingsRow(1);
        String[][] cases = {
                {"2468", "2468", "2468", "Existing MTPIN and New MTPIN must be different"},
                {"2468", "9753", "9754", "Set MTPIN does not match the Confirm MTPIN"},
                {"2469", "9753", "9753", "Invalid MTPIN"}};
        for (String[] c : cases) {
            typePins(c[0], c[1], c[2]);
            phone.click(R.id.btnChangeMtPin);
            assertTrue(c[3], phone.waitForText(c[3]));
        }
        // No case went through, so the server still holds the original MTPIN.
        assertEquals(BankState.encodePin("2468"), customer(MOBILE).get("tpin"));
    }

    @Test
    public void deregisterPinSheetRules() throws Exception {
        registeredPhone(MOBILE);
        phone.loginWithMpin("1357");
        // Each row holds a PIN and its expected message: empty, three digits, and a wrong
        // four-digit MTPIN.
        String[][] cases = {{"", "Please enter PIN"}, {"246", "Please enter 4 digit PIN"}, {"2469", "Invalid MTPIN"}};
        for (String[] c : cases) {
            drawer(R.id.nav_deregister);
            clickInDialog(R.id.btnRetry);
            ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etAddPayeePin)).setText(c[0]);
            clickInDialog(R.id.btnConfirmPayee);
            assertTrue(c[1], phone.waitForText(c[1]));
            // Some refusals leave the sheet open; closing it lets the next case start from the
            // drawer again.
            if (ShadowDialog.getLatestDialog().isShowing()) {
                clickInDialog(R.id.btnClose);
            }
        }
        // None of the refused PINs deregistered the customer.
        assertEquals(Boolean.TRUE, customer(MOBILE).get("registered"));
    }

}
