/*
 * Confirm-button handler for FeedbackDialog's PIN sheet with the same checks as
 * PinSubmitActionListener, followed by dismissal, keyboard hiding and FeedbackDialog.submitPin;
 * the window's soft input mode is left unchanged.
 */
package app.sylalix;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinSubmitClickListener2 implements View.OnClickListener {

    public final FeedbackDialog fragment;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog dialog;

    public PinSubmitClickListener2(FeedbackDialog fragment, PinEntryEditText etTranPin, BottomSheetDialog certificateDialog) {
        this.fragment = fragment;
        this.pinField = etTranPin;
        this.dialog = certificateDialog;
    }

    @Override
    public final void onClick(View v) {
        // The PIN is saved on the fragment first; "" shows the empty-PIN toast, "123" the
        // four-digit toast, and only four or more characters submit, with no digit check here.
        fragment.pin = pinField.getText().toString();
        if (TextUtils.isEmpty(fragment.pin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pin.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            dialog.dismiss();
            AppUtils.hideKeyboardAndResize(fragment.getActivity());
            FeedbackDialog.submitPin(fragment, fragment.pin);
        }
    }
}
