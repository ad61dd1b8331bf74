/*
 * Reacts to a category choice on RaiseComplaintFragment. It stores the chosen category id on the
 * owner and asks for that category's locations through the owner's sendRequest, which shows the
 * please-wait text meanwhile.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import app.bills.BillRequest;

public final class BillerCategorySelectListener implements AdapterView.OnItemSelectedListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view,
                                     int position,
                                     long id) {

        // Index 0 is ignored, so picking the first entry neither changes selectedCategoryId nor
        // sends a request.
        if (position > 0) {
            String categoryId = owner.categoryList.get(position).getCatId();

            // Kept on the owner because BillerSelectListener later passes it, with the id of the
            // chosen item, when it requests billers.
            owner.selectedCategoryId = categoryId;
            BillRequest billRequest = new BillRequest(owner.getActivity(),
                    BaseRequest.SubAction.BBPSUtilityService,
                    BaseRequest.Action.GetLocations);

            owner.sendRequest(owner.getActivity(),
                    billRequest.buildLocationsRequest(categoryId),
                    owner.getString(R.string.please_wait),
                    "BBPSUtilityService");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    public BillerCategorySelectListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
