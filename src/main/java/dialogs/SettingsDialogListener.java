/*
 * Handles the two buttons of the error dialog on the loan details screen. The positive action
 * opens the system settings page of this app after 500 ms, in a new task; the negative action does
 * nothing.
 */
package dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.misanor.rscb.loans.LoansInfoActivity;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;

/**
 * Storage-permission dialog of the loan details screen: Allow opens the app's settings page,
 * Exit only closes the dialog.
 */
public final class SettingsDialogListener implements ErrorDialogListener {
    public final LoansInfoActivity activity;

    public SettingsDialogListener(LoansInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
        // Handler() with no argument uses the looper of the calling thread, so this must run on a
        // looper thread such as the main thread that delivers dialog callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The package URI built from the application's package name selects this app's own
                // details page rather than a general settings list.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", JnkApplication.instance.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }, 500);
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {
    }
}
