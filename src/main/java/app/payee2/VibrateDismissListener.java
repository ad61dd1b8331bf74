/*
 * Keypad close key for FundTransferFragment: it vibrates for 100 ms and then dismisses
 * bottomSheet; both fields must already be set on the fragment.
 */
package app.payee2;

import android.view.View;

public final class VibrateDismissListener implements View.OnClickListener {
    public final FundTransferFragment dialog;

    public VibrateDismissListener(FundTransferFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.vibrator.vibrate(100L);
        dialog.bottomSheet.dismiss();
    }
}
