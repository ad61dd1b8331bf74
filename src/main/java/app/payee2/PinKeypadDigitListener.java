/*
 * Keypad digit key for FundTransferFragment: each click sends the button's current label to
 * FundTransferFragment.appendDigitToPin, so the digit shown is the digit added.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PinKeypadDigitListener implements View.OnClickListener {
    public final FundTransferFragment keypad;
    public final Button button;

    public PinKeypadDigitListener(FundTransferFragment keypad, Button button) {
        this.keypad = keypad;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        FundTransferFragment.appendDigitToPin(keypad, button.getText().toString());
    }
}
