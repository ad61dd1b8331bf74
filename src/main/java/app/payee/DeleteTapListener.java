/*
 * Passes a tap straight to FavouritePayeeAdapter2.showDeleteDialog, using the adapter, payee,
 * bound position and holder stored at construction. The position is kept as it was when the
 * listener was created.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/**
 * Opens the delete confirmation dialog of a {@code FavouritePayeeAdapter2} row.
 */
public final class DeleteTapListener implements View.OnClickListener {

    public final FavouritePayeeAdapter2 adapter;
    public final Beneficiary beneficiary;
    public final int position;
    public final FavouritePayeeAdapter2.FavViewHolder holder;

    public DeleteTapListener(FavouritePayeeAdapter2 adapter, Beneficiary beneficiary,
                      int position, FavouritePayeeAdapter2.FavViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FavouritePayeeAdapter2.showDeleteDialog(adapter, beneficiary, position, holder);
    }
}
