/*
 * Backspace key for the FundTransferFragment PIN keypad: each press vibrates for 100 ms and, if
 * any digits are entered, drops the last one and copies the shortened PIN into otpEntry.
 */
package app.payee2;

import android.view.View;

public final class BackspaceClickListener2 implements View.OnClickListener {
    public final FundTransferFragment keypad;

    public BackspaceClickListener2(FundTransferFragment keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View v) {
        keypad.vibrator.vibrate(100L);
        // The length check keeps substring from getting an end index of -1 when the PIN is empty.
        if (keypad.enteredPin.length() > 0) {
            keypad.enteredPin = keypad.enteredPin.substring(0, keypad.enteredPin.length() - 1);
            keypad.otpEntry.setText(keypad.enteredPin);
        }
    }
}
