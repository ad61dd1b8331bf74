package dialogs;

import android.content.DialogInterface;

import com.misanor.rscb.SplashActivity;

/**
 * No on an optional update: the start-up goes on with the SIM checks.
 */
public final class UpdateNoDismissListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public UpdateNoDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.checkSimConfiguration();
    }
}
