/*
 * Star-button handler for FavouritePayeeAdapter2 rows. It builds a remove-favourite or
 * add-favourite message filled with the payee's nickname, then passes it to
 * FavouritePayeeAdapter2.showFavouriteDialog with the position and payee.
 */
package app.payee;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

/** Toggle favourite — confirm dialogue */
public final class FavouriteToggleListener implements View.OnClickListener {
    public final FavouritePayeeAdapter2 adapter;
    public final Beneficiary beneficiary;
    public final int position;

    public FavouriteToggleListener(FavouritePayeeAdapter2 adapter, Beneficiary beneficiary, int position) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the mode is "To" or null, so the star cannot be toggled in that flow.
        if (adapter.mode != null && !adapter.mode.equals("To")) {
            // getIsFavourite must be non-null. "Y" means the payee is already a favourite, so the
            // remove message is chosen and any other value gets the add message.
            if (beneficiary.getIsFavourite().equals("Y")) {
                String sudConfirmation = adapter.context.getString(R.string.str_remove_favourite, beneficiary.getBeneNickName());
                FavouritePayeeAdapter2.showFavouriteDialog(adapter, sudConfirmation, position, beneficiary);
            } else {
                String sudConfirmation = adapter.context.getString(R.string.str_add_favourite, beneficiary.getBeneNickName());
                FavouritePayeeAdapter2.showFavouriteDialog(adapter, sudConfirmation, position, beneficiary);
            }
        }
    }
}
