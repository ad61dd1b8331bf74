/*
 * Close key on the keypad: buzzes and dismisses the fragment's keypadSheet, which fires
 * SheetDismissListener and hides the overlay view.
 */
package app.ui;

import android.view.View;

public final class KeypadCloseListener implements View.OnClickListener {
    public final ChangePinFragment changePinFragment;

    @Override
    public final void onClick(View view) {
        this.changePinFragment.vibrator.vibrate(100L);
        this.changePinFragment.keypadSheet.dismiss();
    }

    public KeypadCloseListener(ChangePinFragment changePinFragment) {
        this.changePinFragment = changePinFragment;
    }

}
