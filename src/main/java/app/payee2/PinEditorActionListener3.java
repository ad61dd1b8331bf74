/*
 * Lets the keyboard's Enter key or Done action submit the delete PIN for
 * FavouritePayeeListFragment2, with the same empty and four-character checks as the confirm
 * button, but on trimmed text, dismissing the sheet after a sent delete.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import android.view.inputmethod.EditorInfo;

public final class PinEditorActionListener3 implements TextView.OnEditorActionListener {
    public final FavouritePayeeListFragment2 fragment;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog sheet;

    public PinEditorActionListener3(FavouritePayeeListFragment2 fragment, PinEntryEditText pinField, Beneficiary beneficiary, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.beneficiary = beneficiary;
        this.sheet = sheet;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action other than Enter or Done is ignored.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            // Trimming means "  12 " counts as two characters and is refused, while " 1234 " is
            // sent as "1234".
            String pin = this.pinField.getText().toString().trim();
            if (pin == null || !TextUtils.isEmpty(pin)) {
                // A PIN of four or more characters sends the delete with this payee and closes the
                // sheet; a shorter one keeps the sheet open.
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
        // Always returns false, so the action is reported as not consumed and the editor's default
        // handling still runs.
        return false;
    }
}
