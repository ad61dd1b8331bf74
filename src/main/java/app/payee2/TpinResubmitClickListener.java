/*
 * Keypad button handler that passes its own label text to FundTransferFragment.appendDigitToPin,
 * so the label must be exactly the digit to add.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class TpinResubmitClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;


    public TpinResubmitClickListener(FundTransferFragment fundTransferFragment, Button button) {
        this.fragment = fundTransferFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The label is read on each click, so a relabelled button appends its new text.
        FundTransferFragment.appendDigitToPin(this.fragment, this.button.getText().toString());
    }
}
