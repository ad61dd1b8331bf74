/*
 * Handles the confirm button of a PIN bottom sheet for FavouritePayeeListFragment2: it reads the
 * PIN, shows a toast if it is empty or shorter than four characters, and otherwise calls the
 * fragment's static deleteBeneficiary with the payee and PIN, then dismisses the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinConfirmAltClickListener implements View.OnClickListener {
    public final FavouritePayeeListFragment2 fragment;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog sheet;

    public PinConfirmAltClickListener(FavouritePayeeListFragment2 fragment, PinEntryEditText pinField, Beneficiary beneficiary, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.beneficiary = beneficiary;
        this.sheet = sheet;
    }

    public final void onClick(View view) {
        String pin = this.pinField.getText().toString();
        // Example: "" gives "Please enter PIN"; "12" is non-empty but under four characters, so it
        // gives the four-digit toast and the sheet stays open.
        if (pin == null || !TextUtils.isEmpty(pin)) {
            if (pin == null || pin.length() >= 4) {
                FavouritePayeeListFragment2.deleteBeneficiary(this.fragment, this.beneficiary, pin);
                this.sheet.dismiss();
            } else {
                AppUtils.showToast(this.fragment.getActivity(), "Please enter 4 digit PIN");
            }
        } else {
            AppUtils.showToast(this.fragment.getActivity(), "Please enter PIN");
        }
    }
}
