/*
 * Vibrates for 100 ms and dismisses FundTransferFragment's on-screen keypad sheet.
 */
package app.payee2;

import android.view.View;

public final class CloseKeypadClick implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public CloseKeypadClick(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // vibrator is assigned in KeypadSheetClick before this listener is attached to the sheet's
        // keyShow key.
        this.fragment.vibrator.vibrate(100L);
        this.fragment.bottomSheet.dismiss();
    }
}
