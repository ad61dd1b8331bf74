/*
 * Submit button for the PIN bottom sheet of FavouritePayeeListFragment3, doing the same checks as
 * PinEditorActionListener5. It shows a toast for an empty PIN or one shorter than 4 characters.
 * Otherwise it calls deleteBeneficiary for the held beneficiary and dismisses the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final FavouritePayeeListFragment3 owner;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog bottomSheet;

    public PinSubmitClickListener(FavouritePayeeListFragment3 owner,
                                    PinEntryEditText pinField,
                                    Beneficiary beneficiary,
                                    BottomSheetDialog bottomSheet) {
        this.owner     = owner;
        this.pinField  = pinField;
        this.beneficiary = beneficiary;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View v) {
        // This PIN is not trimmed, so spaces count toward the 4-character minimum and are passed
        // on as typed, e.g. " 1234" passes with length 5.
        String pin = pinField.getText().toString();
        if (pin != null && TextUtils.isEmpty(pin)) {
            AppUtils.showToast(owner.getActivity(), "Please enter PIN");
        } else if (pin != null && pin.length() < 4) {
            AppUtils.showToast(owner.getActivity(), "Please enter 4 digit PIN");
        } else {
            // The sheet closes only after deleteBeneficiary returns; after a failed check it stays
            // open so the user can retry.
            FavouritePayeeListFragment3.deleteBeneficiary(owner, beneficiary, pin);
            bottomSheet.dismiss();
        }
    }
}
