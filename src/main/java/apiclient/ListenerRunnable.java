package apiclient;

import com.google.android.gms.signin.internal.zak;

/**
 * Hands a sign-in response to its SignInResultHandler; posted to the handler's thread. kind 2 is
 * the sign-in response.
 */
public final class ListenerRunnable implements Runnable {
    public final SignInResultHandler handler;
    public final zak response;
    public final int kind;

    /**
     * The last argument is unused.
     */
    public ListenerRunnable(SignInResultHandler handler, zak response, int kind, Object unused) {
        this.handler = handler;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
        handler.onSignInResponse(response);
    }
}
