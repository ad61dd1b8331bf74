/*
 * Click handler that closes the fund transfer PIN sheet: it clears the fragment's entered PIN,
 * restarts the session timeout service, then dismisses the dialog.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;

/**
 * Closes the transfer TPIN sheet, dropping the digits typed so far.
 */
public final class ClosePinDialogListener implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final BottomSheetDialog dialog;

    public ClosePinDialogListener(FundTransferFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The PIN is cleared before dismissing, so a reopened sheet starts with no digits.
        this.fragment.enteredPin = "";
        SessionTimeOutService.restart();
        this.dialog.dismiss();
    }
}
