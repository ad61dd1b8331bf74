/*
 * Vibrates for 100 ms and dismisses whichever keypad sheet the fragment's bottomSheetDialog field
 * holds, which is the one the latest open listener built.
 */
package app.login;

import android.view.View;

public final class PinKeyboardCloseListener implements View.OnClickListener {
    public final  SetMpinFragment pinFragment;

    public PinKeyboardCloseListener(SetMpinFragment fragment) {
        this.pinFragment = fragment;
    }

    public final void onClick(View v)
    {
        this.pinFragment.vibrator.vibrate(100);
        this.pinFragment.bottomSheetDialog.dismiss();
    }
}
