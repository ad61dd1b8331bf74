/*
 * Listener attached to key7: calls ChangePinFragment.appendDigit with the button's current text,
 * which was set from its position in the shuffled key list.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener8 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener8(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
