/*
 * Gates app start-up: a series of root-detection checks runs first, and a device that passes goes
 * to a server update check, then SIM binding checks, then registration or login. Control moves
 * through callbacks: checkDeviceSecurity calls fetchAppUpdateInfo, whose reply arrives in
 * onResponse or onErrorResponse; onResponse leads to showUpdateDialog or checkSimConfiguration,
 * then checkSimState and navigateToNextScreen. The mpinSet field, loaded in checkDeviceSecurity,
 * must be set before these later steps read it. Retry buttons and a granted phone permission
 * restart from the root checks, while several dialogs end the activity or the whole process.
 */
package com.misanor.rscb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import constants.RootPaths;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;
import com.misanor.rscb.utils.SimChange.SimChangeDialogActivity;
import com.misanor.rscb.utils.TelephonyInfo;
import com.scottyab.rootbeer.RootBeerNative;

import app.security.RootAppDetector;

import support.RootDialogClickListener;
import session.SessionStore;

import sim.SimSubscription;

import dialogs.DialogDismissListener;
import dialogs.UpdateNoDismissListener;
import dialogs.UpdateNoForcedListener;
import dialogs.UpdateNoListener;
import dialogs.UpdateYesListener;

import logging.RootLogger;

import network.ApiClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the launch gate and as its own Volley listener, error listener and error-dialog
 * listener, so network results and dialog button presses all come back to methods of this class
 * rather than to separate objects.
 */
public class SplashActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener, ErrorDialogListener {

    public TextView versionText;
    /**
     * True once the stored preference NMPI is true; loaded in checkDeviceSecurity on the
     * non-rooted path. It chooses LoginActivity over RegistrationActivity, decides whether SIM
     * binding is checked, and changes which No listener the update dialog gets.
     */
    public boolean mpinSet;
    public static final int DEFAULT_FLAG = 0x00000000;

    public View rootView;
    /**
     * Reset to true each time the SIM reaches the READY state in checkSimState and set false when
     * a SIM change is found there; with mpinSet true, that pass navigates onward only while it
     * stays true.
     */
    public boolean canProceed = true;
    /**
     * Created empty in onCreate and refilled in checkSimState from the active subscription list,
     * one entry per subscription id in list order; positions 0 and 1 are compared with the stored
     * first and second ids.
     */
    public ArrayList<SimSubscription> subscriptions;
    /**
     * Read from the package info in onCreate; stays null if the lookup fails, which shows as "Ver
     * null" and leaves appVersion out of the update request, because org.json put with a null
     * value removes the key.
     */
    public String versionName;
    /**
     * Set in onCreate. It is passed to the error dialogs as their listener, so their Retry and
     * Cancel buttons land in onPositiveAction and onNegativeAction.
     */
    public SplashActivity activityContext;
    /**
     * Set only when the update request is sent in fetchAppUpdateInfo.
     */
    public ApiClient apiClient;


    /**
     * Handles the update-check reply: it stores each feature value from responseParameter in
     * SessionStore under a short key, then either shows the update dialog or moves on to
     * checkSimConfiguration. Status "00" and "01" take identical paths; any other status goes
     * straight to the SIM check.
     */
    @Override
    public final void onResponse(Object response) {
        // The listener receives a plain Object; anything other than a JSONObject would throw a
        // ClassCastException here, which the JSONException handler below does not catch.
        JSONObject jsonObject = (JSONObject) response;
        try {
            // If the reply wraps its body in a "data" object, the rest of the method reads that
            // inner object; otherwise the top-level object is used as is.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            // The action is read from the shared static ApiClient.currentRequest rather than from
            // the reply, and compared ignoring case; a reply that arrives while any other action
            // is current is left unhandled and nothing further happens here.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("CheckUpdateService")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                        // Every key is read with getString, so all of them must be present. One
                        // missing key throws JSONException, and the catch below skips the update
                        // dialog and goes on to the SIM check.
                        String forceUpdate = responseParameter.getString("forceUpdateFlag");
                        String NLI = responseParameter.getString("NLI screen");
                        String locateus = responseParameter.getString("Locate Us");
                        String contactus = responseParameter.getString("Contact Us");
                        String moreservices = responseParameter.getString("More Services");
                        String faq = responseParameter.getString("FAQ");
                        String products = responseParameter.getString("Products");
                        String referfriend = responseParameter.getString("Refer a Friend");
                        String feddback = responseParameter.getString("Feedback");
                        String aboutus = responseParameter.getString("About Us");
                        String dashboard = responseParameter.getString("Dashboard");
                        String accountslandingscreen = responseParameter.getString("Accounts (Landing screen)");
                        String accountdetails = responseParameter.getString("Accounts- Account Details, Mini Statement, Statement and Transfer");
                        String investmentslandingscreen = responseParameter.getString("Investments and Deposits (Landing screen)");
                        String investmentdetailsoptions = responseParameter.getString("Investments and Deposits- Account Details, Statement and More options");
                        String loanaccount = responseParameter.getString("Loan Account");
                        String loandetailsoptions= responseParameter.getString("Loan Account Details, Mini Statement and More options");
                        String mpassbook = responseParameter.getString("m-Passbook");
                        String fundtransfer = responseParameter.getString("Fund Transfer");
                        String managepayee = responseParameter.getString("Manage Payee");
                        String settings = responseParameter.getString("Settings");
                        String sevicesandcomplaints = responseParameter.getString("Services and Complaints");
                        String raisetrackRequest = responseParameter.getString("Raise and Track Request");
                        String raisetrackcomplaint = responseParameter.getString("Raise and Track Complaint");

                        // Each feature value is copied under its own short SessionStore key, for
                        // example the "Fund Transfer" value goes to FNT and the "NLI screen" value
                        // to NLI, so this block fixes the mapping from response name to stored
                        // key.
                        SessionStore.getInstance().putString("PRD", products);
                        SessionStore.getInstance().putString("TRK", raisetrackRequest);
                        SessionStore.getInstance().putString("DASH", dashboard);
                        SessionStore.getInstance().putString("AUS", aboutus);
                        SessionStore.getInstance().putString("FEED", feddback);
                        SessionStore.getInstance().putString("MS", moreservices);
                        SessionStore.getInstance().putString("RAF", referfriend);
                        SessionStore.getInstance().putString("FNT", fundtransfer);
                        SessionStore.getInstance().putString("MP", mpassbook);
                        SessionStore.getInstance().putString("SET", settings);
                        SessionStore.getInstance().putString("ACCICC", accountdetails);
                        SessionStore.getInstance().putString("SEC", sevicesandcomplaints);
                        SessionStore.getInstance().putString("DLD", investmentslandingscreen);
                        SessionStore.getInstance().putString("TRC",raisetrackcomplaint);
                        SessionStore.getInstance().putString("LLD",loanaccount);
                        SessionStore.getInstance().putString("LLI",loandetailsoptions);
                        SessionStore.getInstance().putString("NLI",NLI);
                        SessionStore.getInstance().putString("FAQ",faq);
                        SessionStore.getInstance().putString("CONTACT",contactus);
                        SessionStore.getInstance().putString("MAP",managepayee);
                        SessionStore.getInstance().putString("DEPI",investmentdetailsoptions);
                        SessionStore.getInstance().putString("ACCL",accountslandingscreen);
                        SessionStore.getInstance().putString("LOCATE",locateus);
                        // updateAvailable must be present as well; a missing value throws and
                        // sends control to the catch at the end.
                        String latestVersion = responseParameter.getString("latestVersion");
                        String appUrl = responseParameter.getString("appUrl");
                        String updateAvailable = responseParameter.getString("updateAvailable");
                        // Only the exact string "Y" counts: "y" or "N" both skip the dialog and go
                        // to checkSimConfiguration.
                        if (updateAvailable.equals("Y")) {
                            // Forced is likewise true only for an exact "Y" in forceUpdateFlag,
                            // and it only changes which No listener showUpdateDialog installs.
                            boolean isForceUpdate = (forceUpdate != null && forceUpdate.equals("Y")) ? true : false;
                            showUpdateDialog(msg, isForceUpdate);
                        } else {
                            checkSimConfiguration();
                        }

                    }

                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                        String forceUpdate = responseParameter.getString("forceUpdateFlag");
                        String NLI = responseParameter.getString("NLI screen");
                        String locateus = responseParameter.getString("Locate Us");
                        String contactus = responseParameter.getString("Contact Us");
                        String moreservices = responseParameter.getString("More Services");
                        String faq = responseParameter.getString("FAQ");
                        String products = responseParameter.getString("Products");
                        String referfriend = responseParameter.getString("Refer a Friend");
                        String feddback = responseParameter.getString("Feedback");
                        String aboutus = responseParameter.getString("About Us");
                        String dashboard = responseParameter.getString("Dashboard");
                        String accountslandingscreen = responseParameter.getString("Accounts (Landing screen)");
                        String accountdetails = responseParameter.getString("Accounts- Account Details, Mini Statement, Statement and Transfer");
                        String investmentslandingscreen = responseParameter.getString("Investments and Deposits (Landing screen)");
                        String investmentdetailsoptions = responseParameter.getString("Investments and Deposits- Account Details, Statement and More options");
                        String loanaccount = responseParameter.getString("Loan Account");
                        String loandetailsoptions = responseParameter.getString("Loan Account Details, Mini Statement and More options");
                        String mpassbook = responseParameter.getString("m-Passbook");
                        String fundtransfer = responseParameter.getString("Fund Transfer");
                        String managepayee = responseParameter.getString("Manage Payee");
                        String settings = responseParameter.getString("Settings");
                        String sevicesandcomplaints = responseParameter.getString("Services and Complaints");
                        String raisetrackRequest = responseParameter.getString("Raise and Track Request");
                        String raisetrackcomplaint = responseParameter.getString("Raise and Track Complaint");

                        SessionStore.getInstance().putString("PRD", products);
                        SessionStore.getInstance().putString("TRK", raisetrackRequest);
                        SessionStore.getInstance().putString("DASH", dashboard);
                        SessionStore.getInstance().putString("AUS", aboutus);
                        SessionStore.getInstance().putString("FEED", feddback);
                        SessionStore.getInstance().putString("MS", moreservices);
                        SessionStore.getInstance().putString("RAF", referfriend);
                        SessionStore.getInstance().putString("FNT", fundtransfer);
                        SessionStore.getInstance().putString("MP", mpassbook);
                        SessionStore.getInstance().putString("SET", settings);
                        SessionStore.getInstance().putString("ACCICC", accountdetails);
                        SessionStore.getInstance().putString("SEC", sevicesandcomplaints);
                        SessionStore.getInstance().putString("DLD", investmentslandingscreen);
                        SessionStore.getInstance().putString("TRC", raisetrackcomplaint);
                        SessionStore.getInstance().putString("LLD", loanaccount);
                        SessionStore.getInstance().putString("LLI", loandetailsoptions);
                        SessionStore.getInstance().putString("NLI", NLI);
                        SessionStore.getInstance().putString("FAQ", faq);
                        SessionStore.getInstance().putString("CONTACT", contactus);
                        SessionStore.getInstance().putString("MAP", managepayee);
                        SessionStore.getInstance().putString("DEPI", investmentdetailsoptions);
                        SessionStore.getInstance().putString("ACCL", accountslandingscreen);
                        SessionStore.getInstance().putString("LOCATE", locateus);

                        String latestVersion = responseParameter.getString("latestVersion");
                        String appUrl = responseParameter.getString("appUrl");
                        String updateAvailable = responseParameter.getString("updateAvailable");
                        if (updateAvailable.equals("Y")) {
                            boolean isForceUpdate = (forceUpdate != null && forceUpdate.equals("Y")) ? true : false;
                            showUpdateDialog(msg, isForceUpdate);
                        } else {
                            checkSimConfiguration();
                        }

                    }

                } else {
                    // A missing status or any other value, such as "02", skips the update prompt.
                    checkSimConfiguration();
                }

            }
        } catch (JSONException e) {
            // malformed response skips the update prompt
            checkSimConfiguration();
        }
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        // After Retry, onPositiveAction reruns the whole chain from the root checks, not just this request.
        AppUtils.showNoInternetDialog(SplashActivity.this, activityContext, SplashActivity.this.getResources().getString(R.string.str_connection_failed), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
    }

    /**
     * A result with request code 1111 reruns checkDeviceSecurity from the first root check, so the
     * whole start-up chain repeats; every other code is only passed to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            checkDeviceSecurity();
        }
    }

    /**
     * Sets up the secure fullscreen window, fills in the version label and starts the chain with
     * checkDeviceSecurity. Everything after that call is driven by callbacks and dialogs, not by
     * returning here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setSecureWindow(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // permitAll lifts every thread-policy restriction, so the process runs, file checks and
        // blocking reads that checkDeviceSecurity does on the main thread, starting from this
        // onCreate, are not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Records this activity as the current one on the application instance.
        JnkApplication.getInstance().currentActivity = this;

        // Must exist before checkSimState runs, since that method clears and refills it.
        subscriptions = new ArrayList<>();

        AppUtils.hideKeyboardAndResize(this);
        activityContext = this;
        rootView = findViewById(R.id.clSplashActivity);
        versionText = findViewById(R.id.txtVersionNumber);
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays unknown
        }
        versionText.setText("Ver " + versionName);
        checkDeviceSecurity();
    }

    /**
     * Runs each root check in turn, and each runs only while rooted is still false. The first
     * positive skips the rest. The result is either a blocking rooted-device dialog or the update
     * check. Called again from onPositiveAction, from onActivityResult with code 1111, and after the phone
     * permission is granted.
     */
    public final void checkDeviceSecurity() {
        // Try to run a command through su; any exit code other than 255 means root access was granted
        boolean rooted;
        // First root check: starting a su process. If no su is available, exec throws IOException
        // and this check counts as not rooted.
        try {
            Process process = Runtime.getRuntime().exec("su");
            try {
                DataOutputStream stream = new DataOutputStream(process.getOutputStream());
                // The commands go to su's standard input; exit makes the shell end so waitFor
                // returns, and its exit value then decides the result.
                stream.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
                stream.writeBytes("exit\n");
                stream.flush();
                try {
                    process.waitFor();
                    rooted = process.exitValue() != 255;
                } catch (InterruptedException e) {
                    rooted = false;
                }
            } finally {
                // Runs whether or not writing succeeds; an IOException while writing still
                // releases the process here before the outer catch sets rooted to false.
                releaseProcess(process);
            }
        } catch (IOException e) {
            rooted = false;
        }

        // Check for a variety of root and hooking apps
        if (!rooted) {
            // Second check: looks each package name up with the package manager; any one installed
            // marks the device rooted.
            String[] rootPackages = {"de.robv.android.xposed.installer", "com.devadvance.rootcloak",
                    "com.noshufou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu",
                    "com.koushikdutta.superuser", "com.topjohnwu.magisk"};
            for (String packageName : rootPackages) {
                // After the first package found, the remaining names are skipped without a lookup.
                if (!rooted) {
                    try {
                        getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        rooted = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                }
            }
        }

        if (!rooted) {
            // Third check: the two RootPaths package lists are checked in turn; because of ||, the
            // risky list is only checked when no known root package is found.
            RootAppDetector rootAppDetector = new RootAppDetector(this);
            rooted = rootAppDetector.containsRootApp(new ArrayList<>(Arrays.asList(RootPaths.knownRootPackages)))
                    || rootAppDetector.containsRootApp(new ArrayList<>(Arrays.asList(RootPaths.knownRiskyPackages)));
        }

        // Check a variety of paths for the su binary
        if (!rooted) {
            for (String path : RootPaths.suPaths) {
                // Paths are joined by plain concatenation, so each suPaths entry must end with a
                // separator: an entry "/system/xbin/" gives "/system/xbin/su".
                String completePath = path + "su";
                if (new File(completePath).exists()) {
                    RootLogger.verbose(completePath + " binary detected!");
                    // The loop does not stop at a hit, so every su found on the list is logged.
                    rooted = true;
                }
            }
        }

        // Get a list of system properties and look for insecure values
        if (!rooted) {
            // Maps each system property to the value that marks an insecure build; the value is
            // later matched inside square brackets.
            HashMap<String, String> props = new HashMap<>();
            props.put("ro.debuggable", "1");
            props.put("ro.secure", "0");
            InputStream inputstream;
            Process getpropProcess = null;
            try {
                getpropProcess = Runtime.getRuntime().exec("getprop");
                inputstream = getpropProcess.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                inputstream = null;
            }
            String propval;
            try {
                // The \A delimiter makes next return the entire output as one token; empty output
                // throws NoSuchElementException, which is logged under both tags and leaves
                // propval empty so no line matches.
                propval = new Scanner(inputstream).useDelimiter("\\A").next();
            } catch (NoSuchElementException e) {
                String errorMsg = "Error getprop, NoSuchElementException: " + e.getMessage();
                Log.e("RootBeer", RootLogger.callerInfo() + errorMsg);
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Log.e("RootBeer", errors.toString());
                Log.e("QLog", RootLogger.callerInfo() + errorMsg);
                errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Log.e("QLog", errors.toString());
                propval = "";
            } finally {
                releaseProcess(getpropProcess);
            }
            String[] lines = propval.split("\n");
            for (String line : lines) {
                for (String key : props.keySet()) {
                    // Matching is by substring on each getprop line: a line "[ro.secure]: [0]"
                    // contains the key ro.secure and the text "[0]", so it marks the device
                    // rooted, while "[ro.secure]: [1]" does not.
                    if (line.contains(key)) {
                        String badValue = "[" + props.get(key) + "]";
                        if (line.contains(badValue)) {
                            RootLogger.verbose(key + " = " + badValue + " detected!");
                            rooted = true;
                        }
                    }
                }
            }
        }

        // Check whether any important partition is mounted as rw
        if (!rooted) {
            InputStream inputstream;
            Process mountProcess = null;
            try {
                // Runs mount and reads its whole output the same way as getprop; the process is
                // released in the finally once reading ends.
                mountProcess = Runtime.getRuntime().exec("mount");
                inputstream = mountProcess.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                inputstream = null;
            }
            String[] lines;
            if (inputstream == null) {
                lines = null;
            } else {
                String propval = "";
                try {
                    propval = new Scanner(inputstream).useDelimiter("\\A").next();
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                } finally {
                    releaseProcess(mountProcess);
                }
                lines = propval.split("\n");
            }
            for (String line : lines) {
                // Split lines into parts
                String[] args = line.split(" ");
                // Lines with fewer than four space-separated parts, including the single empty
                // line that empty output splits into, are logged and skipped.
                if (args.length < 4) {
                    RootLogger.error("Error formatting mount line: " + line);
                } else {
                    // Splitting on single spaces assumes a device, mount point, type, options
                    // layout: "/dev/block/dm-0 /system ext4 rw,seclabel 0 0" gives args[1]
                    // "/system" and args[3] "rw,seclabel", and the rw option marks the device
                    // rooted if /system is in pathsThatShouldNotBeWritable.
                    String mountPoint = args[1];
                    String mountOptions = args[3];
                    // Mount points are compared ignoring case and must equal a listed path
                    // exactly; a sub-directory of a listed path does not match.
                    for (String pathToCheck : RootPaths.pathsThatShouldNotBeWritable) {
                        if (mountPoint.equalsIgnoreCase(pathToCheck)) {
                            // the mount point is important. now check for read-write access
                            String[] optionsSplit = mountOptions.split(",");
                            for (String option : optionsSplit) {
                                if (option.equalsIgnoreCase("rw")) {
                                    RootLogger.verbose(pathToCheck + " path is mounted with rw permissions! " + line);
                                    rooted = true;
                                    // This break only leaves the option loop; the remaining
                                    // protected paths and mount lines are still scanned.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Builds signed with test keys
        if (!rooted) {
            String buildTags = Build.TAGS;
            // A null TAGS counts as not rooted; otherwise any tag string containing test-keys
            // does.
            rooted = buildTags != null && buildTags.contains("test-keys");
        }

        // su reachable through the PATH
        if (!rooted) {
            Process process = null;
            try {
                // Runs which su; any first output line means su is on the PATH. Any Throwable,
                // including a missing which command, counts as not rooted, and the process is
                // destroyed either way.
                process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                rooted = reader.readLine() != null;
            } catch (Throwable t) {
                rooted = false;
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }

        // Native check for the su binary
        if (!rooted) {
            // The native check only runs when the RootBeerNative library loaded; if not, the
            // failure is logged and rooted stays false for this check.
            if (!new RootBeerNative().wasNativeLibraryLoaded()) {
                RootLogger.error("We could not load the native library to test for root");
            } else {
                String[] paths = new String[RootPaths.suPaths.length];
                for (int index = 0; index < paths.length; index++) {
                    paths[index] = RootPaths.suPaths[index] + "su";
                }
                RootBeerNative rootBeerNative = new RootBeerNative();
                rootBeerNative.setLogDebugMessages(true);
                // Builds the same path-plus-su list as the file check above and counts the device
                // rooted when the native call reports a count above zero.
                rooted = rootBeerNative.checkForRoot(paths) > 0;
            }
        }

        // A rooted device gets a dialog that cannot be cancelled and whose only button goes to
        // RootDialogClickListener; the update check, SIM checks and navigation do not run.
        if (rooted) {
            AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SplashActivity.this, R.style.Theme_AppCompat_Light);
            alertDialogBuilder.setTitle(getString(R.string.title_rooted_device));
            alertDialogBuilder.setMessage(getString(R.string.msg_rooted_device));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_ok), new RootDialogClickListener(SplashActivity.this));
            alertDialogBuilder.show();
        } else {
            // mpinSet is loaded here, before any later step reads it; it stays false when NMPI was
            // never stored.
            mpinSet = SessionStore.getInstance().prefs.getBoolean("NMPI", false);
            // Offline, the no-network dialog gets activityContext as its listener, so Retry goes
            // through onPositiveAction back to this method and the root checks run again before
            // the update request.
            if (AppUtils.isNetworkConnected(this)) {
                fetchAppUpdateInfo();
            } else {
                AppUtils.showNoInternetDialog(SplashActivity.this, activityContext, SplashActivity.this.getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
            }
        }
    }


    /**
     * Closes the three process streams in order and then destroys the process; an IOException from
     * an earlier close skips the later closes, but destroy still runs. A null process is ignored.
     */
    private static void releaseProcess(Process process) {
        if (process != null) {
            try {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            } catch (IOException e) {
                // stream already closed
            }
            process.destroy();
        }
    }

    /**
     * Last step of the chain: with mpinSet false the user goes to registration, tagged with this
     * class as parent_activity; otherwise to login. finish removes the splash so Back does not
     * return to it.
     */
    public final void navigateToNextScreen() {

        if (!mpinSet) {
            Intent i = new Intent(SplashActivity.this, RegistrationActivity.class);
            i.putExtra("parent_activity", "com.misanor.rscb.SplashActivity");
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Shows an update prompt that cannot be cancelled. Yes always gets UpdateYesListener; the No
     * listener is picked from two flags, checked in the order below.
     */
    public final void showUpdateDialog(String msg, boolean isForceUpdate) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(getString(R.string.msg_update_available));
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.btn_yes), new UpdateYesListener(SplashActivity.this));
        // Example: a forced update with mpinSet false gets UpdateNoForcedListener; a forced update
        // with mpinSet true gets UpdateNoListener; an optional update gets UpdateNoDismissListener
        // whatever mpinSet is.
        if (!mpinSet && isForceUpdate) {
            //no btn
            alertDialogBuilder.setNegativeButton(getString(R.string.btn_no), new UpdateNoForcedListener(SplashActivity.this));
        } else if (isForceUpdate) {
            alertDialogBuilder.setNegativeButton(getString(R.string.btn_no), new UpdateNoListener(SplashActivity.this));
        } else {
            alertDialogBuilder.setNegativeButton(getString(R.string.btn_no), new UpdateNoDismissListener(SplashActivity.this));
        }
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Chooses the SIM step. With mpinSet false the user goes straight to navigateToNextScreen;
     * otherwise the SIM slot bound in FAE must hold a card before checkSimState runs.
     */
    public final void checkSimConfiguration() {

        if (mpinSet) {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(SplashActivity.this);
            if (mpinSet) {
                //check if it is dual or single sim card
                String faEnabledFlag = SessionStore.getInstance().getValue("FAE");

                // On first run with mpinSet true, FAE defaults to the first slot holding a SIM,
                // slot 1 before slot 2. With neither SIM present it stays null, putString is
                // called with null, and the slot test below then fails since neither "1" nor "2"
                // matches.
                if (faEnabledFlag == null) {
                    //set FAE by default SIM
                    if (telephonyInfo.sim1Present) {
                        faEnabledFlag = "1";
                    } else if (telephonyInfo.sim2Present) {
                        faEnabledFlag = "2";
                    }
                    SessionStore.getInstance().putString("FAE", faEnabledFlag);
                }

                boolean isSIM1Present1 = telephonyInfo.sim1Present;
                // Example: FAE "2" with only sim1Present true fails this test and shows the
                // SIM-missing dialog, even though a card is in slot 1.
                if (("1".equalsIgnoreCase(faEnabledFlag) && telephonyInfo.sim1Present) || ("2".equalsIgnoreCase(faEnabledFlag) && telephonyInfo.sim2Present)) {
                    checkSimState();
                } else {
                    // The dialog is skipped while the app is in the background or this activity is
                    // finishing, and then nothing else happens. Its OK button uses
                    // DialogDismissListener rather than the ExitOnClickListener used by
                    // showSimNotFoundDialog.
                    if (!AppUtils.isAppInBackground(SplashActivity.this) && !SplashActivity.this.isFinishing()) {
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SplashActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        alertDialogBuilder.setTitle(getString(R.string.msg_sim_change_detected));
                        alertDialogBuilder.setMessage(getString(R.string.msg_sim_not_found));
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogDismissListener());
                        alertDialogBuilder.show();
                    }
                }
            } else {
                if (telephonyInfo.sim2Present || telephonyInfo.sim1Present) {
                    checkSimState();
                } else {
                    showSimNotFoundDialog(SplashActivity.this);
                }
            }
        } else {
            navigateToNextScreen();
        }

    }

    /**
     * Acts on the default SIM's state from TelephonyManager. Absent ends in the exit dialog;
     * locked, PIN, PUK and unknown states show a Retry/Cancel dialog tagged NoSimCard, whose Retry
     * reruns the whole chain; READY runs the binding check. Any other state, for example not
     * ready, shows nothing and does not navigate.
     */
    public final void checkSimState() {
        //check sim is enabled or not
        int sim_state = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState();

        switch (sim_state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                showSimNotFoundDialog(SplashActivity.this);
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                AppUtils.showNoInternetDialog(SplashActivity.this, activityContext, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");

                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                AppUtils.showNoInternetDialog(SplashActivity.this, activityContext, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");

                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                AppUtils.showNoInternetDialog(SplashActivity.this, activityContext, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");

                break;
            // canProceed is reset here so a SIM change found on an earlier pass does not block
            // this one.
            case TelephonyManager.SIM_STATE_READY:
                canProceed = true;
                if (mpinSet) {
                    // Any non-zero airplane-mode setting is treated like a missing SIM, ending in
                    // the exit dialog.
                    boolean isAirpElaneMode = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                    //if Airplane mode is ON, show the SIM not found dialog
                    if (isAirpElaneMode) {
                        showSimNotFoundDialog(SplashActivity.this);
                    } else {
                        try {
                            //Read available sims
                            SubscriptionManager mSubscriptionManager;
                            mSubscriptionManager = SubscriptionManager.from(SplashActivity.this);
                            // A null list from the subscription manager throws inside the loop and
                            // is caught below. subscriptions then stays empty.
                            List<SubscriptionInfo> subscriptionInfoArrayList = mSubscriptionManager.getActiveSubscriptionInfoList();
                            // The list is rebuilt on every pass, so only the subscriptions active
                            // now are compared below.
                            subscriptions.clear();
                            for (SubscriptionInfo records : subscriptionInfoArrayList) {
                                records.getCarrierName().toString();
                                SimSubscription item = new SimSubscription(String.valueOf(records.getSubscriptionId()));
                                subscriptions.add(item);

                            }
                            // HSS marks that subscription ids were stored once. Until it reads
                            // "Y", the ids at list positions 0 and 1 are saved as sub id 1 and 2;
                            // a missing position throws and is skipped, then HSS is set so later
                            // passes compare instead of overwrite.
                            String hss = SessionStore.getInstance().getValue("HSS");

                            if (!hss.equalsIgnoreCase("Y")) {
                                try {
                                    SessionStore.getInstance().setSubId1(subscriptionInfoArrayList.get(0).getSubscriptionId() + "");
                                } catch (Exception e) {
                                    // no first SIM
                                }
                                try {
                                    SessionStore.getInstance().setSubId2(subscriptionInfoArrayList.get(1).getSubscriptionId() + "");
                                } catch (Exception e) {
                                    // no second SIM
                                }
                                SessionStore.getInstance().putString("HSS", "Y");
                            }
                        } catch (Exception e) {
                            // subscriptions could not be read
                        }
                        // With no subscriptions read, the comparison is skipped and canProceed
                        // stays true, so navigation still happens.
                        if (subscriptions != null && subscriptions.size() > 0) {
                            String subId1 = SessionStore.getInstance().getSubId1();
                            String subId2 = SessionStore.getInstance().getSubId2();

                            // Both ids reading "blank" means nothing is bound yet: one or two
                            // current subscriptions are stored in order, and three or more leave
                            // both unset.
                            if (subId1.equalsIgnoreCase("blank") && subId2.equalsIgnoreCase("blank")) {
                                if (subscriptions.size() == 1) {
                                    SessionStore.getInstance().setSubId1(subscriptions.get(0).subscriptionId);
                                } else if (subscriptions.size() == 2) {
                                    SessionStore.getInstance().setSubId1(subscriptions.get(0).subscriptionId);
                                    SessionStore.getInstance().setSubId2(subscriptions.get(1).subscriptionId);
                                }

                            } else {
                                // With two SIMs the comparison is positional: stored "3" and "5"
                                // against current ["5", "3"] counts as a change, which clears
                                // registration and SIM binding and calls openSimChangeDialog.
                                if (subscriptions.size() == 2) {
                                    if (!SessionStore.getInstance().getSubId1().equals(subscriptions.get(0).subscriptionId) || !SessionStore.getInstance().getSubId2().equals(subscriptions.get(1).subscriptionId)) {
                                        SessionStore.getInstance().clearRegistration();
                                        SessionStore.getInstance().clearSimBinding();
                                        openSimChangeDialog(SplashActivity.this);
                                        canProceed = false;
                                    }
                                } else if (subscriptions.size() == 1) {
                                    // A dual-SIM binding with one SIM left flags a change only
                                    // when that SIM differs from sub id 1 and sub id 2 is not
                                    // "blank". Example: stored "3" and "5", current "5" is a
                                    // change; current "3" is not.
                                    if (SessionStore.getInstance().getDualSimFlag().equalsIgnoreCase("Y")) {
                                        if (!SessionStore.getInstance().getSubId1().equals(subscriptions.get(0).subscriptionId) && !SessionStore.getInstance().getSubId2().equals("blank")) {
                                            SessionStore.getInstance().clearRegistration();
                                            SessionStore.getInstance().clearSimBinding();
                                            canProceed = false;
                                            openSimChangeDialog(SplashActivity.this);
                                        }
                                    } else {
                                        // Single-SIM binding: any difference from sub id 1 is a
                                        // change, for example stored "3" against current "4".
                                        if (!SessionStore.getInstance().getSubId1().equals(subscriptions.get(0).subscriptionId)) {
                                            SessionStore.getInstance().clearRegistration();
                                            SessionStore.getInstance().clearSimBinding();
                                            canProceed = false;
                                            openSimChangeDialog(SplashActivity.this);
                                        }
                                    }
                                }
                            }

                        }

                        // A detected change leaves canProceed false, so the SIM change screen
                        // replaces navigation.
                        if (canProceed) {
                            navigateToNextScreen();
                        }
                    }
                } else {
                    navigateToNextScreen();
                }

                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                AppUtils.showNoInternetDialog(SplashActivity.this, activityContext, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                break;
        }
    }


    /**
     * Shows the SIM-missing dialog whose OK ends the process through ExitOnClickListener. The
     * context must be an Activity, since it is cast to one; nothing is shown when the app is in
     * the background or the activity is finishing.
     */
    public final void showSimNotFoundDialog(Context context) {

        if (!AppUtils.isAppInBackground(context) && !((Activity) context).isFinishing()) {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SplashActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            alertDialogBuilder.setTitle(getString(R.string.msg_sim_change_detected));
            alertDialogBuilder.setMessage(getString(R.string.msg_sim_not_found));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_ok), new ExitOnClickListener());
            alertDialogBuilder.show();
        }

    }

    /**
     * Starts SimChangeDialogActivity as a new task, clearing the task it starts in, unless the app
     * is in the background, in which case nothing is started.
     */
    public final void openSimChangeDialog(Context context) {

        if (!AppUtils.isAppInBackground(context)) {
            Intent intent = new Intent(context, SimChangeDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(intent);
        }
    }

    /**
     * Every Retry reaching this activity, whatever the tag, restarts from the root checks, so a
     * retried SIM problem also repeats the update request.
     */
    @Override
    public final void onPositiveAction(Constants.ErroDialogTag tag) {
        checkDeviceSecurity();
    }

    /**
     * Cancel on any of these dialogs only finishes the activity.
     */
    @Override
    public final void onNegativeAction(Constants.ErroDialogTag tag) {
        SplashActivity.this.finish();
    }

    /**
     * Sends the CheckUpdateService request once READ_PHONE_STATE is granted; otherwise asks for it
     * with request code 1000, which onRequestPermissionsResult handles by rerunning
     * checkDeviceSecurity.
     */
    public final void fetchAppUpdateInfo() {

        if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            DeviceRequestPayload device = new DeviceRequestPayload(BaseRequest.SubAction.CheckUpdateService, BaseRequest.Action.CheckUpdateService);
            device.payload = new JSONObject();
            try {
                // Builds the body as inputParam holding entity, language, OS and version, with
                // entityId repeated at the top level of device.response; a JSONException stops the
                // puts at that point and the partly built object is still sent.
                device.payload.put("entityId", "RSCB");
                device.payload.put("language", "en_US");
                device.payload.put("mobileOS", "Android");
                device.payload.put("appVersion", versionName);
                device.response.put("inputParam", device.payload);
                device.response.put("entityId", "RSCB");
            } catch (JSONException e) {
                // request is sent with what was built
            }
            JSONObject jsonObject = device.response;
            String msg = getString(R.string.please_wait);
            // This activity fills the listener roles passed to sendRequest, so the reply comes
            // back in onResponse or onErrorResponse. Offline here, only a snackbar is shown and no
            // later step runs from this call.
            if (AppUtils.isNetworkConnected(this)) {
                apiClient = ApiClient.getInstance(SplashActivity.this);
                apiClient.sendRequest("CheckUpdateService", jsonObject, SplashActivity.this, SplashActivity.this, SplashActivity.this, rootView);
            } else {
                AppUtils.showSnackbar(rootView, this, getString(R.string.no_network));
            }
        } else {
            // The permission is checked again against this activity before asking; the recursive
            // call below runs only if this second check reports it granted after the first
            // reported it missing.
            ArrayList<String> permissionArrayList = new ArrayList<>();
            if (!(AppUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE))) {
                permissionArrayList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionArrayList.size() > 0) {
                String permission[] = new String[permissionArrayList.size()];
                permission = permissionArrayList.toArray(permission);
                requestPermissions(permission, 1000);
            } else {
                fetchAppUpdateInfo();
            }
        }
    }

    /**
     * Only request code 1000 is handled. A grant reruns checkDeviceSecurity, so the root checks
     * repeat before fetchAppUpdateInfo takes the granted branch.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000: {
                //check permission granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkDeviceSecurity();
                } else {
                    //check if user selected never ask again
                    for (int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++) {
                        String permission = permissions[permissionIndex];
                        if (grantResults[permissionIndex] == PackageManager.PERMISSION_DENIED) {
                            // shouldShowRequestPermissionRationale returning false after a denial
                            // is read as Never ask again, so the dialog offers app settings
                            // instead of asking again.
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                //user selected Never ask again
                                AppUtils.showNoInternetDialog(SplashActivity.this, new ErrorDialogListener() {
                                    // This listener replaces the activity for this dialog, so its
                                    // buttons do not reach onPositiveAction or onNegativeAction above.
                                    @Override
                                    public void onPositiveAction(Constants.ErroDialogTag errorDialogTag) {
                                        // Allow opens this app's details page in system settings
                                        // after a 500 ms delay; Exit ends the process.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                        Uri.fromParts("package", JnkApplication.appContext.getPackageName(), null));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                SplashActivity.this.startActivity(i);
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public void onNegativeAction(Constants.ErroDialogTag errorDialogTag) {
                                        System.exit(0);
                                    }
                                }, "Please go to app settings and allow phone permissions", Constants.ErroDialogTag.NetworkError, "Allow", "Exit");

                            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                // A plain denial of the phone permission shows a snackbar and ends
                                // the process one second later through ExitRunnable.
                                AppUtils.showSnackbar(rootView, SplashActivity.this, "Permission denied.");
                                new Handler().postDelayed(new ExitRunnable(), 1000);
                            }
                        }
                    }

                }
            }
        }
    }

}
