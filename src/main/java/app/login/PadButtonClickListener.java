/*
 * Feeds the login keypad: each click passes the stored button's text to LoginFragment.addDigit for
 * the owning fragment, ignoring the clicked view.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class PadButtonClickListener implements View.OnClickListener {
    public final LoginFragment owner;
    public final Button button;

    public PadButtonClickListener(LoginFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        LoginFragment.addDigit(this.owner, this.button.getText().toString());
    }
}
