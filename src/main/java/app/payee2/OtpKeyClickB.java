/*
 * Passes the clicked OTP key's current label to FundTransferFragment.appendDigitToPin.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class OtpKeyClickB implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public OtpKeyClickB(FundTransferFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The label is read at click time, so it matches the digit KeypadSheetClick wrote onto
        // this key after shuffling.
        FundTransferFragment.appendDigitToPin(this.fragment, this.button.getText().toString());
    }
}
