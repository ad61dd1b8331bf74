package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/** Confirms deleting a payee of GasFragment and closes the swiped row */
public final class ConfirmRemoveHolderListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int position;
    public final Beneficiary beneficiary;
    public final GasFragment.PayeeRowHolder holder;
    public final GasFragment adapter;

    public ConfirmRemoveHolderListener(GasFragment adapter, Dialog dialog, int position,
                          Beneficiary beneficiary, GasFragment.PayeeRowHolder holder) {
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so it closes even if the listener throws.
        dialog.dismiss();
        if (adapter.payeeActionListener != null) {
            // false marks a row delete, whereas the favourite confirmation passes true.
            adapter.payeeActionListener.onPayeeDeleted(position, beneficiary, false);
        }
        // This runs after the callback, and also when no payeeActionListener is set.
        holder.swipeLayout.e(true);
    }
}
