/*
 * Closes LoginFragment's pin dialog after a 100 ms vibration; the vibrator and pinDialog fields
 * must be set before any click.
 */
package app.login;

import android.view.View;

public final class VibrateDismissListener implements View.OnClickListener {
    public final LoginFragment owner;

    @Override
    public final void onClick(View v) {
        this.owner.vibrator.vibrate(100L);
        this.owner.pinDialog.dismiss();
    }

    public VibrateDismissListener(LoginFragment owner) {
        this.owner = owner;
    }
}
