/*
 * Closes the given dialog on tap. FavouritePayeeAdapter2.showDeleteDialog uses it for the No
 * button.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener2
implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
