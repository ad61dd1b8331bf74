/*
 * Reacts to a selection in a complaint-tracking spinner by sending a GetInsSubArea request for the
 * chosen complaint type, which it stores on the fragment as complaintType.
 */
package app.chequestatus;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

import request.ServiceRequest;
import session.SessionStore;

public final class SubAreaSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TrackComplaintFragment target;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 sends nothing and resets the reference-ID spinner to the entries of
        // str_reference_id.
        if (position == 0) {
            this.target.setSpinnerItems(this.target.refIdSpinner, this.target.resources.getStringArray(R.array.str_reference_id));
            return;
        }
        // The type is read from spnComplaintType, not parent, so parent only supplies the
        // position.
        this.target.complaintType = this.target.spnComplaintType.getSelectedItem().toString();
        // The request carries the session's FKDC value together with the fragment's complaintType
        // and category; the fragment's sendRequest also receives an empty string and the action
        // name.
        this.target.sendRequest(this.target.getActivity(), new ServiceRequest(this.target
                .getActivity(), BaseRequest.SubAction.GetInsSubArea, BaseRequest.Action.GetInsSubArea)
                .buildInsSubAreaRequest(SessionStore.getInstance().getValue("FKDC"), this.target.complaintType, this.target.category), "", "GetInsSubArea");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SubAreaSpinnerListener(TrackComplaintFragment fragment) {
        this.target = fragment;
    }
}
