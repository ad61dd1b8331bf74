/*
 * Closes the given bottom sheet on a tap; the sheet is fixed at construction, so one instance
 * serves one sheet.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class PinSheetDismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public PinSheetDismissClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
