/*
 * Keyboard-action handler for the cheque status PIN sheet, doing what PinSubmitClickListenerTwo
 * does for a tap. On Enter or Done it validates the PIN, then requests the cheque status with the
 * stored category name, subcategory and trimmed PIN, and dismisses the sheet. Empty or short input
 * gets a toast instead and the sheet stays open.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinSubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final ChequeStatusFragment host;
    public final PinEntryEditText pinField;
    public final String categoryName;
    public final String subCategory;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public PinSubmitEditorActionListener(ChequeStatusFragment host, PinEntryEditText pinField, String categoryName, String subCategory, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.host = host;
        this.pinField = pinField;
        this.categoryName = categoryName;
        this.subCategory = subCategory;
        this.sheet = sheet;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // keyEvent is null unless an Enter key fired the action, so it is tested before
        // getKeyCode; any other action id is ignored.
        if(((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)) {
            // Length is measured before trimming, but the trimmed text is what requestChequeStatus
            // receives.
            String pin = pinField.getText().toString();
            if(TextUtils.isEmpty(pin)) {
                AppUtils.showToast(host.getActivity(), "Please enter PIN");
            } else if(pin.length() < 4) {
                AppUtils.showToast(host.getActivity(), "Please enter 4 digit PIN");
            } else {
                ChequeStatusFragment.requestChequeStatus(host, categoryName, subCategory, pinField.getText().toString().trim());
                sheet.dismiss();
            }
        }
        // Returned on every path, so the editor action is never consumed here.
        return false;
    }
}
