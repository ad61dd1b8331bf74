/*
 * Click handler whose only action is to dismiss the dialog passed to its constructor, reporting
 * nothing else.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DialogHideListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogHideListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
