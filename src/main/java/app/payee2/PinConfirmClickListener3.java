/*
 * Checks the PIN typed into the confirmation sheet and, if it has at least four characters, asks
 * PayeeDetailsFragment to delete the beneficiary and closes the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinConfirmClickListener3 implements View.OnClickListener {
    public final PayeeDetailsFragment owner;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog sheet;

    public PinConfirmClickListener3(PayeeDetailsFragment owner, PinEntryEditText pinField, BottomSheetDialog sheet) {
        this.owner = owner;
        this.pinField = pinField;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        final String tpin = pinField.getText().toString();
        // The text is not trimmed here, so spaces count toward length; empty input and input under
        // four characters, such as "12", each show a toast and leave the sheet open.
        if (tpin != null && TextUtils.isEmpty(tpin)) {
            AppUtils.showToast(owner.getActivity(), "Please enter PIN");
        } else if (tpin != null && tpin.length() < 4) {
            AppUtils.showToast(owner.getActivity(), "Please enter 4 digit PIN");
        } else {
            PayeeDetailsFragment.deleteBeneficiary(owner, tpin);
            sheet.dismiss();
        }
    }
}
