package app.maps.delegate;

import android.os.IInterface;

/**
 * Binder callback of the maps service (ICancelableCallback); it goes to the remote side as a binder.
 */
public interface CancelableCallback extends IInterface {
}
