/*
 * Shows the soft keyboard when the OTP fragment's pinField gains focus and hides it when that
 * field loses focus; focus changes on any other view are ignored.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class PinFieldFocusListener implements View.OnFocusChangeListener {
    public final OtpFragment fragment;

    public PinFieldFocusListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only the fragment's pinField drives the keyboard, so attaching this listener to another
        // view has no effect.
        if (view == fragment.pinField) {

            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Force the keyboard to display while the field is focused
                imm.showSoftInput(fragment.pinField, InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding works through the field's window token, and flag 0 adds no extra hide
                // conditions.
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the keyboard when focus is lost
                imm.hideSoftInputFromWindow(fragment.pinField.getWindowToken(), 0);
            }
        }
    }

}
