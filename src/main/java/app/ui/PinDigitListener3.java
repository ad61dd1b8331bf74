/*
 * Listener attached to key2: appends the button's displayed label to the fragment's oldPin by
 * calling ChangePinFragment.appendDigit, which also buzzes and updates the field.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener3 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener3(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
