/*
 * Keyboard action handler for the payee PIN field: validates the entered PIN and, when valid,
 * closes the sheet, hides the keyboard and passes the PIN to PinFragment.submitPin.
 */
package app.sylalix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PayeePinSubmitActionListener implements TextView.OnEditorActionListener {

    public final PinFragment fragment;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog dialog;

    public PayeePinSubmitActionListener(PinFragment fragment, PinEntryEditText etPinInput, BottomSheetDialog payeeDialog) {
        this.fragment = fragment;
        this.pinField = etPinInput;
        this.dialog = payeeDialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Stored on the fragment before validation, so fragment.pin also holds rejected input.
        fragment.pin = pinField.getText().toString();
        if (TextUtils.isEmpty(fragment.pin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            dialog.dismiss();
            AppUtils.hideKeyboardAndResize(fragment.getActivity());
            // Keeps the soft keyboard hidden when the window regains focus.
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            PinFragment.submitPin(fragment, fragment.pin);
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}
