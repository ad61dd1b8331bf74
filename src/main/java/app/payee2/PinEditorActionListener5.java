/*
 * Handles the enter or Done action on the PIN field of a FavouritePayeeListFragment3 bottom sheet.
 * It trims the PIN and shows a toast when it is empty or shorter than 4 characters. Otherwise it
 * calls FavouritePayeeListFragment3.deleteBeneficiary for the held beneficiary and closes the
 * sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinEditorActionListener5 implements TextView.OnEditorActionListener {
    public final FavouritePayeeListFragment3 owner;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog bottomSheet;

    public PinEditorActionListener5(FavouritePayeeListFragment3 owner,
                                    PinEntryEditText pinField,
                                    Beneficiary beneficiary,
                                    BottomSheetDialog bottomSheet) {
        this.owner     = owner;
        this.pinField  = pinField;
        this.beneficiary = beneficiary;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions from the soft keyboard may arrive with a null event, so the event is checked
        // before its key code is read, and IME_ACTION_DONE is accepted by itself.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            // Trimming makes a PIN of only spaces count as empty, and the length is measured after
            // trimming. For example, " 12 " becomes "12" and is rejected as too short.
            String pin = pinField.getText().toString().trim();
            if (pin != null && TextUtils.isEmpty(pin)) {
                AppUtils.showToast(owner.getActivity(), "Please enter PIN");
            } else if (pin != null && pin.length() < 4) {
                AppUtils.showToast(owner.getActivity(), "Please enter 4 digit PIN");
            } else {
                FavouritePayeeListFragment3.deleteBeneficiary(owner, beneficiary, pin);
                bottomSheet.dismiss();
            }
        }
        // Returning false reports the action as not consumed, so the framework's default handling
        // of it still runs.
        return false;
    }
}
