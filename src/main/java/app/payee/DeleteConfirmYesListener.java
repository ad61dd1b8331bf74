/*
 * Yes button of the dialog built by FavouritePayeeAdapter.showDeleteDialog: it dismisses the
 * dialog, reports the payee to the adapter's listener with the flag false, and closes the row's
 * swipe layout.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

import callback.PayeeActionListener;

public final class DeleteConfirmYesListener implements View.OnClickListener {
    private final FavouritePayeeAdapter adapter;
    private final Dialog dialog;
    private final int position;
    private final Beneficiary beneficiary;
    private final FavouritePayeeAdapter.PayeeViewHolder holder;

   public DeleteConfirmYesListener(FavouritePayeeAdapter adapter, Dialog dialog, int position, Beneficiary beneficiary, FavouritePayeeAdapter.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PayeeActionListener listener = adapter.listener;
        if (listener != null) {
            // Within FavouritePayeeAdapter, false marks the delete confirmation, while its
            // favourite confirmation, PayeeDialogYesListener, passes true.
            listener.onPayeeAction(position, beneficiary, false);
        }
        // The row is closed whether or not a listener was set, and the argument true asks for an
        // animated close.
        holder.swipeLayout.close(true);
    }
}
