/*
 * Dismisses the bottom sheet passed to its constructor on each click of the attached view, and
 * does nothing else.
 */
package app.bbps.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CloseSheetListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public CloseSheetListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
