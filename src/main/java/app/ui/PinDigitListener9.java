/*
 * Listener attached to key8: appends the button's displayed label through
 * ChangePinFragment.appendDigit, which refreshes the old-PIN field and closes the sheet at four
 * characters.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public final class PinDigitListener9 implements View.OnClickListener {
    public final ChangePinFragment pinFragment;
    public final Button button;

    public PinDigitListener9(ChangePinFragment changePinFragment, Button button) {
        this.pinFragment = changePinFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        ChangePinFragment.appendDigit(this.pinFragment, this.button.getText().toString());
    }
}
