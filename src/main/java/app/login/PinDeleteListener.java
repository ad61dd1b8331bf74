/*
 * Backspace for SetMpinFragment's confirm-MPIN keypad, working directly on the fragment's
 * confirmMpin string and confirmPinEditText.
 */
package app.login;

import android.view.View;

/**
 * Backspace key of the confirm-MPIN keypad: removes the last digit of confirmMpin.
 */
public final class PinDeleteListener implements View.OnClickListener {
    public final SetMpinFragment pinFragment;

    public PinDeleteListener(SetMpinFragment fragment) {
        this.pinFragment = fragment;
    }

    public final void onClick(View v)
    {
        // Vibrates for 100 ms on every tap, even when there is nothing left to delete.
        this.pinFragment.vibrator.vibrate(100);
        // An empty PIN is left as it is, so substring never gets a negative end. For example,
        // "123" becomes "12".
        if (this.pinFragment.confirmMpin.length() > 0)
        {
            SetMpinFragment fragment = this.pinFragment;
            String confirmPin = fragment.confirmMpin;
            fragment.confirmMpin = confirmPin.substring(0, confirmPin.length() - 1);
            // The field is rewritten from confirmMpin after each change, so the two stay equal.
            this.pinFragment.confirmPinEditText.setText(this.pinFragment.confirmMpin);
        }
    }
}
