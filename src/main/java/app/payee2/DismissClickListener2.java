/*
 * Cancel action for AddPayeeFragment's TPIN dialog: it only dismisses tpinDialog and never reads
 * the typed TPIN.
 */
package app.payee2;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final AddPayeeFragment screen;

    public DismissClickListener2(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.tpinDialog.dismiss();
    }
}
