/*
 * Hosts a non-cancelable alert announcing a SIM change; SimChangedReceiver starts it in a fresh
 * task after wiping the session data. The window is marked secure before its layout is set.
 * Pressing Ok restarts the app at SplashActivity in a new, cleared task, but only while the app is
 * in the foreground.
 */
package com.misanor.rscb.utils.SimChange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.misanor.rscb.R;
import com.misanor.rscb.SplashActivity;
import com.misanor.rscb.utils.AppUtils;

public class SimChangeDialogActivity extends Activity {

    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_sim_change_dialog);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.msg_sim_change_detected));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Context context = SimChangeDialogActivity.this;
                // In the background, Ok only closes the alert and leaves this Activity open.
                if (!AppUtils.isAppInBackground(context)) {
                    Intent intent = new Intent(context, SplashActivity.class);
                    // The flags clear the existing task, so Back cannot return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        });

        builder.show();

    }
}
