/*
 * Dialog dismiss callback that sets the given LinearLayout to GONE, so the layout stops taking
 * space once the dialog closes.
 */
package app.payee2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class HideOnDismissListener4 implements DialogInterface.OnDismissListener {
    public final LinearLayout layout;

    public HideOnDismissListener4(LinearLayout layout) { 
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        layout.setVisibility(View.GONE);
    }
}
