package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import wrapper.ObjectWrapper;

/**
 * Implemented by CameraUpdateFactoryProxy, which returns the camera update as an ObjectWrapper
 * binder instead of a local object.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    ObjectWrapper newCameraUpdate(CameraPosition position) throws RemoteException;
}
