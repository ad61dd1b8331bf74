/*
 * Click listener that only dismisses the dialog it was built with. PayeeAdapter.showDeleteDialog
 * attaches it to the No button.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

/** Generic cancel — dismiss delete/confirm dialog */
public final class CancelDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
