/*
 * Declares the map operations the app uses: a marker click listener, adding markers, clearing,
 * animating the camera, and reading the camera position and UI settings. Every call can throw
 * RemoteException, and both the click listener and the animation callback may be null.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import javax.annotation.Nullable;

import model.Marker;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface GoogleMapDelegate extends IInterface {
    void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) throws RemoteException;

    Marker addMarker(MarkerOptions options) throws RemoteException;

    void clear() throws RemoteException;

    void animateCamera(IObjectWrapper cameraUpdate, @Nullable CancelableCallback callback) throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    UiSettingsDelegate getUiSettings() throws RemoteException;
}
