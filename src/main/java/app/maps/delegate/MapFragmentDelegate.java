/*
 * Declares the calls a map fragment forwards to the remote map. The lifecycle methods mirror the
 * host fragment's own callbacks. initialize passes the fragment wrapper, options and saved state,
 * and onCreateView returns the map's view as an IObjectWrapper, not as a local View.
 */
package app.maps.delegate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapFragmentDelegate extends IInterface {
    void getMapAsync(OnMapReadyCallback callback) throws RemoteException;

    /**
     * options may be null; wrapper and savedState are written by MapFragmentProxy in this same
     * order.
     */
    void initialize(IObjectWrapper wrapper, @Nullable GoogleMapOptions options, Bundle savedState) throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedState) throws RemoteException;

    void onCreate(Bundle savedState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onDestroyView() throws RemoteException;
}
