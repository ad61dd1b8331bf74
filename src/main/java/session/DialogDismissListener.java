package session;

import android.app.Dialog;
import android.view.View;

import callback.DialogCallback;

/**
 * The OK button of a message sheet: closes the sheet.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallback callback;

    public DialogDismissListener(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
