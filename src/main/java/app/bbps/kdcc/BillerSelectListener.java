/*
 * Reads the chosen entry's id from the owner's billerList and passes it, with selectedCategoryId
 * as the second argument, to buildBillersRequest. The result goes out through the owner's
 * sendRequest under the tag "FetchBillService", with the please-wait text shown.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import app.bills.BillRequest;

/**
 * Answers the owner's location spinner: requests the billers of the chosen location in the
 * category chosen earlier.
 */
public final class BillerSelectListener implements AdapterView.OnItemSelectedListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view,
                                     int position,
                                     long id) {

        if (position > 0) {
            // The id is looked up in billerList at the spinner position, so that list must line up
            // index for index with the spinner's items.
            String locationId = owner.billerList.get(position).getId();
            BillRequest request = new BillRequest(owner.getActivity(),
                    BaseRequest.SubAction.FetchBillService,
                    BaseRequest.Action.GetBillers);

            String billerId = locationId;
            // This is the value BillerCategorySelectListener stored, so a category must have been
            // chosen before this request carries a real category id.
            String categoryId = owner.selectedCategoryId;
            owner.sendRequest(owner.getActivity(),
                    request.buildBillersRequest(
                            billerId,
                            categoryId
                    ),
                    owner.getString(R.string.please_wait),
                    "FetchBillService");
        } else {
            // Choosing index 0 resets the stored biller id to an empty string and sends no
            // request.
            owner.selectedBillerId = "";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    public BillerSelectListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
