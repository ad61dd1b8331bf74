/*
 * Dismisses the bottom sheet it was built with when the view it is attached to is clicked; it
 * keeps no other state.
 */
package app.chequestatus;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener  {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public DismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
