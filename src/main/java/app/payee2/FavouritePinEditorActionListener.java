/*
 * Handles the hardware Enter key or the keyboard's Done action on the payee delete sheet. The
 * typed PIN must be non-empty and at least four characters long before it is handed, with the
 * payee, to FavouritePayeeFragment.deleteBeneficiary.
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

/**
 * Enter or Done on the PIN sheet of the other bank payee list: checks the PIN and deletes the payee.
 */
public final class FavouritePinEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * The creator of the sheet supplies all four; host provides the activity for the toasts and is
     * passed to the delete call.
     */
    public final FavouritePayeeFragment host;
    public final PinEntryEditText pinInput;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog bottomSheet;

    public FavouritePinEditorActionListener(FavouritePayeeFragment host, PinEntryEditText pinInput, Beneficiary beneficiary, BottomSheetDialog bottomSheet) {
        this.host = host;
        this.pinInput = pinInput;
        this.beneficiary = beneficiary;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public boolean onEditorAction(TextView textView, int edit, KeyEvent keyEvent) {
        // Enter comes with a key event, while Done may come with a null one, so both are tested;
        // any other action does nothing.
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || edit == EditorInfo.IME_ACTION_DONE) {
            String pin = pinInput.getText().toString().trim();
            if (pin != null && TextUtils.isEmpty(pin)) {
                AppUtils.showToast(host.getActivity(), "Please enter PIN");
                return false;
            }
            // For example, "123" has length 3 and gets this toast, and the sheet stays open so the
            // PIN can be typed again.
            if (pin != null && pin.length() < 4) {
                AppUtils.showToast(host.getActivity(), "Please enter 4 digit PIN");
                return false;
            }
            // The trimmed PIN goes to the delete before the sheet closes.
            FavouritePayeeFragment.deleteBeneficiary(host, beneficiary, pin);
            bottomSheet.dismiss();
        }

        // Returning false lets the system's default handling of the action run as well.
        return false;
    }
}
