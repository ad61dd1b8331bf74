/*
 * Returns RaiseComplaintFragment to single-transaction mode when its button becomes checked, as
 * the counterpart of DateRangeCheckListener; an unchecked event changes nothing.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.CompoundButton;

public final class SingleTransactionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Clearing dateRangeChecked makes SubmitComplaintClickListener require a transaction id
        // and send TxnReferenceId instead of a date range.
        if (checked) {
            // Display the single transaction ID.
            owner.dateRangeChecked = false;
            owner.transactionIdRow.setVisibility(View.VISIBLE);
            owner.transactionIdHintRow.setVisibility(View.VISIBLE);
            owner.dateRangeRow.setVisibility(View.GONE);
            // The old id is emptied so that text typed before a switch to date-range mode does not
            // carry over.
            owner.transactionIdEdit.setText("");
        }
    }


    public SingleTransactionCheckListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
