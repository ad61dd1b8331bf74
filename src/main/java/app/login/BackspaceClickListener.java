/*
 * Handles the login keypad's delete key: it vibrates for 100 ms, drops the last character of the
 * owner's pin and shows the shorter pin.
 */
package app.login;

import android.view.View;

public final class BackspaceClickListener implements View.OnClickListener {
    public final LoginFragment owner;

    @Override
    public final void onClick(View v) {
        this.owner.vibrator.vibrate(100L);
        // The length check reads the field, not pin, so both must stay in step; example: 123
        // becomes 12.
        if (this.owner.loginPinText.getText().toString().length() > 0) {
            this.owner.pin = this.owner.pin.substring(0, this.owner.pin.length() - 1);
            this.owner.loginPinText.setText(this.owner.pin);
        }
    }

    public BackspaceClickListener(LoginFragment owner) {
        this.owner = owner;
    }
}
