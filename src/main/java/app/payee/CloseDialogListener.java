/*
 * Click listener that dismisses the dialog given at construction and does nothing else, so that
 * dialog must be non-null.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog */
public final class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
