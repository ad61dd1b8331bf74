/*
 * Recolours the PIN label while the user types into the edit-reminder PIN field. The label uses
 * the secondary text colour below four characters and the primary colour at four or more.
 * EditPinShowListener attaches it when it builds the PIN sheet.
 */
package app.bbps.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class EditPinColorWatcher implements TextWatcher {
    public final AddReminderBpFragment fragment;
    public final TextView text;

    public EditPinColorWatcher(AddReminderBpFragment fragment, TextView tvMTPIN) {
        this.fragment = fragment;
        text = tvMTPIN;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Boundary example: three characters keep the secondary colour, and the fourth switches to
        // primary, the same length that EditReminderClickListener accepts.
        if (charSequence.length() < 4)
            text.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        else
            text.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
