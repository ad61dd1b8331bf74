/*
 * Dismisses its dialog on click; FavouritePayeeAdapter.showConfirmDialog sets it on the dialog's
 * No button.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    private final Dialog alertDialog;

    public DialogDismissListener(Dialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
