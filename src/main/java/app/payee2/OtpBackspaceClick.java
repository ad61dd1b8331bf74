/*
 * Removes the last character of FundTransferFragment's entered PIN on each press and shows the
 * shortened value.
 */
package app.payee2;

import android.view.View;

public final class OtpBackspaceClick implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public OtpBackspaceClick(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.vibrator.vibrate(100L);
        // An empty PIN is left unchanged, though the vibration still fires; for example "4821"
        // becomes "482".
        if (this.fragment.enteredPin.length() > 0) {
            FundTransferFragment fragment = this.fragment;
            String pin = fragment.enteredPin;
            fragment.enteredPin = pin.substring(0, pin.length() - 1);
            fragment.otpPinEntry.setText(fragment.enteredPin);
        }
    }
}
