/*
 * Listener attached to key0: sends that button's current label, set after the shuffle, to
 * ChangePinFragment.appendDigit, so the appended digit matches what is displayed.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener1 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener1(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
