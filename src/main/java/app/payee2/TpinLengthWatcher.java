/*
 * Recolours a label and otpPinEntry of FundTransferFragment on each text change: the secondary
 * colour while under four characters, the primary colour from four on.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class TpinLengthWatcher implements TextWatcher {
    public final FundTransferFragment fragment;
    public final TextView textView;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Example: "123" stays secondary, "1234" turns primary, and deleting back below four
        // reverts both views.
        if (charSequence.length() < 4) {
            // Colours come from fragment.resources, which must already be set when the first
            // change arrives.
            this.textView.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
            FundTransferFragment fundTransferFragment = this.fragment;
            fundTransferFragment.otpPinEntry.setTextColor(fundTransferFragment.resources.getColor(R.color.colorTextSecondary));
            return;
        }
        this.textView.setTextColor(this.fragment.resources.getColor(R.color.colorPrimary));
        FundTransferFragment fundTransferFragment2 = this.fragment;
        fundTransferFragment2.otpPinEntry.setTextColor(fundTransferFragment2.resources.getColor(R.color.colorPrimary));
    }

    public TpinLengthWatcher(FundTransferFragment fundTransferFragment, TextView textView) {
        this.fragment = fundTransferFragment;
        this.textView = textView;
    }
}
