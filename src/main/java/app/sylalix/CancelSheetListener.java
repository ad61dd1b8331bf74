/*
 * Click handler that dismisses the bottom sheet dialog given at construction;
 * PayeePinDialogClickListener attaches it to the PIN sheet's close icon.
 */
package app.sylalix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CancelSheetListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public CancelSheetListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
