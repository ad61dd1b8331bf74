/*
 * Hands the tapped button's current label and the owning fragment to
 * FundTransferFragment.appendDigitToOtp; the label is read on every click, not at construction.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class KeypadButtonListener2 implements View.OnClickListener {

    public final FundTransferFragment owner;
    public final Button button;
    public KeypadButtonListener2(FundTransferFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }
    @Override
    public void onClick(View v) {
        FundTransferFragment.appendDigitToOtp(owner, button.getText().toString());
    }
}
