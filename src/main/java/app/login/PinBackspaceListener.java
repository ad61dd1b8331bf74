/*
 * Removes the last character of the fragment's mpin and shows the result in newPinEditText. Every
 * tap vibrates for 100 ms, using the vibrator that the keypad open listener stores.
 */
package app.login;

import android.view.View;

public final class PinBackspaceListener implements View.OnClickListener {
    public final  SetMpinFragment pinFragment;

    public PinBackspaceListener(SetMpinFragment fragment) {
        this.pinFragment = fragment;
    }

    public final void onClick(View v)
    {
        this.pinFragment.vibrator.vibrate(100);
        // For example, "1234" becomes "123"; an empty mpin is left as it is, and only the
        // vibration happens.
        if (this.pinFragment.mpin.length() > 0)
        {
            SetMpinFragment fragment = this.pinFragment;
            String setmPin = fragment.mpin;
            fragment.mpin = setmPin.substring(0, setmPin.length() - 1);
            this.pinFragment.newPinEditText.setText(this.pinFragment.mpin);
        }
    }
}
