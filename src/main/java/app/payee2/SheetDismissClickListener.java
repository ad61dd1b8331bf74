/*
 * Tapping the attached view dismisses the single bottom sheet this listener was built with.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public SheetDismissClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
