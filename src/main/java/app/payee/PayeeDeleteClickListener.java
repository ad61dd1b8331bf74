/*
 * Opens FavouritePayeeAdapter's delete confirmation for the payee, position and holder captured
 * when the row was bound. It keeps no other state.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class PayeeDeleteClickListener
implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Beneficiary beneficiary;
    public final int position;
    public final FavouritePayeeAdapter.PayeeViewHolder holder;

    public PayeeDeleteClickListener(FavouritePayeeAdapter favouritePayeeAdapter, Beneficiary beneficiary, int position, FavouritePayeeAdapter.PayeeViewHolder payeeViewHolder) {
        this.adapter = favouritePayeeAdapter;
        this.beneficiary = beneficiary;
        this.position = position;
        this.holder = payeeViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // position is the index from bind time, so it is only current until the list changes and
        // the rows are rebound.
        FavouritePayeeAdapter.showDeleteDialog(this.adapter, this.beneficiary, this.position, this.holder);
    }
}
