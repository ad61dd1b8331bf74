/*
 * Each tap reads this button's text and hands it with the fragment to
 * FundTransferFragment.appendDigitToOtp; nothing is kept between taps.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PayeeSubmitAltClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public PayeeSubmitAltClickListener(FundTransferFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    public final void onClick(View view) {
        FundTransferFragment.appendDigitToOtp(this.fragment, this.button.getText().toString());
    }
}
