/*
 * Ignores dialog dismissal; it behaves exactly like EmptyDismissListener.
 */
package app.login;

import android.content.DialogInterface;

public final class EmptyDismissListenerAlt implements DialogInterface.OnDismissListener {
    @Override public void onDismiss(DialogInterface dialog) {}
}
