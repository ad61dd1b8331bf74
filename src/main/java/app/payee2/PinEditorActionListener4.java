/*
 * Handles the Enter key or the keyboard's Done action on the PIN field of the delete sheet,
 * validating the PIN before asking PayeeDetailsFragment to delete the beneficiary and closing the
 * sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinEditorActionListener4 implements TextView.OnEditorActionListener {

    public final PayeeDetailsFragment owner;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog sheet;

    public PinEditorActionListener4(PayeeDetailsFragment owner, PinEntryEditText pinField, BottomSheetDialog sheet) {
        this.owner = owner;
        this.pinField = pinField;
        this.sheet = sheet;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this runs for an Enter key event or for IME_ACTION_DONE
        // even when event is null.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER|| actionId == EditorInfo.IME_ACTION_DONE) {
            // Trimming first means " 12 " counts as two characters and fails the four-digit check.
            final String  tpin = pinField.getText().toString().trim();
            if (tpin != null && TextUtils.isEmpty(tpin)) {
                AppUtils.showToast(owner.getActivity(), "Please enter PIN");
            } else if (tpin != null && tpin.length() < 4) {
                AppUtils.showToast(owner.getActivity(), "Please enter 4 digit PIN");
            }else {
                PayeeDetailsFragment.deleteBeneficiary(owner, tpin);
                sheet.dismiss();
            }
        }
        // Returning false lets the editor still apply its default action handling.
        return false;
    }
}
