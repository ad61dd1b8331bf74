/*
 * Closes the sheet given at construction when any view it is attached to is clicked.
 */
package app.bbps.ui2;

import android.view.View;

public final class DismissSheetListener2 implements View.OnClickListener {

    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public DismissSheetListener2(com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        super();
        this.sheet = sheet;
    }

    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
