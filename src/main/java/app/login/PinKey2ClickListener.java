/*
 * Passes the label of the key2 button to SetMpinFragment.appendNewPinDigit whenever that button is
 * tapped.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class PinKey2ClickListener implements View.OnClickListener {
    public final  SetMpinFragment pinFragment;
    public final Button button;


    public PinKey2ClickListener(SetMpinFragment fragment, Button button) {
        this.pinFragment = fragment;
        this.button = button;
    }

    public final void onClick(View v)
    {
        SetMpinFragment fragment = this.pinFragment;
        // Because the keypad shuffles its labels, the digit sent is whatever this button shows,
        // which need not be 2.
        String digit = this.button.getText().toString();
        SetMpinFragment.appendNewPinDigit(fragment, digit);
    }
}
