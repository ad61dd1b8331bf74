/*
 * Reacts to a pick in BillPaymentFragment's filter spinner by storing the chosen filter id and
 * asking the fragment to fetch the matching billers.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import app.bills.BillRequest;

public final class CategorySelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final BillPaymentFragment billFragment;

    public CategorySelectListener(BillPaymentFragment fragment) {
        this.billFragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            billFragment.selectedFilterId = billFragment.filterList.get(position).getId();
            // The request combines the new filter id with the fragment's categoryId. The
            // "FetchBillService" name tells the fragment's response handling which reply it is.
            billFragment.sendRequest(billFragment.getActivity(), new BillRequest(billFragment.getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers).buildBillersRequest(billFragment.selectedFilterId, billFragment.categoryId), billFragment.getString(R.string.please_wait), "FetchBillService");
        } else {
            // Position 0 clears the filter id without sending a request, so the biller list stays
            // as last loaded.
            billFragment.selectedFilterId = "";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
