/*
 * Hides the given LinearLayout with GONE, so it takes no space, whenever the dialog it is
 * registered on is dismissed.
 */
package app.payee2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class HideOnDismissListener2 implements DialogInterface.OnDismissListener {
    public final LinearLayout layout;

    public HideOnDismissListener2(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        layout.setVisibility(View.GONE);
    }
}
