/*
 * Receives location updates for FundTransferFragment and asks for them to stop once a usable fix
 * arrives. A null result returns at once. For each non-null location it reads latitude and
 * longitude without keeping them. Then, if the owner's locationClient is set, it removes the
 * owner's locationListener from updates.
 */
package app.payee2;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LocationUpdateCallback extends LocationCallback {
    public final FundTransferFragment owner;

    public LocationUpdateCallback(FundTransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            return;
        }

        for (Location location : locationResult.getLocations()) {
            if (location != null) {
                location.getLatitude();
                location.getLongitude();

                final FusedLocationProviderClient client = owner.locationClient;
                if (client != null) {
                    // Unregister this callback from further location updates
                    LocationUpdateCallback listener = owner.locationListener;
                    client.removeLocationUpdates(listener);
                }
            }
        }
    }
}
