/*
 * Handles star taps for FavouritePayeeAdapter. Outside the "To" flow it builds a remove or add
 * message with the payee's nickname and opens FavouritePayeeAdapter.showConfirmDialog. In the "To"
 * flow, or with a null flow, the tap does nothing.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class FavouriteToggleClickListener2
implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Beneficiary beneficiary;
    public final int position;

    public FavouriteToggleClickListener2(FavouritePayeeAdapter favouritePayeeAdapter, Beneficiary beneficiary, int position) {
        this.adapter = favouritePayeeAdapter;
        this.beneficiary = beneficiary;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String flow = this.adapter.flow;
        if (flow != null && !flow.equals("To")) {
            // getIsFavourite must be non-null. "Y" picks the remove text and any other value the
            // add text, while the dialog call is the same.
            if (this.beneficiary.getIsFavourite().equals("Y")) {
                String message = this.adapter.context.getString(R.string.str_remove_favourite, this.beneficiary.getBeneNickName());
                FavouritePayeeAdapter.showConfirmDialog(this.adapter, message, this.position, this.beneficiary);
            } else {
                String message = this.adapter.context.getString(R.string.str_add_favourite, this.beneficiary.getBeneNickName());
                FavouritePayeeAdapter.showConfirmDialog(this.adapter, message, this.position, this.beneficiary);
            }
        }
    }
}
