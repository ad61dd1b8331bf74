/*
 * Click handler that dismisses the bottom sheet dialog passed to its constructor, whichever view
 * is clicked; it keeps no other state.
 */
package app.sylalix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CloseSheetListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public CloseSheetListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
