/*
 * Listener attached to key1: forwards the button's shuffled label, not a fixed digit, to
 * ChangePinFragment.appendDigit each time the key is tapped.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener2 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener2(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
