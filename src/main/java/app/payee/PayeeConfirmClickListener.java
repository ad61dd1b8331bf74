/*
 * Yes handler for a FavPayeeAdapter row confirmation: it dismisses the dialog, reports the
 * position and payee with the flag false to the adapter's listener, then closes the row's swipe
 * layout.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

import callback.PayeeActionListener;

public final class PayeeConfirmClickListener implements View.OnClickListener {
    private final FavPayeeAdapter fragment;
    private final Dialog dialog;
    private final int position;
    private final Beneficiary beneficiary;
    private final FavPayeeAdapter.FavPayeeViewHolder holder;

    public PayeeConfirmClickListener(FavPayeeAdapter fragment, Dialog dialog, int position, Beneficiary beneficiary, FavPayeeAdapter.FavPayeeViewHolder holder) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PayeeActionListener listener = fragment.listener;
        if (listener != null) {
            listener.onPayeeAction(position, beneficiary, false);
        }
        // This runs even when no listener is set, so the row always returns to its closed state
        // after Yes, and true asks for an animated close.
        holder.swipeLayout.close(true);
    }
}
