/*
 * Keyboard action handler for FeedbackDialog's PIN field: it rejects an empty or
 * under-four-character PIN with a toast, otherwise closes the sheet, hides the keyboard and hands
 * the PIN to FeedbackDialog.submitPin.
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

public final class PinSubmitActionListener implements TextView.OnEditorActionListener {

    public final FeedbackDialog fragment;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog dialog;

    public PinSubmitActionListener(FeedbackDialog fragment, PinEntryEditText etTranPin, BottomSheetDialog certificateDialog) {
        this.fragment = fragment;
        this.pinField = etTranPin;
        this.dialog = certificateDialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Written to fragment.pin before validation, so it also holds rejected input.
        fragment.pin = pinField.getText().toString();
        if (TextUtils.isEmpty(fragment.pin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            dialog.dismiss();
            AppUtils.hideKeyboardAndResize(fragment.getActivity());
            // Forces the soft keyboard to stay hidden after the sheet closes.
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            FeedbackDialog.submitPin(fragment, fragment.pin);
        }
        // Returns false so the editor action is not consumed and default handling still runs.
        return false;
    }
}
