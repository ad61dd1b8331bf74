/*
 * Confirm button of the PIN sheet in FavouritePayeeFragment: it checks the entered PIN and, if it
 * passes, sends the delete request for the bound beneficiary and closes the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final FavouritePayeeFragment fragment;

    public final PinEntryEditText pinField;

    public final Beneficiary beneficiary;

    public final BottomSheetDialog bottomSheet;



    public PinConfirmClickListener(FavouritePayeeFragment favouritePayeeFragment, PinEntryEditText pinEntryEditText, Beneficiary beneficiary, BottomSheetDialog bottomSheetDialog) {
        this.fragment = favouritePayeeFragment;
        this.pinField = pinEntryEditText;
        this.beneficiary = beneficiary;
        bottomSheet = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {

        String text = this.pinField.getText().toString();
        // An empty PIN and one under four characters get separate toasts and leave the sheet open
        // for another try; only a minimum length is enforced, so "12" is refused and "12345"
        // passes.
        if (text != null && TextUtils.isEmpty(text)) {
            AppUtils.showToast(this.fragment.getActivity(), "Please enter PIN");
            return;
        }
        if (text != null && text.length() < 4) {
            AppUtils.showToast(this.fragment.getActivity(), "Please enter 4 digit PIN");
            return;
        }
        FavouritePayeeFragment favouritePayeeFragment = this.fragment;
        Beneficiary beneficiary = this.beneficiary;
        // deleteBeneficiary goes through sendRequest, which shows the no_network message instead
        // when offline; the sheet closes either way.
        FavouritePayeeFragment.deleteBeneficiary(favouritePayeeFragment, beneficiary, text);
        this.bottomSheet.dismiss();
    }
}
