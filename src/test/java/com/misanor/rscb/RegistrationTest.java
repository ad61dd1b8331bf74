/*
 * Drives a first-time registration end to end through the app's screens on a Robolectric phone. An
 * AppDriver launches activities, types, clicks and reads the SMS and customer records that the
 * bank server holds. Each step waits for the next screen's field before acting, so the order
 * holds: terms and SMS, customer ID with OTP, MPIN, then MTPIN. The test ends when the last
 * success button leads to the login screen.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.registration.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.login.SendSmsFragment;
import bankserver.BankState;
import session.SessionStore;

/** Registration: SMS from the phone, customer check with the bank's OTP, MPIN, MTPIN. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * The mobile number the driver registers with; the server's SMS and customer lookups below are
     * keyed by it.
     */
    private static final String MOBILE = "9876543212";
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver(MOBILE);
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that fails, so the driver is always stopped.
        phone.stop();
    }

    @Test
    public void newCustomerRegisters() {
        phone.launch();
        phone.followStartedActivity();
        assertEquals(RegistrationActivity.class, phone.activity.getClass());

        ((CheckBox) phone.activity.findViewById(R.id.cbTerms)).setChecked(true);
        phone.click(R.id.btnSendSms);
        phone.deliverSentSms();
        // Advances the main looper by the fragment's own SMS delivery wait, so its delayed step
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SendSmsFragment.SMS_DELIVERY_WAIT_MILLIS));
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.etCustomerId) != null));

        phone.type(R.id.etCustomerId, "100200303");
        phone.click(R.id.btnOtpProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.llOtp).isShown()
                && !phone.server.smsTo(MOBILE).isEmpty()));
        assertTrue(phone.lastSmsTo(MOBILE), phone.lastSmsTo(MOBILE).contains("mobile banking registration"));
        // Keeps the first run of four digits after any leading non-digits. For example, "OTP 4821
        // for ..." becomes "4821".
        String otp = phone.lastSmsTo(MOBILE).replaceAll("\\D*(\\d{4}).*", "$1");
        phone.type(R.id.etOtp, otp);
        phone.click(R.id.btnOtpProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.etNewPin) != null));

        phone.type(R.id.etNewPin, "4826");
        phone.type(R.id.etNewConfirmPin, "4826");
        phone.click(R.id.btnMpinProceed);
        // The test treats the NMPI flag in the app's preferences turning true as the MPIN step
        // finishing on the phone.
        assertTrue(phone.allText(), phone.waitFor(() -> SessionStore.getInstance().prefs.getBoolean("NMPI", false)));
        // The server keeps the PIN only in encoded form, so the expected value goes through the
        // same encodePin.
        assertEquals(BankState.encodePin("4826"), phone.server.state().customerByMobile(MOBILE).get("mpin"));

        phone.click(R.id.btn_proceed_success);
        assertTrue(phone.allText(), phone.waitFor(() -> phone.activity.findViewById(R.id.etNewMtPin) != null));
        phone.type(R.id.etNewMtPin, "7193");
        phone.type(R.id.etConfirmMtPIN, "7193");
        phone.click(R.id.btnMtpinProceed);
        assertTrue(phone.allText(), phone.waitFor(() -> BankState.encodePin("7193")
                .equals(phone.server.state().customerByMobile(MOBILE).get("tpin"))));
        assertTrue(phone.allText(), phone.waitForText("Your MTPIN has been set successfully."));
        phone.click(R.id.btn_proceed_success);
        assertEquals(LoginActivity.class, phone.followStartedActivity().getClass());
    }
}
