/*
 * Click handler that hands its stored adapter, payee, position and row holder to the static
 * FavPayeeAdapter.showDeleteDialog; it keeps no other state.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class DeleteConfirmClickListener implements View.OnClickListener {
    private final FavPayeeAdapter fragment;
    private final Beneficiary beneficiary;
    /**
     * Position is fixed when the listener is built and is not read again at click time.
     */
    private final int position;
    private final FavPayeeAdapter.FavPayeeViewHolder holder;

    public DeleteConfirmClickListener(FavPayeeAdapter adapter, Beneficiary stationItem, int position, FavPayeeAdapter.FavPayeeViewHolder viewHolder) {
        this.fragment = adapter;
        this.beneficiary = stationItem;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        FavPayeeAdapter.showDeleteDialog(fragment, beneficiary, position, holder);
    }
}
