/*
 * Dismisses its bottom sheet on click; ChequeBookRequestFragment attaches it to the close icon of
 * its non-cancelable PIN sheet.
 */
package app.chequestatus;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDismissListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public SheetDismissListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
