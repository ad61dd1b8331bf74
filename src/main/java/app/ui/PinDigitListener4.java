/*
 * Listener attached to key3: reads the button's text when tapped and passes it to
 * ChangePinFragment.appendDigit, so it follows whatever digit the shuffle assigned.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener4 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener4(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
