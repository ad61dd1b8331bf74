/*
 * Shows or hides the soft keyboard as OtpFragment's branch token field gains or loses focus; focus
 * changes on any other view are ignored.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftKeyboardFocusListener implements View.OnFocusChangeListener {
    public final OtpFragment fragment;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (v == this.fragment.branchTokenInput) {
            // The input method manager is fetched from the host activity on every change, so the
            // fragment must still be attached. Gaining focus requests the keyboard with
            // SHOW_FORCED; losing it hides the keyboard using the field's window token.
            if (hasFocus) {
                ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.fragment.branchTokenInput,
                        InputMethodManager.SHOW_FORCED);
            } else {
                ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.branchTokenInput.getWindowToken(), 0);
            }
        }
    }

    public SoftKeyboardFocusListener(OtpFragment fragment) {
        this.fragment = fragment;
    }
}
