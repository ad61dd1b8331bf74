/*
 * Dismisses a confirmation dialog and reports the payee and position to FavouritePayeeAdapter2's
 * payeeActionListener with the flag false. It then closes the given FavViewHolder's swipe layout
 * with animation.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/** Confirms deleting a payee of FavouritePayeeAdapter2 and closes the swiped row */
public final class ConfirmRemoveHolderListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int position;
    public final Beneficiary beneficiary;
    public final FavouritePayeeAdapter2.FavViewHolder holder;
    public final FavouritePayeeAdapter2 adapter;

    public ConfirmRemoveHolderListener(FavouritePayeeAdapter2 adapter, Dialog dialog, int position,
                          Beneficiary beneficiary, FavouritePayeeAdapter2.FavViewHolder holder) {
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.payeeActionListener != null) {
            // The flag false matches the delete path used by PayeeAdapter's holder-based
            // confirmation. Nothing is reported when payeeActionListener is null.
            adapter.payeeActionListener.onPayeeAction(position, beneficiary, false);
        }
        // Runs whether or not a listener was notified, so the swiped row slides shut after Yes.
        holder.swipeLayout.close(true);
    }
}
