/*
 * TextWatcher that recolours a label as the watched text changes, taking colours from the given
 * fragment's resources; only onTextChanged does anything.
 */
package app.sylalix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

/**
 * Colours the PIN sheet's label: secondary until four digits are typed, primary after.
 */
public final class AmountColorWatcher implements TextWatcher {
    public final InterestCertificateFragment fragment;
    public final TextView label;

    public AmountColorWatcher(InterestCertificateFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the text length counts, not its value: "123" keeps the secondary colour, "1234"
        // switches to primary, and deleting back to three characters reverts it.
        if (s.length() < 4) {
            label.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            label.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
