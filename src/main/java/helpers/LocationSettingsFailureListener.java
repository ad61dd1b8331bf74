package helpers;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Location is off: shows the system dialog that turns it on, when the failure offers one.
 */
public final class LocationSettingsFailureListener implements OnFailureListener {
    public static final int REQUEST_CHECK_SETTINGS = 1001;
    public final LocationSettingsHelper helper;

    public LocationSettingsFailureListener(LocationSettingsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ResolvableApiException && helper.context instanceof Activity) {
            try {
                ((ResolvableApiException) e).startResolutionForResult((Activity) helper.context, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException ignored) {
                // The dialog could not be shown; location stays off.
            }
        }
    }
}
