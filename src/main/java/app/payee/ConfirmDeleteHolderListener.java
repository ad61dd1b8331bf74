/*
 * Yes-button handler of PayeeAdapter.showDeleteDialog. It dismisses the dialog and reports the
 * payee and position to the adapter's listener with the flag false. It then closes the row's swipe
 * layout with animation.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/** Confirms deleting a payee of PayeeAdapter and closes the swiped row */
public final class ConfirmDeleteHolderListener implements View.OnClickListener {
    public final PayeeAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary beneficiary;
    public final PayeeAdapter.PayeeViewHolder holder;

    public ConfirmDeleteHolderListener(PayeeAdapter adapter, Dialog dialog, int position,
                                Beneficiary beneficiary, PayeeAdapter.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.listener != null) {
            // The flag false marks this as the delete path, while ConfirmDeleteListener sends
            // true. The call is skipped when no listener is set.
            adapter.listener.onPayeeAction(position, beneficiary, false);
        }
        // The row is closed even without a listener, so a swiped-open row slides shut after Yes.
        holder.swipeLayout.close(true);
    }
}
