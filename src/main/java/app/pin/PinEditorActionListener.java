/*
 * Keyboard-action handler for the PIN field. On Enter or the Done action, it runs the same empty
 * check, 4-character minimum and disableMobileBanking call as the confirm button, and dismisses
 * the sheet only when they pass. Any other editor action is ignored.
 */
package app.pin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final DashBoardNavigationActivity activity;
    public final PinEntryEditText etPinNumber;
    public final BottomSheetDialog dialog;

    public PinEditorActionListener(DashBoardNavigationActivity activity, final PinEntryEditText etPinNumber, final BottomSheetDialog dialog) {
        this.activity = activity;
        this.etPinNumber = etPinNumber;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // keyEvent can be null, so it is null-checked before getKeyCode. A soft-keyboard Done
        // arrives through i, and a hardware Enter arrives through the key event.
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
            activity.pendingString = etPinNumber.getText().toString();
            if (TextUtils.isEmpty(activity.pendingString)) {
                AppUtils.showToast(activity, "Please enter PIN");
            } else if (activity.pendingString.length() < 4) {
                AppUtils.showToast(activity, "Please enter 4 digit PIN");

            } else {
                // The value sent is trimmed, while the length check above ran on the untrimmed
                // text.
                DashBoardNavigationActivity.disableMobileBanking(activity, etPinNumber.getText().toString().trim());
                dialog.dismiss();
            }

        }
        // Returning false reports the action as unhandled, so the editor's default handling for it
        // still runs.
        return false;
    }
}
