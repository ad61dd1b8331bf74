/*
 * Asks the remote map service to build a camera update. newCameraUpdate writes the CameraPosition
 * into a request and sends transaction 7. It reads the returned binder back as an IObjectWrapper
 * handle, of the type GoogleMapDelegate.animateCamera takes, and recycles the reply parcel before
 * returning.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import model.ParcelHelper;
import proxy.BinderProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdateFactoryProxy extends BinderProxy implements CameraUpdateFactoryDelegate {
    @Override
    public final IObjectWrapper newCameraUpdate(CameraPosition position) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeParcelable(parcel, position);
        parcel = this.transactForReply(7, parcel);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public CameraUpdateFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 2);
    }
}
