/*
 * On the keyboard's Enter key or Done action, moves focus to
 * ResetTransactionPinFragment.confirmPinEdit instead of submitting anything.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FragmentFocusEditorActionListener implements TextView.OnEditorActionListener {
    public final ResetTransactionPinFragment fragment;
    public FragmentFocusEditorActionListener(ResetTransactionPinFragment fragment) { this.fragment = fragment; }
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
            fragment.confirmPinEdit.requestFocus();
        // Returning false keeps the action unconsumed, so the editor's default handling still runs
        // after the focus change.
        return false;
    }
}
