/*
 * Text watcher for FeedbackDialog's PIN sheet that recolours a label and the PIN field together,
 * reading colours from the dialog's resources.
 */
package app.sylalix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class PinColorWatcher implements TextWatcher {

    public final FeedbackDialog fragment;
    public final TextView statusText;
    public final PinEntryEditText pinField;

    public PinColorWatcher(FeedbackDialog fragment, TextView statusText, PinEntryEditText pinField) {
        this.fragment = fragment;
        this.statusText = statusText;
        this.pinField = pinField;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Under four characters both use the secondary colour, four or more the primary; for
        // example "12" stays secondary and "1234" turns primary. It is recalculated on every
        // change, so deleting back to three characters reverts it.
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
