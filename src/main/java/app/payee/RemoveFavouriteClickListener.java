/*
 * Asks, for a FavPayeeAdapter row, whether to remove the payee from favourites, using a dialog
 * built here from the shared custom layout. Yes goes to ConfirmYesClickListener, which reports the
 * payee with the flag true, and No only dismisses. When the adapter's flow is null or "To", a
 * click does nothing.
 */
package app.payee;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class RemoveFavouriteClickListener implements View.OnClickListener {
    private final FavPayeeAdapter fragment;
    private final Beneficiary beneficiary;
    private final int position;

    public RemoveFavouriteClickListener(FavPayeeAdapter adapter, Beneficiary accType, int position) {
        this.fragment = adapter;
        this.beneficiary = accType;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.flow != null && !fragment.flow.equals("To")) {
            // The message always uses the remove-favourite text, whatever the payee's current
            // flag, and the nickname is passed as its format argument.
            String msg = fragment.context.getString(R.string.str_remove_favourite, beneficiary.getBeneNickName());
            Dialog dialog = new Dialog(fragment.context);
            dialog.setContentView(R.layout.custom_dialog_layout);
            // Clearing the window background leaves only the custom layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView alertTitle = dialog.findViewById(R.id.tvAlertTitle);
            TextView alertMsg = dialog.findViewById(R.id.tvAlertMsg);
            TextView positiveBtn = dialog.findViewById(R.id.tvYes);
            TextView negativeBtn = dialog.findViewById(R.id.tvNo);
            alertTitle.setText("Confirmation");
            alertMsg.setText(msg + "");
            positiveBtn.setOnClickListener(new ConfirmYesClickListener(fragment, dialog, position, beneficiary));
            negativeBtn.setOnClickListener(new DialogCloseListener(dialog));
            dialog.show();
        }
    }
}
