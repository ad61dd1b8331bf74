/*
 * Shows a live character count for a complaint form: after every edit it writes the text length,
 * as a string, into the owning fragment's charCount and copies it to the label only while the
 * length is at most 200.
 */
package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the character count label as the text changes.
 */
public final class CharCountWatcher implements TextWatcher {

    public final ComplaintSelectionFragment owner;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.owner.charCount = String.valueOf(s.length());
        // At 201 or more characters charCount still changes, but the label keeps whatever value it
        // showed last.
        if (s.length() <= 200)
            this.owner.charCountText.setText(this.owner.charCount);
    }

    public CharCountWatcher(ComplaintSelectionFragment fragment) {
        this.owner = fragment;
    }
}
