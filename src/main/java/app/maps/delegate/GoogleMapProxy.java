/*
 * Forwards map operations to the remote map delegate, with one binder transaction per method under
 * its own code. Each method gets a request from newRequest and writes its arguments in the order
 * the remote side reads them. Void methods send without waiting for a reply. addMarker,
 * getCameraPosition and getUiSettings read their result from the reply and recycle it before
 * returning. Results that are binders become local objects when the binder lives in this process,
 * and proxies otherwise.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import model.Marker;
import model.MarkerStub;
import model.ParcelHelper;
import proxy.BinderProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleMapProxy extends BinderProxy implements GoogleMapDelegate {
    @Override
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeInterface(parcel, listener);
        this.transactNoReply(30, parcel);
    }

    @Override
    public final Marker addMarker(MarkerOptions options) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeParcelable(parcel, options);
        parcel = this.transactForReply(11, parcel);
        Marker marker = MarkerStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return marker;
    }

    @Override
    public final void clear() throws RemoteException {
        Parcel parcel = this.newRequest();
        int initTrigger = ParcelHelper.INIT_TRIGGER;
        // clear takes no arguments.
        this.transactNoReply(14, parcel);
    }

    @Override
    public final void animateCamera(IObjectWrapper cameraUpdate, CancelableCallback callback) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeInterface(parcel, cameraUpdate);
        // A fixed int sits between the update wrapper and the callback; the remote side reads
        // arguments by position, so this order must stay.
        parcel.writeInt(2500);
        ParcelHelper.writeInterface(parcel, callback);
        this.transactNoReply(7, parcel);
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        Parcel request = this.newRequest();
        Parcel reply = this.transactForReply(1, request);
        Parcelable.Creator<CameraPosition> creator = CameraPosition.CREATOR;
        int initTrigger = ParcelHelper.INIT_TRIGGER;
        // The reply starts with a presence int. A 0 yields null without reading further, and any
        // other value makes CameraPosition.CREATOR read the position from the rest of the reply.
        CameraPosition position = (CameraPosition) (reply.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(reply));
        reply.recycle();
        return position;
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        Parcel parcel = this.newRequest();
        parcel = this.transactForReply(25, parcel);
        IBinder binder = parcel.readStrongBinder();
        UiSettingsDelegate uiSettings;
        if (binder == null) {
            uiSettings = null;
        } else {
            // A binder that lives in this process returns its own UiSettingsDelegate, which is
            // used directly; a remote binder is wrapped in a new UiSettingsProxy, and a null
            // binder gives null.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            if (localInterface instanceof UiSettingsDelegate) {
                uiSettings = (UiSettingsDelegate) localInterface;
            } else {
                uiSettings = new UiSettingsProxy(binder);
            }
        }

        parcel.recycle();
        return uiSettings;
    }

    public GoogleMapProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 2);
    }
}
