package signin.internal;

import android.os.IInterface;

/**
 * Callback binder of the sign-in service (ISignInCallbacks); SignInCallbacksStub receives its
 * calls.
 */
public interface SignInCallbacks extends IInterface {
}
