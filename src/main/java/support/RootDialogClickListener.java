package support;

import android.content.DialogInterface;

import com.misanor.rscb.SplashActivity;

/**
 * OK on the rooted-device dialog: the app does not run on a rooted device, so the splash closes.
 */
public final class RootDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public RootDialogClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
