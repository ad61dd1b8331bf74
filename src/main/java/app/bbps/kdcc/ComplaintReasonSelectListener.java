/*
 * Stores the text of the chosen complaint reason on RaiseComplaintFragment. It reads that text
 * from the reason array that matches the current participation type, which is the same
 * billerReasons or agentReasons array ParticipationSelectListener loads into the reason spinner.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.AdapterView;

public final class ComplaintReasonSelectListener implements AdapterView.OnItemSelectedListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view, int position,
                                     long id) {

        if (position > 0) {
            // Any participation type other than Biller or Agent, matched without case, falls back
            // to defaultReasons; index 0 is never stored.
            if (owner.participationType.equalsIgnoreCase("Biller")) {
                owner.selectedReason = owner.billerReasons[position];
            } else if (owner.participationType.equalsIgnoreCase("Agent")) {
                owner.selectedReason = owner.agentReasons[position];
            } else {
                owner.selectedReason = owner.defaultReasons[position];
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    public ComplaintReasonSelectListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
