/*
 * Listener attached to key9: passes that button's label at tap time to
 * ChangePinFragment.appendDigit, which appends it to oldPin and closes the sheet at four
 * characters.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener10 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener10(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
