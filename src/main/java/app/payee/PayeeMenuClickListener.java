/*
 * Click handler that asks its PayeeAdapter to show the delete dialog for the payee, position and
 * row holder captured when the listener was built.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class PayeeMenuClickListener implements View.OnClickListener {
    private final PayeeAdapter adapter;
    private final Beneficiary beneficiary;
    private final int position;
    private final PayeeAdapter.PayeeViewHolder holder;

    public PayeeMenuClickListener(PayeeAdapter adapter, Beneficiary item, int position, PayeeAdapter.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // This is an instance call, unlike FavPayeeAdapter's static helper.
        adapter.showDeleteDialog(beneficiary, position, holder);
    }
}
