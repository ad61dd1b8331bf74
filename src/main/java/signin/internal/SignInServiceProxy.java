/*
 * Client-side proxy for the ISignInService binder. sendSignInRequest fills a Parcel with the
 * interface token, the zai request and the callbacks binder. It sends that Parcel as transaction
 * 12 on the remote binder, then calls readException on the reply so a remote failure is thrown
 * here as an exception.
 */
package signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zai;

import ipc.BinderProxyBase;
import ipc.InterfaceStub;
import ipc.ParcelHelper;

public final class SignInServiceProxy extends BinderProxyBase {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void sendSignInRequest(zai request, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        int marker = ParcelHelper.loadMarker;
        // The 1 before the request marks a non-null typed object, as Android typed parcel objects
        // expect.
        data.writeInt(1);
        request.writeToParcel(data, 0);
        if (signInCallbacks == null) {
            data.writeStrongBinder(null);
        } else {
            // The callbacks must be an InterfaceStub such as SignInCallbacksStub so the service
            // can call back through a binder. Null is written as a null binder.
            data.writeStrongBinder((InterfaceStub) signInCallbacks);
        }
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
