package app.maps.delegate;

import android.os.IInterface;

/**
 * Binder callback of the maps service (IOnMapReadyCallback); it goes to the remote side as a binder.
 */
public interface OnMapReadyCallback extends IInterface {
}
