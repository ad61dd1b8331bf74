/*
 * Handles the yes button of a confirmation dialog for a FavPayeeAdapter row: it closes the dialog,
 * then reports the row's position and payee to the adapter's listener with the flag true.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

import callback.PayeeActionListener;

public final class ConfirmYesClickListener implements View.OnClickListener {
    private final FavPayeeAdapter fragment;
    private final Dialog dialog;
    private final int position;
    private final Beneficiary beneficiary;

    public ConfirmYesClickListener(FavPayeeAdapter adapter, Dialog dialog, int position, Beneficiary stationItem) {
        this.fragment = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = stationItem;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes even when no listener is set.
        dialog.dismiss();
        PayeeActionListener listener = fragment.listener;
        if (listener != null) {
            listener.onPayeeAction(position, beneficiary, true);
        }
    }
}
