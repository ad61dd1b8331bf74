/*
 * Reconfigures RaiseComplaintFragment for the chosen participation type. It always records the
 * type. For Biller it loads the biller reasons into the reason spinner, shows the three biller
 * rows, hides the agent row, clears the description and requests the biller categories. For Agent
 * it loads the agent reasons and shows only the agent row. ComplaintReasonSelectListener and
 * SubmitComplaintClickListener branch on the same participationType, so this choice decides which
 * reasons and request fields apply.
 */
package app.bbps.kdcc;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import app.bills.BillRequest;
import session.SessionStore;

public final class ParticipationSelectListener implements AdapterView.OnItemSelectedListener {
    public final RaiseComplaintFragment owner;

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view,
                                     int position,
                                     long id) {

        // Unlike the other spinner listeners there is no position check, so index 0 also
        // overwrites participationType; a value that is neither Biller nor Agent leaves the form
        // rows as they were.
        owner.participationType = owner.participationOptions[position];

        if (owner.participationType.equalsIgnoreCase("Biller")) {
            owner.populateSpinner(owner.reasonSpinner, owner.billerReasons);

            owner.billerCategoryRow.setVisibility(View.VISIBLE);
            owner.billerLocationRow.setVisibility(View.VISIBLE);
            owner.billerRow.setVisibility(View.VISIBLE);
            owner.agentRow.setVisibility(View.GONE);
            owner.descriptionEdit.setText("");
            BillRequest billRequest = new BillRequest(owner.getActivity(),
                    BaseRequest.SubAction.FetchBillService,
                    BaseRequest.Action.GetBillerCategories);
            // The mobile number comes from the session store under the key "FKDC", the same key
            // the complaint request uses for mobileNo.
            String mobileNo = SessionStore.getInstance().getValue("FKDC");
            owner.sendRequest(owner.getActivity(), billRequest.buildCategoriesRequest(mobileNo), owner.getString(R.string.please_wait), "GetBillercategoryService");


        } else if (owner.participationType.equalsIgnoreCase("Agent")) {
            owner.populateSpinner(owner.reasonSpinner, owner.agentReasons);

            owner.billerCategoryRow.setVisibility(View.GONE);
            owner.billerLocationRow.setVisibility(View.GONE);
            owner.billerRow.setVisibility(View.GONE);
            owner.agentRow.setVisibility(View.VISIBLE);
            owner.descriptionEdit.setText("");
        }
    }


    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    public ParticipationSelectListener(final RaiseComplaintFragment owner) {
        this.owner = owner;
    }
}
