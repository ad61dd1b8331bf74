/*
 * Keyboard counterpart of PaymentPinConfirmListener. On the Enter key or the Done action it runs
 * the same PIN checks, and for a PIN of at least four characters it calls
 * StopChequeFragment.sendStopChequeRequest and dismisses the sheet.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PaymentPinEditorListener implements TextView.OnEditorActionListener {
    public final String accNumber;
    public final StopChequeFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog dialog;
    public final String product;

    public PaymentPinEditorListener(StopChequeFragment fragment, PinEntryEditText pinEntry, String accNumber, String product, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.accNumber = accNumber;
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Soft-keyboard actions arrive with a null event, so the Done action id is tested
        // separately. Other actions, such as Next, do nothing.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            String pin = pinEntry.getText().toString();
            if (TextUtils.isEmpty(pin)) {
                AppUtils.showToast(fragment.getActivity(), "Please enter PIN");
            } else if (pin.length() < 4) {
                // For example, "12" shows the four-digit toast and nothing is sent.
                AppUtils.showToast(fragment.getActivity(), "Please enter 4 digit PIN");
            } else {
                StopChequeFragment.sendStopChequeRequest(
                    fragment,
                    accNumber,
                    pinEntry.getText().toString().trim(),
                    product
                );
                dialog.dismiss();
            }
        }
        // Always false, so the editor's default handling of the action still runs after this one.
        return false;
    }
}
