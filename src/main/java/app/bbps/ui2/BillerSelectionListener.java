/*
 * Handles choices in the complaint-type spinner of a BillPaymentFragment. It writes the chosen
 * type back to that fragment and, for "Biller", asks for biller categories through the fragment's
 * sendRequest.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.bills.BillRequest;
import session.SessionStore;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

/**
 * Stores the selected type and requests the biller categories when "Biller" is selected.
 */
public final class BillerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final BillPaymentFragment fragment;

    public BillerSelectionListener(BillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        // position indexes complaintTypes directly, so the array must match the spinner's entries
        // one for one.
        fragment.selectedComplaintType = fragment.complaintTypes[position];

        // The match ignores case. Any other type is only stored and sends nothing. The category
        // request is built from the session value stored under "FKDC".
        if (fragment.selectedComplaintType.equalsIgnoreCase("Biller")) {
            fragment.sendRequest(fragment.getActivity(),
                    new BillRequest(fragment.getActivity(), BaseRequest.SubAction.FetchBillService,
                            BaseRequest.Action.GetBillerCategories).buildCategoriesRequest(SessionStore.getInstance().getValue("FKDC")),
                    fragment.getString(R.string.please_wait),
                    "GetBillercategoryService");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
