package maps;

import app.maps.delegate.OnMapReadyCallbackStub;

/**
 * Binder callback given to the maps service; it passes the ready map on to callback.
 */
public final class MapReadyHolder extends OnMapReadyCallbackStub {
    public final MapReadyCallback callback;

    public MapReadyHolder(MapReadyCallback callback) {
        this.callback = callback;
    }
}
