/*
 * Dismisses the bottom sheet given at construction whenever the view this listener is attached to
 * is clicked.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissSheetListener implements View.OnClickListener {

    public final BottomSheetDialog sheet;
    public DismissSheetListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }
    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
