/*
 * Sets the given layout to GONE each time the dialog it is registered on is dismissed, whether by
 * code, back press or an outside touch.
 */
package app.payee2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class HideOnDismissListener3 implements DialogInterface.OnDismissListener {

    public final LinearLayout layout;
    public HideOnDismissListener3(LinearLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        layout.setVisibility(View.GONE);
    }
}
