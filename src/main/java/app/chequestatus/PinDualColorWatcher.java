/*
 * Recolors both the PIN sheet's label and the PIN entry field of ChequeBookRequestFragment
 * together. It uses the secondary text color below four characters and the primary color from four
 * on.
 */
package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class PinDualColorWatcher implements TextWatcher {
    public final TextView textView;
    public final PinEntryEditText pinEntry;
    public final ChequeBookRequestFragment fragment;

    public PinDualColorWatcher(ChequeBookRequestFragment fragment, TextView textView, PinEntryEditText pinEntry) {
        this.fragment = fragment;
        this.textView = textView;
        this.pinEntry = pinEntry;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both views are set in the same branch, so after any change the label and the digits
        // share a color. For example, a 3-character PIN shows both in the secondary color.
        if (s.length() < 4) {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
            pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override public final void afterTextChanged(Editable s) {}
}
