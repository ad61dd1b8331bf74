/*
 * Handles the "Yes" button of the delete confirmation. It closes the dialog, then passes the
 * captured row position and payee to the adapter's payeeActionListener with false. It does nothing
 * more when no listener is set.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

import callback.PayeeActionListener;

public final class ConfirmDeleteClickListener
implements View.OnClickListener {
    public final BeneficiaryListAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary beneficiary;

    public ConfirmDeleteClickListener(BeneficiaryListAdapter adapter, Dialog dialog, int position, Beneficiary beneficiary) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The listener is read at tap time, so one set after the dialog opened is still used.
        PayeeActionListener listener = this.adapter.payeeActionListener;
        if (listener != null) {
            listener.onPayeeAction(this.position, this.beneficiary, false);
        }
    }
}
