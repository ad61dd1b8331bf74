/*
 * Records the chosen complaint reason when a spinner item is selected. It reads the value from one
 * of two arrays, chosen by whether the fragment's participationType equals "Biller" (case
 * ignored).
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class BillerSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BillPaymentFragment complaint;

    public BillerSpinnerListener(BillPaymentFragment complaint) {
        this.complaint = complaint;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is ignored, so selectedReason keeps its previous value. Example: position 2
        // with participation "biller" stores billerValues[2].
        if (position > 0) {
            if (complaint.participationType.equalsIgnoreCase("Biller"))
                complaint.selectedReason = complaint.billerValues[position];
            else
                complaint.selectedReason = complaint.alternateValues[position];
        }
    }
}
