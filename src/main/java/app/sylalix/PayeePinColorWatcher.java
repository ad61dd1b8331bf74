/*
 * Recolours the PIN sheet's label and PIN field together as the user types, using colours from the
 * PinFragment's resources; only onTextChanged does any work.
 */
package app.sylalix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class PayeePinColorWatcher implements TextWatcher {

    public final PinFragment fragment;
    public final TextView statusText;
    /**
     * Recoloured alongside statusText on every change.
     */
    public final PinEntryEditText pinField;

    public PayeePinColorWatcher(PinFragment fragment, TextView tvMTPIN, PinEntryEditText etAddPayeePin) {
        this.fragment = fragment;
        this.statusText = tvMTPIN;
        this.pinField = etAddPayeePin;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fewer than four characters gives the secondary colour, four or more the primary colour;
        // for example "123" stays secondary and "1234" turns primary, and deleting back to three
        // reverts it.
        if (s.length() < 4) {
            statusText.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
            pinField.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            statusText.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
            pinField.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
