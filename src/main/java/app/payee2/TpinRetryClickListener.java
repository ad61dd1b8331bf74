/*
 * Keypad button handler that hands its label text to FundTransferFragment.appendDigitToPin, so the
 * label has to be exactly the digit meant.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class TpinRetryClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final Button button;

    public TpinRetryClickListener(FundTransferFragment fundTransferFragment, Button button) {
        this.fragment = fundTransferFragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The text is taken at click time, not stored, so a later label change takes effect at
        // once.
        FundTransferFragment.appendDigitToPin(this.fragment, this.button.getText().toString());
    }
}
