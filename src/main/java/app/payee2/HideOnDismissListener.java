/*
 * Dialog dismiss handler that hides one LinearLayout whenever the dialog it is registered on is
 * dismissed, by any route.
 */
package app.payee2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class HideOnDismissListener implements DialogInterface.OnDismissListener {
    public final LinearLayout layout;

    public HideOnDismissListener(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // GONE rather than INVISIBLE, so the layout also gives up its space.
        this.layout.setVisibility(View.GONE);
    }
}
