/*
 * Listener attached to key4: sends the button's current label to ChangePinFragment.appendDigit,
 * which needs the fragment's vibrator and keypadSheet to be set already.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener5 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener5(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
