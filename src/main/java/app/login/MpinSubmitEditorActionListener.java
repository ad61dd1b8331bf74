/*
 * Runs SetMpinFragment.submitPins, which validates both PIN fields and sends the request, when
 * Enter or the Done action fires in the confirm PIN field.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class MpinSubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final SetMpinFragment fragment;
    public MpinSubmitEditorActionListener(SetMpinFragment fragment) { this.fragment = fragment; }
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
            fragment.submitPins();
        // Returning false leaves the action unconsumed, so the default editor handling continues.
        return false;
    }
}
