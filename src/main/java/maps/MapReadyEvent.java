package maps;

import app.maps.delegate.GoogleMapDelegate;

/**
 * The map handed to a MapReadyCallback; calls on it go to the maps service through delegate.
 */
public final class MapReadyEvent {
    public final GoogleMapDelegate delegate;

    public MapReadyEvent(GoogleMapDelegate delegate) {
        this.delegate = delegate;
    }
}
