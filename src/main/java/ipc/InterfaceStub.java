/*
 * A Binder that registers itself as the local interface for a descriptor and dispatches incoming
 * transactions by variant. Variant 0 calls handleRequest without flags. Any other variant calls
 * handleRequestExtended with flags. The base versions of both throw, so a subclass must override
 * the one its variant uses.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
    public final int variant;

    public InterfaceStub(String descriptor, int variant) {
        this.variant = variant;
        // Every variant attaches the same way, so queryLocalInterface on this descriptor returns
        // this object.
        switch (this.variant) {
            default:
                this.attachInterface(this, descriptor);
                break;
            case 1:
                this.attachInterface(this, descriptor);
                break;
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean handleRequest(int code, Parcel data, Parcel reply) {
        throw null;
    }

    public boolean handleRequestExtended(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (this.variant) {
            default:
                // Codes above LAST_CALL_TRANSACTION (16777215) go to Binder.onTransact first.
                // Codes in the user range must carry this interface's descriptor, or
                // enforceInterface rejects them.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }

                return this.handleRequestExtended(code, data, reply, flags);
            case 0:
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }

                return this.handleRequest(code, data, reply);
        }
    }
}
