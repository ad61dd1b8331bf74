package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import model.MapViewHolder;
import wrapper.ObjectWrapper;

/**
 * Entry calls for the maps backend; each can throw RemoteException when the binder call fails.
 */
public interface MapViewDelegate extends IInterface {
    void initializeRenderer(ObjectWrapper context, int value) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    int getApiVersion() throws RemoteException;

    void initializeContext(ObjectWrapper context) throws RemoteException;

    MapViewHolder getFragmentDelegateHolder() throws RemoteException;

    void setContext(ObjectWrapper context) throws RemoteException;

    /**
     * The returned delegate receives every lifecycle call for the given fragment.
     */
    MapFragmentDelegate newMapFragmentDelegate(ObjectWrapper fragment) throws RemoteException;
}
