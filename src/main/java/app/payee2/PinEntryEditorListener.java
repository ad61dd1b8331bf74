/*
 * Handles PIN entry in FavouritePayeeFragment2's delete-confirmation sheet. When Enter or the Done
 * action arrives, the trimmed PIN is checked: empty or under four characters shows a toast and
 * keeps the sheet open. Any other value deletes the given beneficiary with that PIN, then closes
 * the sheet.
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

public final class PinEntryEditorListener implements TextView.OnEditorActionListener {
    public final FavouritePayeeFragment2 fragment;
    public final PinEntryEditText pinInput;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog dialog;

    public PinEntryEditorListener(FavouritePayeeFragment2 fragment, PinEntryEditText pinInput, Beneficiary beneficiary, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinInput = pinInput;
        this.beneficiary = beneficiary;
        this.dialog = dialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // && binds tighter than ||, so this matches a non-null Enter key event or an
        // IME_ACTION_DONE action with or without an event.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
            // Trimming happens first, so a PIN of only spaces counts as empty.
            String pin = this.pinInput.getText().toString().trim();
            if (pin != null && TextUtils.isEmpty(pin)) {
                AppUtils.showToast(this.fragment.getActivity(), "Please enter PIN");
            } else if (pin != null && pin.length() < 4) {
                AppUtils.showToast(this.fragment.getActivity(), "Please enter 4 digit PIN");
            } else {
                // The delete call runs before dismiss, and only on this branch; after a failed
                // check the sheet stays open for another try.
                FavouritePayeeFragment2.deleteBeneficiary(this.fragment, this.beneficiary, pin);
                this.dialog.dismiss();
            }
        }
        return false;
    }
}
