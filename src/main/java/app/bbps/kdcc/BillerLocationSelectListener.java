/*
 * Holds a back reference to RaiseComplaintFragment and writes the chosen item's biller id into its
 * selectedBillerId. SubmitComplaintClickListener sends that value as BlrId for a Biller service
 * complaint.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.AdapterView;

/**
 * Answers the owner's biller spinner: records the chosen biller.
 */
public final class BillerLocationSelectListener implements AdapterView.OnItemSelectedListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view,
                                     int position,
                                     long id) {

        // Index 0 leaves selectedBillerId as it was; BillerSelectListener is what resets it to an
        // empty string.
        if (position > 0) {
            owner.selectedBillerId = owner.locationList.get(position).getBlrId();
            owner.locationList.get(position).getBlrName();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    public BillerLocationSelectListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
