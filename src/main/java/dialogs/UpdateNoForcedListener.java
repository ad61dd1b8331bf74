package dialogs;

import android.content.DialogInterface;

import com.misanor.rscb.SplashActivity;

/**
 * No on a forced update before registration: the app can't be used without the update, so it closes.
 */
public final class UpdateNoForcedListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public UpdateNoForcedListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
