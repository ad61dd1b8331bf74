/*
 * Guards payee deletion behind the row checkbox. A tap with the box ticked opens a confirmation
 * dialog: Yes goes to ConfirmDeleteClickListener and No to DialogCancelListener2. With the box
 * clear it only shows a toast. The checkbox state is read at tap time, not at bind time.
 */
package app.payee;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.utils.AppUtils;
import android.graphics.Color;

public final class DeleteCheckClickListener
implements View.OnClickListener {
    public final BeneficiaryListAdapter adapter;
    public final BeneficiaryListAdapter.ListViewHolder holder;
    public final Beneficiary beneficiary;
    public final int position;

    public DeleteCheckClickListener(BeneficiaryListAdapter adapter, BeneficiaryListAdapter.ListViewHolder listViewHolder, Beneficiary beneficiary, int position) {
        this.adapter = adapter;
        this.holder = listViewHolder;
        this.beneficiary = beneficiary;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.checkBox.isChecked()) {
            Dialog dialog = new Dialog(this.adapter.context);
            dialog.setContentView(R.layout.custom_dialog_layout);
            // The transparent window background lets only the layout's own background show, not
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleText = dialog.findViewById(R.id.tvAlertTitle);
            TextView messageText = dialog.findViewById(R.id.tvAlertMsg);
            TextView yesButton = dialog.findViewById(R.id.tvYes);
            TextView noButton = dialog.findViewById(R.id.tvNo);
            titleText.setText("Confirmation");
            messageText.setText("Do you want to delete this payee?");
            // The position and payee captured when the row was bound are passed on unchanged.
            yesButton.setOnClickListener(new ConfirmDeleteClickListener(this.adapter, dialog, this.position, this.beneficiary));
            noButton.setOnClickListener(new DialogCancelListener2(dialog));
            dialog.show();
        } else {
            AppUtils.showToast(this.adapter.context, "First select checkbox to delete");
        }
    }
}
