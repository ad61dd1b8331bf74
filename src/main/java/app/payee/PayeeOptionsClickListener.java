/*
 * Behaves like PayeeMenuClickListener: on click, the PayeeAdapter shows its delete dialog for the
 * captured payee, position and row holder.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class PayeeOptionsClickListener implements View.OnClickListener {
    private final PayeeAdapter adapter;
    private final Beneficiary beneficiary;
    /**
     * Fixed at construction, so it reflects the row's position when bound, not at click time.
     */
    private final int position;
    private final PayeeAdapter.PayeeViewHolder holder;

    public PayeeOptionsClickListener(PayeeAdapter adapter, Beneficiary item, int position, PayeeAdapter.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(beneficiary, position, holder);
    }
}
