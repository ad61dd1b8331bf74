/*
 * Dismisses the bottom sheet given at construction whenever the view it is attached to is tapped.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDismissAltClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public SheetDismissAltClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
