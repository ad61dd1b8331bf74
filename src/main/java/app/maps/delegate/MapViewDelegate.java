/*
 * Declares the entry calls of the remote map. It sets up the context and renderer through
 * IObjectWrapper handles and reports an API version. It also hands out the
 * CameraUpdateFactoryDelegate and a MapFragmentDelegate for each fragment wrapper it is given.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import model.MapViewHolder;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapViewDelegate extends IInterface {
    void initializeRenderer(IObjectWrapper context, int value) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    int getApiVersion() throws RemoteException;

    void initializeContext(IObjectWrapper context) throws RemoteException;

    MapViewHolder getFragmentDelegateHolder() throws RemoteException;

    void setContext(IObjectWrapper context) throws RemoteException;

    MapFragmentDelegate newMapFragmentDelegate(IObjectWrapper fragment) throws RemoteException;
}
