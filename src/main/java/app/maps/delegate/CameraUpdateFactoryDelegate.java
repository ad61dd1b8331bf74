package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Implemented by CameraUpdateFactoryProxy, which returns the camera update as an IObjectWrapper
 * binder instead of a local object.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    IObjectWrapper newCameraUpdate(CameraPosition position) throws RemoteException;
}
