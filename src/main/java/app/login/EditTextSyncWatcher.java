/*
 * Mirrors an edit field's whole text into OtpFragment.syncedText after each change, including an
 * empty string when the field is cleared; the before and during callbacks stay empty.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextSyncWatcher implements TextWatcher {
    public final OtpFragment fragment;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.fragment.syncedText = s.toString();
    }

    public EditTextSyncWatcher(OtpFragment fragment) {
        this.fragment = fragment;
    }

}
