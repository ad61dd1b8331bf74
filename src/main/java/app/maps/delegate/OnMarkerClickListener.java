package app.maps.delegate;

import android.os.IInterface;

/**
 * Binder callback of the maps service (IOnMarkerClickListener); it goes to the remote side as a binder.
 */
public interface OnMarkerClickListener extends IInterface {
}
