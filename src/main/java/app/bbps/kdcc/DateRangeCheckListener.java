/*
 * Switches RaiseComplaintFragment to date-range mode when its button becomes checked. It sets
 * dateRangeChecked, swaps the transaction-id rows for the date-range row and empties both date
 * fields, so SubmitComplaintClickListener validates and sends FromDate and ToDate instead of a
 * transaction id.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.CompoundButton;

public final class DateRangeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // An unchecked event does nothing here; SingleTransactionCheckListener sets the opposite
        // state when its own button is checked.
        if (checked) {
            owner.dateRangeChecked = true;
            owner.transactionIdRow.setVisibility(View.GONE);
            owner.transactionIdHintRow.setVisibility(View.GONE);
            owner.dateRangeRow.setVisibility(View.VISIBLE);
            owner.fromDateEdit.setText("");
            owner.toDateEdit.setText("");
        }
    }


    public DateRangeCheckListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
