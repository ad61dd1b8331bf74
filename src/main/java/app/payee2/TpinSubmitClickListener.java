/*
 * Keypad button handler that appends its own label through FundTransferFragment.appendDigitToPin,
 * so that label must be precisely the digit to enter.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class TpinSubmitClickListener implements View.OnClickListener {

    public final FundTransferFragment fragment;

    public final Button button;

    public TpinSubmitClickListener(FundTransferFragment fundTransferFragment, Button button) {
        this.fragment = fundTransferFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // getText is read on every click, so whatever the button shows at that moment is appended.
        FundTransferFragment.appendDigitToPin(this.fragment, this.button.getText().toString());
    }
}
