package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears and unlocks the account holder name on AddPayeeFragment when the watched field is emptied.
 */
public final class ClearWhenEmptyWatcher implements TextWatcher {
    public final AddPayeeFragment screen;

    public ClearWhenEmptyWatcher(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Whitespace-only counts as empty. The holder name is cleared and the field re-enabled so
        // it can be typed again.
        if (editable.toString().trim().isEmpty()) {
            this.screen.accountHolderNameInput.setText("");
            this.screen.accountHolderNameInput.setEnabled(true);
        }
    }
}
