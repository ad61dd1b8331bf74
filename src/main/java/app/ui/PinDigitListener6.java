/*
 * Listener attached to key5: passes the label that the shuffle gave this button to
 * ChangePinFragment.appendDigit, adding one character to the fragment's oldPin.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener6 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener6(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
