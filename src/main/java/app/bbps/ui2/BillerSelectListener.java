/*
 * Copies the id and name of the biller picked in a spinner into BillPaymentFragment's
 * selectedBillerId and selectedBillerName fields.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class BillerSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final BillPaymentFragment billFragment;

    public BillerSelectListener(BillPaymentFragment fragment) {
        this.billFragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so picking it keeps the previously stored biller rather than
        // clearing it.
        if (position > 0) {
            billFragment.selectedBillerId = billFragment.billerList.get(position).getBlrId();
            billFragment.selectedBillerName = billFragment.billerList.get(position).getBlrName();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
