/*
 * Moves focus to the fragment's confirmPinEditText when an editor action arrives as the Enter key
 * or the Done action.
 */
package app.login;

import android.view.KeyEvent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final SetMpinFragment pinFragment;

    public PinEditorActionListener(SetMpinFragment fragment) {
        this.pinFragment = fragment;
    }

    /**
     * event is null when the action comes from the soft keyboard rather than a key press, so it is
     * checked before its key code is read.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter or Done moves focus to the confirm field.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            this.pinFragment.confirmPinEditText.requestFocus();
        }
        return false;
    }
}
