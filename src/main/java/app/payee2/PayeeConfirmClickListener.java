/*
 * One instance is made per button, and the label is read on every tap, so changing the button's
 * text changes what is passed to appendDigitToOtp.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

/**
 * Appends the tapped button's label to the OTP via appendDigitToOtp.
 */
public final class PayeeConfirmClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public PayeeConfirmClickListener(FundTransferFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    public final void onClick(View view) {
        FundTransferFragment.appendDigitToOtp(this.fragment, this.button.getText().toString());
    }
}
