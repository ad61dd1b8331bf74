/*
 * Forwards a map fragment's calls to the remote fragment delegate, one binder transaction per
 * method under its own code. The lifecycle methods without arguments send a request carrying no
 * arguments. initialize, onCreate and onCreateView write their wrappers and bundles in a fixed
 * order. Only onSaveInstanceState and onCreateView wait for a reply, which they read and then
 * recycle.
 */
package app.maps.delegate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import model.ParcelHelper;
import proxy.BinderProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class MapFragmentProxy extends BinderProxy implements MapFragmentDelegate {
    @Override
    public final void getMapAsync(OnMapReadyCallback callback) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeInterface(parcel, callback);
        this.transactNoReply(12, parcel);
    }

    @Override
    public final void initialize(IObjectWrapper wrapper, GoogleMapOptions options, Bundle savedState) throws RemoteException {
        Parcel parcel = this.newRequest();
        // The remote side reads wrapper, options and savedState in this order, so the writes must
        // keep it.
        ParcelHelper.writeInterface(parcel, wrapper);
        ParcelHelper.writeParcelable(parcel, options);
        ParcelHelper.writeParcelable(parcel, savedState);
        this.transactNoReply(2, parcel);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeParcelable(parcel, outState);
        parcel = this.transactForReply(10, parcel);
        // A nonzero int means a bundle follows, and it is read into the caller's own outState, so
        // the saved state comes back by changing that object; a 0 leaves outState as the caller
        // passed it.
        if(parcel.readInt() != 0) {
            outState.readFromParcel(parcel);
        }

        parcel.recycle();
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedState) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeInterface(parcel, inflater);
        ParcelHelper.writeInterface(parcel, container);
        ParcelHelper.writeParcelable(parcel, savedState);
        parcel = this.transactForReply(4, parcel);
        // The view comes back as a binder wrapped in an IObjectWrapper rather than as a View from
        // this process.
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return view;
    }

    @Override
    public final void onCreate(Bundle savedState) throws RemoteException {
        Parcel parcel = this.newRequest();
        ParcelHelper.writeParcelable(parcel, savedState);
        this.transactNoReply(3, parcel);
    }

    @Override
    public final void onResume() throws RemoteException {
        // Each of these lifecycle calls differs only in its code, for example 16 for onResume and
        // 15 for onPause, and none waits for a reply.
        this.transactNoReply(16, this.newRequest());
    }

    @Override
    public final void onPause() throws RemoteException {
        this.transactNoReply(15, this.newRequest());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        this.transactNoReply(8, this.newRequest());
    }

    @Override
    public final void onStart() throws RemoteException {
        this.transactNoReply(5, this.newRequest());
    }

    @Override
    public final void onStop() throws RemoteException {
        this.transactNoReply(6, this.newRequest());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        this.transactNoReply(9, this.newRequest());
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        // Code 7 here is separate from code 7 in GoogleMapProxy and CameraUpdateFactoryProxy,
        // since each proxy transacts on its own binder and interface.
        this.transactNoReply(7, this.newRequest());
    }

    public MapFragmentProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 2);
    }
}
