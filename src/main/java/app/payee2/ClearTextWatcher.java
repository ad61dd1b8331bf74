/*
 * Clears the host's account holder name and re-enables that field whenever the watched text
 * becomes empty or only whitespace. Any other edit leaves the name as it is, and only
 * afterTextChanged acts.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;

public final class ClearTextWatcher implements TextWatcher {
    public final AddPayeeFragment host;

    public ClearTextWatcher(AddPayeeFragment host) {
        this.host = host;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after){

    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count){

    }

    public void afterTextChanged(Editable editable){
        if (editable.toString().trim().isEmpty()) {
            this.host.accountHolderNameInput.setText("");
            this.host.accountHolderNameInput.setEnabled(true);
        }
    }
}
