/*
 * Four setters that take no argument; UiSettingsProxy sends the value 1 for each, so none can turn
 * a setting off.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface UiSettingsDelegate extends IInterface {
    void setCompassEnabled() throws RemoteException;

    void setMyLocationButtonEnabled() throws RemoteException;

    void setZoomGesturesEnabled() throws RemoteException;

    void setScrollGesturesEnabled() throws RemoteException;
}
