/*
 * Dismiss listener for the keypad sheet: sets the given layout to GONE, undoing the VISIBLE state
 * set when the sheet opened, whether the sheet closes by key, digit count or outside touch.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final LinearLayout layout;

    public SheetDismissListener(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.layout.setVisibility(View.GONE);
    }
}
