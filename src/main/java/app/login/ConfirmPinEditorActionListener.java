/*
 * Submits the reset transaction PIN form through ResetTransactionPinFragment.submitPin when a text
 * field's keyboard sends Enter or the Done action.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class ConfirmPinEditorActionListener implements TextView.OnEditorActionListener {
    public final ResetTransactionPinFragment fragment;
    public ConfirmPinEditorActionListener(ResetTransactionPinFragment fragment) { this.fragment = fragment; }
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
            fragment.submitPin();
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after submitPin.
        return false;
    }
}
