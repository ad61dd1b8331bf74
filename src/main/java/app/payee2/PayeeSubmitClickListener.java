/*
 * Holds one button and its fragment; the button's label is read fresh on each tap, so relabelling
 * the button changes what gets passed on.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

/**
 * Appends the tapped button's label to the fragment's OTP via appendDigitToOtp.
 */
public final class PayeeSubmitClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public PayeeSubmitClickListener(FundTransferFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    public final void onClick(View view) {
        FundTransferFragment.appendDigitToOtp(this.fragment, this.button.getText().toString());
    }
}
