/*
 * Tap handler that passes the captured payee, row position and PayeeViewHolder to
 * FavouritePayeeAdapter.showDeleteDialog. It behaves the same as PayeeDeleteClickListener.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class PayeeRemoveClickListener
implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Beneficiary beneficiary;
    public final int position;
    public final FavouritePayeeAdapter.PayeeViewHolder holder;

    public PayeeRemoveClickListener(FavouritePayeeAdapter favouritePayeeAdapter, Beneficiary beneficiary, int position, FavouritePayeeAdapter.PayeeViewHolder payeeViewHolder) {
        this.adapter = favouritePayeeAdapter;
        this.beneficiary = beneficiary;
        this.position = position;
        this.holder = payeeViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The tap itself removes nothing and only shows the dialog.
        FavouritePayeeAdapter.showDeleteDialog(this.adapter, this.beneficiary, this.position, this.holder);
    }
}
