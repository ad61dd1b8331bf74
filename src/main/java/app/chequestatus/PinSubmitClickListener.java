/*
 * On a button tap, trims the PIN from the sheet's field and shows a toast when it is empty or
 * shorter than four characters. Otherwise it hands the PIN to ComplaintSelectionFragment.submitPin
 * and dismisses the sheet, matching the checks PinEditorActionListener makes for the keyboard
 * action.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final ComplaintSelectionFragment host;
    public final PinEntryEditText pinField;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public PinSubmitClickListener(ComplaintSelectionFragment host, PinEntryEditText pinField, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.host = host;
        this.pinField = pinField;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // Trimming first means a field of only spaces counts as empty, and "12 " counts as two
        // characters and is rejected.
        String pin = pinField.getText().toString().trim();
        if(TextUtils.isEmpty(pin)) {
            AppUtils.showToast(host.getActivity(), "Please enter PIN");
        } else if(pin.length() < 4) {
            AppUtils.showToast(host.getActivity(), "Please enter 4 digit PIN");
        } else {
            ComplaintSelectionFragment.submitPin(host, pin);
            // On the error paths the sheet stays open so the PIN can be corrected.
            sheet.dismiss();
        }
    }
}
