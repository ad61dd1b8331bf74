/*
 * Sends each UI setting to the remote settings object as a transaction that waits for no reply and
 * carries one int argument. Codes 1, 8, 2 and 6 go with the compass, location button, zoom gesture
 * and scroll gesture methods.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import model.ParcelHelper;
import proxy.BinderProxy;

public final class UiSettingsProxy extends BinderProxy implements UiSettingsDelegate {
    @Override
    public final void setCompassEnabled() throws RemoteException {
        Parcel parcel = this.newRequest();
        int initTrigger = ParcelHelper.INIT_TRIGGER;
        // The fixed 1 is the only argument written. Because no method takes a parameter, every
        // call sends the same value.
        parcel.writeInt(1);
        this.transactNoReply(1, parcel);
    }

    @Override
    public final void setMyLocationButtonEnabled() throws RemoteException {
        Parcel parcel = this.newRequest();
        int initTrigger = ParcelHelper.INIT_TRIGGER;
        parcel.writeInt(1);
        this.transactNoReply(8, parcel);
    }

    @Override
    public final void setZoomGesturesEnabled() throws RemoteException {
        Parcel parcel = this.newRequest();
        int initTrigger = ParcelHelper.INIT_TRIGGER;
        parcel.writeInt(1);
        this.transactNoReply(2, parcel);
    }

    @Override
    public final void setScrollGesturesEnabled() throws RemoteException {
        Parcel parcel = this.newRequest();
        int initTrigger = ParcelHelper.INIT_TRIGGER;
        parcel.writeInt(1);
        this.transactNoReply(6, parcel);
    }

    /**
     * The descriptor must match the interface the remote settings binder implements, the same
     * string GoogleMapProxy.getUiSettings queries locally.
     */
    public UiSettingsProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 2);
    }
}
