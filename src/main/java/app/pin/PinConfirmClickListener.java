/*
 * Confirm-button handler for the PIN bottom sheet. It stores the typed text on the activity and
 * rejects empty or too-short input with a toast. Otherwise it passes the PIN to the activity's
 * disableMobileBanking and closes the sheet.
 */
package app.pin;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final DashBoardNavigationActivity activity;
    public final PinEntryEditText etPinNumber;
    public final BottomSheetDialog dialog;

    public PinConfirmClickListener(DashBoardNavigationActivity activity, PinEntryEditText etPinNumber, BottomSheetDialog dialog) {
        this.activity = activity;
        this.etPinNumber = etPinNumber;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // pendingString is written before validation, so the activity holds the raw text even when
        // a check fails.
        activity.pendingString = etPinNumber.getText().toString();
        if (TextUtils.isEmpty(activity.pendingString)) {
            AppUtils.showToast(activity, "Please enter PIN");
        } else if (activity.pendingString.length() < 4) {
            AppUtils.showToast(activity, "Please enter 4 digit PIN");

        } else {
            // The value sent here is trimmed, while the length check above ran on the untrimmed
            // text. The sheet closes only on this path.
            DashBoardNavigationActivity.disableMobileBanking(activity, etPinNumber.getText().toString().trim());
            dialog.dismiss();
        }
    }
}
