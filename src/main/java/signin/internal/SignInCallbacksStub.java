/*
 * Receives calls on the ISignInCallbacks binder interface. handleRequest switches on the
 * transaction code and reads each argument with ParcelHelper.readTypedObject. Code 8 is the only
 * one that acts: it hands the zak response to a ListenerRunnable posted on the main handler of
 * this object seen as a SignInResultHandler. That handler then runs the work instead of the binder
 * thread. Codes 3, 4, 6, 7 and 9 read their arguments and then write the no-exception reply. Other
 * codes return false.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import apiclient.ListenerRunnable;
import apiclient.SignInResultHandler;
import ipc.InterfaceStub;
import ipc.ParcelHelper;

public abstract class SignInCallbacksStub extends InterfaceStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor must match the one SignInServiceProxy-style callers write as the
        // interface token.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
    }

    @Override // ipc.InterfaceStub
    public final boolean handleRequest(int i, Parcel parcel, Parcel reply) {
        switch (i) {
            case 3: {
                ConnectionResult connectionResult = ParcelHelper.readTypedObject(parcel, ConnectionResult.CREATOR);
                zaa signInResult = ParcelHelper.readTypedObject(parcel, zaa.CREATOR);
                break;
            }
            case 4: {
                Status status = ParcelHelper.readTypedObject(parcel, Status.CREATOR);
                break;
            }
            case 6: {
                Status status = ParcelHelper.readTypedObject(parcel, Status.CREATOR);
                break;
            }
            case 7: {
                Status status = ParcelHelper.readTypedObject(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelHelper.readTypedObject(parcel, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8: {
                zak signInResponse = ParcelHelper.readTypedObject(parcel, zak.CREATOR);
                // This cast means any subclass receiving code 8 must also be a
                // SignInResultHandler, or it throws ClassCastException.
                SignInResultHandler signInResultHandler = (SignInResultHandler) this;
                signInResultHandler.mainHandler.post(new ListenerRunnable(signInResultHandler, signInResponse, 2, null));
                break;
            }
            case 9: {
                zag scopes = ParcelHelper.readTypedObject(parcel, zag.CREATOR);
                break;
            }
            default:
                // Unknown codes return before the reply is written.
                return false;
        }
        // The remote caller reads this marker with readException and so sees the call as
        // successful.
        reply.writeNoException();
        return true;
    }
}
