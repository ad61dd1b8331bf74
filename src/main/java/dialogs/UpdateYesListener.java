/*
 * When the user accepts an update, this closes the dialog and opens this app's store listing. It
 * first tries the store app through a market URI and, if no activity can handle that, opens the
 * same listing by its web address.
 */
package dialogs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.misanor.rscb.SplashActivity;

/**
 * Yes on the update dialog: opens the app's store page. Coming back (request code 1111) reruns
 * the start-up checks.
 */
public final class UpdateYesListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public UpdateYesListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String packageName = activity.getPackageName();
        try {
            // Both launches use request code 1111, so SplashActivity receives the same request
            // code whichever of the two pages opened.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), 1111);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), 1111);
        }
    }
}
