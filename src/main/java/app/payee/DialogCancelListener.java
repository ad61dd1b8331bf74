/*
 * Click handler that only dismisses the dialog it was built with;
 * FavouritePayeeAdapter.showDeleteDialog puts it on the No button.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
