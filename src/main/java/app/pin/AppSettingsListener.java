/*
 * Error-dialog callback for the dashboard. A positive answer opens this app's system app-details
 * settings screen after a 500 ms delay, and a negative answer does nothing.
 */
package app.pin;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;

public final class AppSettingsListener implements ErrorDialogListener {
    public final DashBoardNavigationActivity activity;

    public AppSettingsListener(DashBoardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
        // Handler() binds to the calling thread's Looper, so onPositiveAction must run on a thread
        // that has one, and the delayed task runs on that same thread.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            Uri targetUri = Uri.EMPTY;
            // A "package" scheme URI carrying the app's own package name tells the settings screen
            // which app to show.
            Uri uri = Uri.fromParts("package", JnkApplication.instance.getPackageName(), null);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        }, 500);
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {

    }
}
