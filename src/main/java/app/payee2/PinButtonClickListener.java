/*
 * Keypad key for FundTransferFragment. Each click reads the button's label at that moment and
 * passes it to appendDigitToOtp, so the text on the key is what is entered.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PinButtonClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public PinButtonClickListener(FundTransferFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        FundTransferFragment.appendDigitToOtp(fragment, button.getText().toString());
    }
}
