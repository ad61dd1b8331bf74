/*
 * Handles the confirm button of the PIN sheet opened by FavouritePayeeListFragment: an empty or
 * too short PIN shows a toast, and four or more characters send the delete through the fragment's
 * static deleteBeneficiary and close the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinConfirmClickListener2 implements View.OnClickListener {
    public final FavouritePayeeListFragment fragment;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog sheet;

    public PinConfirmClickListener2(FavouritePayeeListFragment fragment, PinEntryEditText pinField, Beneficiary beneficiary, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.beneficiary = beneficiary;
        this.sheet = sheet;
    }

    public final void onClick(View view) {
        String pin = this.pinField.getText().toString();
        // The negated test is true only for an empty string, which gets "Please enter PIN".
        if (!(pin == null || !TextUtils.isEmpty(pin))) {
            AppUtils.showToast(this.fragment.getActivity(), "Please enter PIN");
        } else if (pin == null || pin.length() >= 4) {
            FavouritePayeeListFragment.deleteBeneficiary(this.fragment, this.beneficiary, pin);
            this.sheet.dismiss();
        } else {
            AppUtils.showToast(this.fragment.getActivity(), "Please enter 4 digit PIN");
        }
    }
}
