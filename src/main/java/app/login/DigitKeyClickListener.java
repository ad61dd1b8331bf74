/*
 * Sends the label of its bound keypad button to LoginFragment.addDigit on each click, the same way
 * DigitButtonClickListener does.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class DigitKeyClickListener implements View.OnClickListener {

    public final LoginFragment fragment;
    public final Button button;

    public DigitKeyClickListener(LoginFragment fragment,
                                 Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override public void onClick(View v) {
        // The text comes from the stored button, so attaching this listener to another view still
        // sends this button's label.
        LoginFragment.addDigit(fragment, button.getText().toString());
    }
}
