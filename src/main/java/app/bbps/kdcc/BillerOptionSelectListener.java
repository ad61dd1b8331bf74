/*
 * Copies the chosen filter text from the owner's filterOptions array into
 * TrackComplaintFragment.selectedFilter, matching array index to spinner position.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.AdapterView;

public final class BillerOptionSelectListener implements AdapterView.OnItemSelectedListener {
    public final TrackComplaintFragment owner;

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view,
                                     int position,
                                     long id) {

        // Position 0 is skipped, so choosing the first entry keeps whatever filter was stored
        // before.
        if (position > 0) {
            owner.selectedFilter = owner.filterOptions[position];
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    public BillerOptionSelectListener(final TrackComplaintFragment owner) {
        this.owner = owner;
    }
}
