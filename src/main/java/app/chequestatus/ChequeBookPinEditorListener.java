/*
 * Does the same PIN check and cheque book submission as the confirm button, but from the keyboard.
 * It acts when the editor reports the Enter key or the Done action, then validates the PIN, calls
 * ChequeBookRequestFragment.submitChequeBook and dismisses the sheet.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class ChequeBookPinEditorListener implements TextView.OnEditorActionListener {
    public final String accNumber;
    public final ChequeBookRequestFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog dialog;
    public final String noOfLeaves;
    public final String product;

    public ChequeBookPinEditorListener(ChequeBookRequestFragment fragment, PinEntryEditText pinEntry, String accNumber, String noOfLeaves, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.accNumber = accNumber;
        this.noOfLeaves = noOfLeaves;
        // Product is fixed to an empty string, as in the confirm-button listener, so both paths
        // send the same request.
        this.product = "";
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Soft-keyboard actions arrive with a null event, so the Done action id is tested on its
        // own. Other actions, such as Next, do nothing.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            String pin = pinEntry.getText().toString();
            if (TextUtils.isEmpty(pin)) {
                AppUtils.showToast(fragment.getActivity(), "Please enter PIN");
            } else if (pin.length() < 4) {
                AppUtils.showToast(fragment.getActivity(), "Please enter 4 digit PIN");
            } else {
                ChequeBookRequestFragment.submitChequeBook(
                    fragment,
                    accNumber,
                    noOfLeaves,
                    pinEntry.getText().toString().trim(),
                    product,
                    fragment.bookTypeSpinner.getSelectedItem().toString()
                );
                dialog.dismiss();
            }
        }
        // Returns false on every path, so the action is not reported as consumed and the editor's
        // default handling still runs.
        return false;
    }
}
