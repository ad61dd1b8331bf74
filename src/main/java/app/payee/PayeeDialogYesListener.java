/*
 * Yes handler for FavouritePayeeAdapter.showConfirmDialog: it closes the dialog, then reports the
 * position and payee with the flag true to the adapter's listener, if one is set.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

import callback.PayeeActionListener;

public final class PayeeDialogYesListener implements View.OnClickListener {
    private final FavouritePayeeAdapter adapter;
    private final Dialog dialog;
    /**
     * Holds the position as bound when the dialog was opened, and it is not checked again against
     * the current list.
     */
    private final int position;
    private final Beneficiary beneficiary;

    public PayeeDialogYesListener(FavouritePayeeAdapter adapter, Dialog dialog, int position, Beneficiary beneficiary) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PayeeActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onPayeeAction(position, beneficiary, true);
        }
    }
}
