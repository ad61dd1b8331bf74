/*
 * Passes a keypad button's text to LoginFragment.addDigit each time the button is tapped.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class OtpKeyListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final Button button;

    public OtpKeyListener(LoginFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    public final void onClick(View v)
    {
        LoginFragment fragment = this.fragment;
        // The label is read at tap time, so any later change to the button's text is picked up.
        String valueOf = this.button.getText().toString();
        LoginFragment.addDigit(fragment, valueOf);
    }
}
