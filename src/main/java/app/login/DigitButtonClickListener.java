/*
 * Forwards a keypad button press to LoginFragment.addDigit, using that button's label text as the
 * digit.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class DigitButtonClickListener implements View.OnClickListener {

    public final LoginFragment fragment;
    public final Button button;

    public DigitButtonClickListener(LoginFragment fragment,
                                    Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override public void onClick(View v) {
        // The label is read at click time from the button given to the constructor, not from the
        // clicked view v.
        LoginFragment.addDigit(fragment, button.getText().toString());
    }
}
