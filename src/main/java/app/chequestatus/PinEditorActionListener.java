/*
 * Handles the keyboard's Enter or Done action on a PIN field in a bottom sheet for
 * ComplaintSelectionFragment. It trims the entered PIN and shows a toast when it is empty or
 * shorter than four characters. Otherwise it passes the PIN to
 * ComplaintSelectionFragment.submitPin and closes the sheet.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final ComplaintSelectionFragment host;
    public final PinEntryEditText pinField;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public PinEditorActionListener(ComplaintSelectionFragment host, PinEntryEditText pinField, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.host = host;
        this.pinField = pinField;
        this.sheet = sheet;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // keyEvent is null unless the action came from an Enter key, so it is tested before
        // getKeyCode; IME_ACTION_DONE covers the soft keyboard's Done button.
        if (((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)) {
            String pin = pinField.getText().toString().trim();
            if (TextUtils.isEmpty(pin)) {
                AppUtils.showToast(host.getActivity(), "Please enter PIN");
            } else if (pin.length() < 4) {
                AppUtils.showToast(host.getActivity(), "Please enter 4 digit PIN");
            } else {
                ComplaintSelectionFragment.submitPin(host, pin);
                sheet.dismiss();
            }
        }
        // false on every path leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
}
