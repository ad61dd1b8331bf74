/*
 * Recolours the PIN label as the user types, switching to the primary colour once at least four
 * characters are entered.
 */
package interest.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinTextWatcher implements TextWatcher {
    public final InterestCertificateFragment fragment;
    public final TextView pinLabel;

    public PinTextWatcher(InterestCertificateFragment fragment, TextView pinLabel) {
        this.fragment = fragment;
        this.pinLabel = pinLabel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, three characters give the secondary text colour, and four or more give the
        // primary colour; deleting back below four switches it back.
        if (s.length() < 4) {
            this.pinLabel.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            this.pinLabel.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
