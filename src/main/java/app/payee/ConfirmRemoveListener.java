/*
 * Dismisses a confirmation dialog and, when FavouritePayeeAdapter2 has a payeeActionListener,
 * passes the stored position and payee to onPayeeAction.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/**
 * Confirms the favourite dialog of FavouritePayeeAdapter2 and notifies its {@code payeeActionListener}.
 */
public final class ConfirmRemoveListener implements View.OnClickListener {
    public final FavouritePayeeAdapter2 adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary beneficiary;

    public ConfirmRemoveListener(FavouritePayeeAdapter2 adapter, Dialog dialog, int position,
                          Beneficiary beneficiary) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.payeeActionListener != null) {
            // The flag true distinguishes this confirmation from ConfirmRemoveHolderListener,
            // which reports the same payee with false.
            adapter.payeeActionListener.onPayeeAction(position, beneficiary, true);
        }
    }
}
