/*
 * Dismisses the bottom sheet dialog it was built with, for any view it is attached to.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissSheetClick implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissSheetClick(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
