/*
 * Sends the current text of the button bound to key1 in PinKeyboardOpenListener to
 * SetMpinFragment.appendNewPinDigit on each tap.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class PinKey1ClickListener implements View.OnClickListener {
    public final  SetMpinFragment pinFragment;
    public final Button button;


    public PinKey1ClickListener(SetMpinFragment fragment, Button button) {
        this.pinFragment = fragment;
        this.button = button;
    }

    public final void onClick(View v)
    {
        SetMpinFragment fragment = this.pinFragment;
        // Labels are shuffled each time the keypad opens, so this button may show any digit from 0
        // to 9, not just 1.
        String digit = this.button.getText().toString();
        SetMpinFragment.appendNewPinDigit(fragment, digit);
    }
}
