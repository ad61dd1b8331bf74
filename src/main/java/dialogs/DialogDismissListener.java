package dialogs;

import android.content.DialogInterface;

/**
 * Button of a splash alert that only closes the dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
