/*
 * Recolours ResetTransactionPinFragment.confirmPinLabel as the watched text changes, using the
 * fragment's resources field: the secondary text colour below four characters, the primary colour
 * at four or more.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

public final class LabelColorTextWatcher implements TextWatcher {
    public final ResetTransactionPinFragment fragment;
    public LabelColorTextWatcher(ResetTransactionPinFragment fragment) { this.fragment = fragment; }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length is checked, not the characters; for example, clearing a four-digit entry
        // back to three returns the label to the secondary colour.
        if (s.length() < 4) fragment.confirmPinLabel.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
        else fragment.confirmPinLabel.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
    }
    public void afterTextChanged(Editable s) {}
}
