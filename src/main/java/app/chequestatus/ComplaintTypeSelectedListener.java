/*
 * Reacts to a choice in the complaint-type spinner. Position 0 is the placeholder, and choosing it
 * resets the sub-type spinner to its fixed resource list. Any other choice stores the type on the
 * fragment and asks the server for the matching sub-areas through the fragment's sendRequest, so
 * the fragment handles the reply.
 */
package app.chequestatus;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import request.ServiceRequest;
import session.SessionStore;

import org.json.JSONObject;

/**
 * Listener for the complaint-type spinner of ComplaintSelectionFragment.
 */
public final class ComplaintTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ComplaintSelectionFragment fragment;

    public ComplaintTypeSelectedListener(ComplaintSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            fragment.setSpinnerItems(fragment.complaintSubTypeSpinner, fragment.resources.getStringArray(R.array.str_complaint_sub_type));
        } else {
            // The spinner text is sent as the transaction id, along with whatever category the
            // fragment holds at this moment.
            String mTxnId = fragment.complaintTypeSpinner.getSelectedItem().toString();
            fragment.complaintType = mTxnId;
            ServiceRequest serviceRequest = new ServiceRequest(fragment.getActivity(), BaseRequest.SubAction.GetInsSubArea, BaseRequest.Action.GetInsSubArea);
            String mobileNo = SessionStore.getInstance().getValue("FKDC");
            JSONObject object = serviceRequest.buildInsSubAreaRequest(mobileNo, mTxnId, fragment.category);
            // The empty message and the GetInsSubArea tag are passed on to the fragment's
            // sendRequest as they are.
            fragment.sendRequest(fragment.getActivity(), object, "", "GetInsSubArea");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
