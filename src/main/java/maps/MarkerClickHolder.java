package maps;

import com.google.android.gms.maps.GoogleMap;

import app.maps.delegate.OnMarkerClickStub;

/**
 * Binder callback given to the maps service for marker taps; OnMarkerClickStub handles a tap for
 * listener.
 */
public final class MarkerClickHolder extends OnMarkerClickStub {
    public final GoogleMap.OnMarkerClickListener listener;

    public MarkerClickHolder(GoogleMap.OnMarkerClickListener listener) {
        this.listener = listener;
    }
}
