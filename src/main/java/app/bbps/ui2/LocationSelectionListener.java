/*
 * Handles category spinner choices for a BillPaymentFragment. It stores the chosen category's id
 * on the fragment and sends a GetLocations request for that id through the fragment's sendRequest.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.bills.BillRequest;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

/**
 * Stores the selected category and creates a Service Request to get the locations for it.
 */
public final class LocationSelectionListener implements AdapterView.OnItemSelectedListener {

    public final BillPaymentFragment fragment;

    public LocationSelectionListener(BillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {

        // The first entry is not a selectable item.
        if (position > 0) {
            // categoryList is indexed by spinner position, so it must hold an entry for the first
            // position too. Picking position 2, for example, stores categoryList.get(2).id and
            // requests the locations for that code.
            fragment.selectedCategoryCode = fragment.categoryList.get(position).id;
            fragment.sendRequest(fragment.getActivity(),
                    new BillRequest(fragment.getActivity(), BaseRequest.SubAction.BBPSUtilityService,
                            BaseRequest.Action.GetLocations).buildLocationsRequest(fragment.selectedCategoryCode),
                    fragment.getString(R.string.please_wait),
                    "BBPSUtilityService");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
