/*
 * Does the same job as DeleteConfirmClickListener: on click it opens
 * FavPayeeAdapter.showDeleteDialog with the payee, position and row holder captured at
 * construction.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class DeleteRequestClickListener implements View.OnClickListener {
    private final FavPayeeAdapter fragment;
    private final Beneficiary beneficiary;
    private final int position;
    private final FavPayeeAdapter.FavPayeeViewHolder holder;

    public DeleteRequestClickListener(FavPayeeAdapter adapter, Beneficiary stationItem, int position, FavPayeeAdapter.FavPayeeViewHolder holder) {
        this.fragment = adapter;
        this.beneficiary = stationItem;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The helper is static, so the adapter is passed in as an argument rather than used as the
        // receiver.
        FavPayeeAdapter.showDeleteDialog(fragment, beneficiary, position, holder);
    }
}
