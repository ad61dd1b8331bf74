/*
 * Colours the OTP text by length: below four characters both the given TextView and the fragment's
 * otpEntry use the secondary text colour, and from four characters on they use the primary colour.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class OtpColorWatcher implements TextWatcher {
    public final FundTransferFragment fragment;
    public final TextView textView;

    public OtpColorWatcher(FundTransferFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The count is taken from the new text on every change, so deleting back to three
        // characters switches the colour back. For example, "123" is secondary and "1234" is
        // primary.
        if (charSequence.length() < 4) {
            this.textView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            this.fragment.otpEntry.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            this.textView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
            this.fragment.otpEntry.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
