/*
 * Confirm-button counterpart of PayeePinSubmitActionListener: the same empty and
 * under-four-character checks on the PIN field, then it dismisses the sheet, hides the keyboard
 * and calls PinFragment.submitPin; it does not change the window's soft input mode.
 */
package app.sylalix;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PayeePinSubmitClickListener implements View.OnClickListener {

    public final PinFragment fragment;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog dialog;

    public PayeePinSubmitClickListener(PinFragment fragment, PinEntryEditText etAddPayeePin, BottomSheetDialog payeeDialog) {
        this.fragment = fragment;
        this.pinField = etAddPayeePin;
        this.dialog = payeeDialog;
    }

    @Override
    public final void onClick(View v) {
        // Saved to fragment.pin even when the checks below reject it; for example "12" shows the
        // four-digit toast and keeps the sheet open.
        fragment.pin = pinField.getText().toString();
        if (TextUtils.isEmpty(fragment.pin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            dialog.dismiss();
            AppUtils.hideKeyboardAndResize(fragment.getActivity());
            PinFragment.submitPin(fragment, fragment.pin);
        }
    }
}
