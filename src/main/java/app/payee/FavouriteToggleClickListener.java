/*
 * For a PayeeAdapter row, asks PayeeAdapter.showConfirmDialog to confirm adding or removing the
 * favourite mark, with a message that names the payee's nickname.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class FavouriteToggleClickListener implements View.OnClickListener {
    private final PayeeAdapter adapter;
    private final Beneficiary beneficiary;
    private final int position;

    public FavouriteToggleClickListener(PayeeAdapter adapter, Beneficiary item, int position) {
        this.adapter = adapter;
        this.beneficiary = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when flow is null or exactly "To".
        if (adapter.flow != null && !adapter.flow.equals("To")) {
            // Only an exact "Y" counts as already favourite and picks the remove message, and any
            // other value picks the add message.
            if (beneficiary.getIsFavourite().equals("Y")) {
                String msg = adapter.context.getString(R.string.str_remove_favourite, beneficiary.getBeneNickName());
                PayeeAdapter.showConfirmDialog(adapter, msg, position, beneficiary);
            } else {
                String msg = adapter.context.getString(R.string.str_add_favourite, beneficiary.getBeneNickName());
                PayeeAdapter.showConfirmDialog(adapter, msg, position, beneficiary);
            }
        }
    }
}
