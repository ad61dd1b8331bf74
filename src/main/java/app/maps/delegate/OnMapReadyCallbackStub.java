/*
 * Receives the map-ready call from the remote map. Transaction 1 carries the map's binder, which
 * becomes a GoogleMapDelegate and is handed, inside a MapReadyEvent, to the callback held by the
 * MapReadyHolder subclass. Any other code returns false and is left unhandled here.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ipc.InterfaceStub;
import maps.MapReadyEvent;
import maps.MapReadyHolder;
import model.ParcelHelper;

public abstract class OnMapReadyCallbackStub extends InterfaceStub implements OnMapReadyCallback {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
    }

    @Override
    public final boolean handleRequestExtended(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        IBinder binder = parcel.readStrongBinder();
        GoogleMapDelegate mapDelegate = null;
        // A null binder leaves mapDelegate null, and the event is still delivered with that null.
        if (binder != null) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if (localInterface instanceof GoogleMapDelegate) {
                mapDelegate = (GoogleMapDelegate) localInterface;
            } else {
                mapDelegate = new GoogleMapProxy(binder);
            }
        }
        ParcelHelper.finishReading(parcel);
        // The runtime object must be a MapReadyHolder; any other subclass throws
        // ClassCastException here, after the parcel has already been read.
        MapReadyHolder mapReadyHolder = (MapReadyHolder) this;

        MapReadyEvent mapReadyEvent = new MapReadyEvent(mapDelegate);
        mapReadyHolder.callback.onMapReady(mapReadyEvent);

        reply.writeNoException();
        return true;
    }
}
