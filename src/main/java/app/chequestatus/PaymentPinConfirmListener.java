/*
 * Handles the confirm button of the stop-cheque PIN sheet. After checking the PIN, it passes the
 * account, the trimmed PIN and the product given to its constructor to
 * StopChequeFragment.sendStopChequeRequest, then closes the sheet.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PaymentPinConfirmListener implements View.OnClickListener {
    public final String accNumber;
    public final StopChequeFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog dialog;
    public final String product;

    public PaymentPinConfirmListener(StopChequeFragment fragment, PinEntryEditText pinEntry, String accNumber, String product, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.accNumber = accNumber;
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String pin = pinEntry.getText().toString();
        // Empty input and inputs of one to three characters each get their own toast and keep the
        // sheet open. Four or more characters are submitted.
        if (TextUtils.isEmpty(pin)) {
            AppUtils.showToast(fragment.getActivity(), "Please enter PIN");
        } else if (pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), "Please enter 4 digit PIN");
        } else {
            StopChequeFragment.sendStopChequeRequest(
                fragment,
                accNumber,
                pinEntry.getText().toString().trim(),
                product
            );
            // The sheet closes right after the request is handed off, without waiting for the
            // server reply.
            dialog.dismiss();
        }
    }
}
