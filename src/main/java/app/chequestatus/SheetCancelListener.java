/*
 * Closes the given bottom sheet dialog when the view it is attached to is clicked, and holds no
 * other state.
 */
package app.chequestatus;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetCancelListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public SheetCancelListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
