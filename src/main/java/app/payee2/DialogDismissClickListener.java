/*
 * Closes the details fragment's delete dialog on a tap; deleteDialog must already be set when the
 * tap arrives.
 */
package app.payee2;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final PayeeDetailsFragment fragment;

    public DialogDismissClickListener(PayeeDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.deleteDialog.dismiss();
    }
}
