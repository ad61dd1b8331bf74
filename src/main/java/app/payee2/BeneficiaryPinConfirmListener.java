/*
 * Confirms a beneficiary delete from the PIN bottom sheet on FavouritePayeeFragment2. On click it
 * reads the PIN field. If the PIN is empty or shorter than four characters, it shows a toast and
 * leaves the sheet open. Otherwise it has the fragment send the delete request with that PIN, then
 * dismisses the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class BeneficiaryPinConfirmListener implements View.OnClickListener {
    public final Beneficiary beneficiary;
    public final PinEntryEditText pinInput;
    public final FavouritePayeeFragment2 fragment;
    public final BottomSheetDialog bottomSheet;

    public BeneficiaryPinConfirmListener(FavouritePayeeFragment2 fragment, PinEntryEditText pinInput, Beneficiary beneficiary, BottomSheetDialog bottomSheet) {
        this.fragment = fragment;
        this.pinInput = pinInput;
        this.beneficiary = beneficiary;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        String pin = pinInput.getText().toString();
        if (pin != null && TextUtils.isEmpty(pin)) {
            AppUtils.showToast(fragment.getActivity(), "Please enter PIN");
            return;
        }
        // Only a minimum is enforced: "12" is rejected, while "12345" passes and is sent as typed,
        // without trimming.
        if (pin != null && pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), "Please enter 4 digit PIN");
            return;
        }
        // The delete is started before the dismiss, and the fragment's own progress dialog then
        // covers the wait.
        FavouritePayeeFragment2.deleteBeneficiary(fragment, beneficiary, pin);
        bottomSheet.dismiss();
    }
}
