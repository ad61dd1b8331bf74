package app.payee;

import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/**
 * Opens the delete confirmation dialog of a {@code GasFragment} row.
 */
public final class DeleteTapListener implements View.OnClickListener {

    public final GasFragment adapter;
    public final Beneficiary beneficiary;
    public final int position;
    public final GasFragment.PayeeRowHolder holder;

    public DeleteTapListener(GasFragment adapter, Beneficiary beneficiary,
                      int position, GasFragment.PayeeRowHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The values captured at bind time are passed unchanged, so the dialog acts on that
        // position even if the list has shifted since.
        GasFragment.showDeleteConfirm(adapter, beneficiary, position, holder);
    }
}
