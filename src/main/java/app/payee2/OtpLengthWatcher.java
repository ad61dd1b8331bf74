/*
 * Recolours a label and the OTP input of AddPayeeFragment as the text changes: the secondary text
 * colour below four characters, the primary colour from four on.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class OtpLengthWatcher implements TextWatcher {
    public final AddPayeeFragment fragment;

    public final TextView textView;
    public OtpLengthWatcher(AddPayeeFragment addPayeeFragment, TextView textView) {
        this.fragment = addPayeeFragment;
        this.textView = textView;
    }
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs on every change in both directions, so deleting back to three characters turns both
        // views secondary again; "123" is secondary and "1234" primary.
        if (charSequence.length() < 4) {
            // Resources are fetched through the fragment on each call, so it must still be
            // attached to a context.
            this.textView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            AddPayeeFragment addPayeeFragment = this.fragment;
            addPayeeFragment.otpInput.setTextColor(addPayeeFragment.getResources().getColor(R.color.colorTextSecondary));
            return;
        }
        this.textView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        AddPayeeFragment addPayeeFragment2 = this.fragment;
        addPayeeFragment2.otpInput.setTextColor(addPayeeFragment2.getResources().getColor(R.color.colorPrimary));
    }
}
