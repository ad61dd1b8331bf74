package dialogs;

import android.content.DialogInterface;

import com.misanor.rscb.SplashActivity;

/**
 * No on a forced update of a registered app: the app can't be used without the update, so it closes.
 */
public final class UpdateNoListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public UpdateNoListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
