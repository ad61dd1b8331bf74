/*
 * Backspace key on the keypad: buzzes, then drops the last character of the fragment's oldPin and
 * shows the result in the old-PIN field, e.g. "123" becomes "12"; an empty oldPin is left as it
 * is.
 */
package app.ui;

import android.view.View;

public final class KeypadBackspaceListener implements View.OnClickListener {
    public final ChangePinFragment changePinFragment;

    @Override
    public final void onClick(View view) {
        this.changePinFragment.vibrator.vibrate(100L);
        if (this.changePinFragment.oldPin.length() > 0) {
            this.changePinFragment.oldPin = this.changePinFragment.oldPin.substring(0, this.changePinFragment.oldPin.length() - 1);
            this.changePinFragment.oldPinField.setText(this.changePinFragment.oldPin);
        }

    }

    public KeypadBackspaceListener(ChangePinFragment changePinFragment) {
        this.changePinFragment = changePinFragment;
    }

}
