/*
 * Checks the app's start-up on a fresh install against a fake bank server. On a plain launch the
 * screen shows the app's own version and then moves on to registration. The second test edits the
 * server's Android version data to trigger two cases on the same driver. A newer latest version
 * gives an update offer that can be declined. A newer minimum version gives a required update, and
 * declining it closes the app. Both tests rely on the same update dialog checks.
 */
package com.misanor.rscb;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.misanor.rscb.registration.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import bankserver.BankState;

/** Start-up: the security and update checks pass on a plain phone and lead to registration. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        // Unlike the bill-payment tests, the driver is not put through registered(), so the app
        // starts as a new install with no customer set up on the phone.
        phone = new AppDriver("9876543212");
    }

    @After
    public void tearDown() {
        // Stops the driver after every test, so the next test starts from a new driver and a new
        // server state.
        phone.stop();
    }

    @Test
    public void newInstallGoesToRegistration() {
        phone.launch();
        // The version label is on the first screen, before any activity is started, so it is
        // checked right after launch.
        assertTrue(phone.screenText(), phone.screenText().contains("Ver 1.0.9"));
        // Moves the driver on to the activity the start-up screen started; the next assertion
        // reads that activity from phone.activity.
        phone.followStartedActivity();
        assertEquals(RegistrationActivity.class, phone.activity.getClass());
    }

    /** The bank's versions above the app's (1.0.9): an update is offered, or required below the minimum. */
    @Test
    public void bankVersionsAboveTheAppsAskForAnUpdate() {
        // This map sits inside the server's state, so edits to it are what the following launch
        // reads when it checks for updates.
        Map<String, Object> android = BankState.map(BankState.map(phone.server.state().data, "appVersion"), "Android");
        // Only the latest version is raised here; the minimum is left as it was, so 1.1.0 against
        // 1.0.9 gives an optional offer.
        android.put("latestVersion", "1.1.0");
        phone.launch();
        AlertDialog offer = updateDialog();
        assertTrue(phone.allText(), phone.allText().contains("A new version 1.1.0 of the app is available"));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(RegistrationActivity.class, phone.followStartedActivity().getClass());

        // Now the minimum is also 1.1.0, above the app's 1.0.9, so the same launch turns the offer
        // into a required update.
        android.put("minimumVersion", "1.1.0");
        phone.launch();
        AlertDialog required = updateDialog();
        assertTrue(phone.allText(), phone.allText().contains("Version 1.1.0 of the app is required"));
        required.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued work so the activity's reaction to the click has taken place before its
        // state is checked.
        phone.idle();
        assertTrue(phone.activity.isFinishing());
        // Declining a required update must leave the app without starting registration or any
        // other activity.
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
    }

    private AlertDialog updateDialog() {
        // Polls until a dialog is showing, since the check can finish after launch returns; on
        // failure the message holds all the text on screen.
        assertTrue(phone.allText(), phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both the optional and the required dialog carry this same message in addition to their
        // own version line.
        assertTrue(phone.allText(), phone.allText().contains(phone.activity.getString(R.string.msg_update_available)));
        // the buttons' words are not white on the dialog's white panel
        assertNotEquals(Color.WHITE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        return dialog;
    }
}
