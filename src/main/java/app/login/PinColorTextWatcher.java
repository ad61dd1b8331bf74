/*
 * Colours ResetTransactionPinFragment.newPinLabel by the watched text's length, using the
 * secondary text colour below four characters and the primary colour from four on; it stores no
 * text.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

public final class PinColorTextWatcher implements TextWatcher {
    public final ResetTransactionPinFragment fragment;
    public PinColorTextWatcher(ResetTransactionPinFragment fragment) { this.fragment = fragment; }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the text after the change, so length 4 selects colorPrimary and deleting to 3
        // selects colorTextSecondary.
        if (s.length() < 4) fragment.newPinLabel.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
        else fragment.newPinLabel.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
    }
    public void afterTextChanged(Editable s) {}
}
