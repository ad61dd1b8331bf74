package apiclient;

import android.os.Handler;

import com.google.android.gms.signin.internal.zak;

import signin.internal.SignInCallbacksStub;

/**
 * Sign-in callback binder that handles the service's sign-in response on mainHandler's thread.
 */
public abstract class SignInResultHandler extends SignInCallbacksStub {
    public final Handler mainHandler;

    public SignInResultHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public abstract void onSignInResponse(zak response);
}
