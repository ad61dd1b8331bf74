/*
 * Keeps SetMpinFragment.confirmMpin in step with the confirm PIN field and colours its label by
 * length: the secondary text colour under four characters, the primary colour from four on.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

public final class ConfirmPinTextWatcher implements TextWatcher {
    public final SetMpinFragment fragment;
    public ConfirmPinTextWatcher(SetMpinFragment fragment) { this.fragment = fragment; }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void afterTextChanged(Editable s) {
        // Copying the whole field keeps confirmMpin equal to the text after deletions too, and
        // appendConfirmPinDigit appends to that value.
        fragment.confirmMpin = fragment.confirmPinEditText.getText().toString();
    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the text after the change, so the fourth digit turns the label primary and deleting
        // back to three restores the secondary colour.
        if (s.length() < 4) fragment.confirmPinLabel.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        else fragment.confirmPinLabel.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
    }
}
