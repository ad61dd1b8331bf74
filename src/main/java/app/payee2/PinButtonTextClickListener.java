/*
 * Same role as PinButtonClickListener. On click, the button's current label text goes to
 * FundTransferFragment.appendDigitToOtp for the given fragment, so the label itself decides the
 * character entered.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PinButtonTextClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public PinButtonTextClickListener(FundTransferFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        FundTransferFragment.appendDigitToOtp(fragment, button.getText().toString());
    }
}
