package com.misanor.rscb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.Constants;

import bankserver.BankServer;
import network.ApiClient;
import session.SessionStore;

/**
 * Drives the app like a user on a plain phone, against the bank server stand-in: starts the
 * server, prepares the phone (SIM, mobile data, permissions, fingerprint), launches the app from
 * its launcher activity, waits for replies, follows started activities and reads the screen.
 */
public final class AppDriver {
    /** The phone's own number: the SIM the customer registers with. */
    public final String phoneNumber;
    public final BankServer server;
    public Activity activity;
    private ActivityController<? extends Activity> controller;

    public AppDriver(String phoneNumber) throws IOException {
        this.phoneNumber = phoneNumber;
        // a new process: none of the app's session state is left from another test
        DashBoardNavigationActivity.sessionActive = false;
        SessionTimeOutService.timer = null;
        Constants.sessionId = null;
        Constants.authenticationNo = null;
        server = BankServer.start(0);
        System.setProperty(ApiClient.URL_PROPERTY, server.url());
        preparePhone();
    }

    public void stop() {
        System.clearProperty(ApiClient.URL_PROPERTY);
        Security.removeProvider(PhoneKeyStore.NAME);
        PhoneKeyStore.KEYS.clear();
        server.stop();
    }

    private void preparePhone() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowBuild.setTags("release-keys");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneCount(1);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number(phoneNumber);
        SubscriptionManager subscriptions = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subscriptions).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setNumber(phoneNumber).buildSubscriptionInfo());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a mobile data connection, named as the platform names it
        NetworkInfo mobileData = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobileData, "mTypeName", "MOBILE");
        shadowOf(connectivity).setActiveNetworkInfo(mobileData);
        FingerprintManager fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager fingerprintSensor = Shadow.extract(fingerprints);
        fingerprintSensor.setIsHardwareDetected(true);
        fingerprintSensor.setDefaultFingerprints(1);
    }

    /** The app as a registration on this phone left it (the flags and customer details it stores). */
    public AppDriver registered() {
        Map<String, Object> customer = server.state().customerByMobile(phoneNumber);
        SessionStore store = SessionStore.getInstance();
        store.editor.putBoolean("NMPI", true).commit();
        store.putString("FKDC", phoneNumber);
        store.putString("THMD", String.valueOf(customer.get("customerId")));
        store.putString("VFKS", String.valueOf(customer.get("name")));
        store.setTpinStatus("Y");
        return this;
    }

    /** From the app's start to the dashboard: the login screen, the MPIN typed on its keypad. */
    public Activity loginWithMpin(String mpin) {
        launch();
        followStartedActivity();
        enterPinOnKeypad(R.id.et_login, mpin);
        return followStartedActivity();
    }

    /** Taps the PIN field, then the keys of the (shuffled) keypad sheet that it opens, one per digit. */
    public void enterPinOnKeypad(int pinFieldId, String pin) {
        waitFor(() -> activity.findViewById(pinFieldId) != null);
        click(pinFieldId);
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char digit : pin.toCharArray()) {
            keyWithText(keypad.getWindow().getDecorView(), String.valueOf(digit)).performClick();
            idle();
        }
    }

    private static View keyWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = keyWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return show(launcher);
    }

    /** Creates, starts and resumes the activity of the intent, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A rotation: the shown activity destroyed and created again from its saved state. Then back,
     * from the screen that the recreated activity adds anew to the one it restored.
     */
    public void rotateAndGoBack() {
        activity = controller.recreate().get();
        idle();
        activity.onBackPressed();
        idle();
    }

    /** Runs what is queued on the main thread. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run (server replies arrive on it) until the condition holds; false after 20 s. */
    public boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /** Waits until the app starts another activity, and shows it. */
    public Activity followStartedActivity() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("no activity started; screen shows: " + screenText());
        }
        return show(next[0]);
    }

    /** Waits until the bank's replies in flight have been handled: no progress dialog shows. */
    public boolean waitForReply() {
        return waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** Waits until some text on the screen (its views, a dialog, a snackbar or a toast) contains the words. */
    public boolean waitForText(String words) {
        return waitFor(() -> allText().contains(words));
    }

    /** The texts the activity's window shows, one per line. */
    public String screenText() {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return String.join("\n", lines);
    }

    /** Screen, the dialogs showing and the latest toast. */
    public String allText() {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), lines);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            lines.add(ShadowToast.getTextOfLatestToast());
        }
        return String.join("\n", lines);
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                lines.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    /** Hands the SMS the phone sent last to the bank, as the phone network would. */
    public void deliverSentSms() {
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sent == null) {
            throw new AssertionError("the phone sent no SMS");
        }
        server.receiveSms(phoneNumber, sent.getText());
    }

    /** The text of the newest SMS the bank sent to the number. */
    public String lastSmsTo(String mobile) {
        return server.sms().lastTo(mobile).text;
    }

    /** Types text into the view with the id, on the current screen. */
    public void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
