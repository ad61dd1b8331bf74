/*
 * Mirrors the new PIN field into SetMpinFragment.mpin after each edit and switches newPinLabel to
 * the primary colour once the text reaches four characters, and back to secondary below that.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

public final class NewPinTextWatcher implements TextWatcher {
    public final SetMpinFragment fragment;
    public NewPinTextWatcher(SetMpinFragment fragment) { this.fragment = fragment; }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void afterTextChanged(Editable s) {
        // Reading the whole field keeps mpin equal to the text after deletions or clearPinFields,
        // and appendNewPinDigit builds on that value.
        fragment.mpin = fragment.newPinEditText.getText().toString();
    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < 4) fragment.newPinLabel.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        else fragment.newPinLabel.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
    }
}
