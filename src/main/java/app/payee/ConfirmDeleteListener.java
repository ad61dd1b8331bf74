/*
 * Yes-button handler of PayeeAdapter.showConfirmDialog. It dismisses the dialog and, when the
 * adapter has a listener, passes the position and payee to onPayeeAction with the flag true.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.rscb.fundTransfer.model.Beneficiary;

/** Confirms the favourite dialog of PayeeAdapter and notifies its listener */
public final class ConfirmDeleteListener implements View.OnClickListener {
    public final PayeeAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary beneficiary;

    public ConfirmDeleteListener(PayeeAdapter adapter, Dialog dialog, int position,
                          Beneficiary beneficiary) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.listener != null) {
            // The flag true separates this confirmation from ConfirmDeleteHolderListener, which
            // passes false for deletion.
            adapter.listener.onPayeeAction(position, beneficiary, true);
        }
    }
}
