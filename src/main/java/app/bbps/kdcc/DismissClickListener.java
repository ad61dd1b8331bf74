/*
 * A click listener that closes the bottom sheet it was given; the confirmation sheet's Cancel
 * button uses it.
 */
package app.bbps.kdcc;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final BottomSheetDialog sheet;

    public DismissClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }

}
