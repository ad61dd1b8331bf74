/*
 * Listener attached to key6: forwards the button's label at tap time to
 * ChangePinFragment.appendDigit, so the digit entered always matches the digit shown.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener7 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener7(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
