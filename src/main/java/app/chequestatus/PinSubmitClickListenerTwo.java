/*
 * On a tap, checks the PIN typed into the bottom sheet. When it has at least four characters, it
 * calls ChequeStatusFragment.requestChequeStatus with the stored category name, subcategory and
 * trimmed PIN, then dismisses the sheet. Empty or short input only raises a toast and leaves the
 * sheet open.
 */
package app.chequestatus;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinSubmitClickListenerTwo implements View.OnClickListener {
    public final ChequeStatusFragment host;
    public final PinEntryEditText pinField;
    /**
     * categoryName and subCategory are fixed when the listener is built and passed through
     * unchanged on every submission.
     */
    public final String categoryName;
    public final String subCategory;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public PinSubmitClickListenerTwo(ChequeStatusFragment host, PinEntryEditText pinField, String categoryName, String subCategory, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.host = host;
        this.pinField = pinField;
        this.categoryName = categoryName;
        this.subCategory = subCategory;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // The checks use the untrimmed text while the value sent is trimmed: "  12" passes the
        // four-character check and "12" is sent.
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
}
