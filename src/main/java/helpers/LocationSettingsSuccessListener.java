package helpers;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import app.session.SessionEvents;

/**
 * Location is already on: nothing to ask. Keeps the holder of the screen that asked.
 */
public final class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final SessionEvents.Listener holder;

    public LocationSettingsSuccessListener(SessionEvents.Listener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
    }
}
