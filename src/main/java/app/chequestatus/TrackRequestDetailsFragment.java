/*
 * Shows a read-only list of label and value rows for one tracked cheque book or debit card
 * request. onCreate takes the tag and the serialized request model from the fragment arguments.
 * onCreateView uses the tag to set the host activity's toolbar title, then fills a vertical
 * RecyclerView with the rows from getDetails. Any tag other than ChequeBook or DebitCard leaves
 * the title unchanged and gives an empty list.
 */
package app.chequestatus;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.TrackDetailsAdapter;
import com.misanor.jkgb.navigation.model.TrackDetailsModel;
import com.misanor.rscb.R;
import com.misanor.rscb.navigation.NavigationDetailsActivity;
import com.misanor.rscb.navigation.model.TrackRequestModal;

import java.util.ArrayList;
import java.util.Objects;

public final class TrackRequestDetailsFragment extends Fragment {

    public Resources resources;
    public String trackTag;
    public TrackRequestModal request;
    public RecyclerView rvTrackDetails;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments with TrackRequestTag and TrackRequestModel are required. Without them both
        // fields stay null, and getDetails dereferences both without a check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            trackTag = bundle.getString("TrackRequestTag");
            request = (TrackRequestModal) bundle.getSerializable("TrackRequestModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_track_request_details, container, false);
        resources = getResources();
        rvTrackDetails = rootView.findViewById(R.id.rv_acc_details);

        // The host must be a NavigationDetailsActivity, since the activity is cast to it to set
        // the title.
        if (trackTag != null && trackTag.equals("ChequeBook")) {
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.track_request_cheque_book));
        } else if (trackTag != null && trackTag.equals("DebitCard")) {
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.track_request_atm_debit_card));
        }

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        rvTrackDetails.setLayoutManager(manager);
        // The rows are built once, when the view is created, and handed to the adapter.
        TrackDetailsAdapter acceptedAdapter = new TrackDetailsAdapter(getActivity(), getDetails());
        rvTrackDetails.setAdapter(acceptedAdapter);

        return rootView;
    }

    /**
     * Builds the rows in display order. ChequeBook gets six: reference id, created on, account
     * number, book type, number of leaves and status. DebitCard gets five: reference id, created
     * on, account number, card number and status.
     */
    private ArrayList<TrackDetailsModel> getDetails() {
        ArrayList<TrackDetailsModel> accRequestDetails = new ArrayList<>();

        if (trackTag.equals("ChequeBook")) {
            accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_reference_id), request.getReferenceId()));
            // A null date shows as N/A, while reference id and status are passed through even when
            // null.
            accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_created_on), request.getDate() == null ? "N/A" : request.getDate()));
            // Each of these getters is wrapped so that a null result or any exception still adds
            // its row with N/A, keeping the row count fixed.
            try {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_account_number), request.getAcctNo() == null ? "N/A" : request.getAcctNo()));
            } catch (Exception e) {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_account_number), "N/A"));
            }
            try {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.book_type), request.getBookType() == null ? "N/A" : request.getBookType()));
            } catch (Exception e) {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.book_type), "N/A"));
            }
            try {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_number_of_leaves), request.getNoOfLeaves() == null ? "N/A" : request.getNoOfLeaves()));
            } catch (Exception e) {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_number_of_leaves), "N/A"));
            }
            // Status is added last for both tags, so it is always the final row.
            accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_status), request.getStatus()));
        } else if (trackTag.equals("DebitCard")) {
            accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_reference_id), request.getReferenceId()));
            accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_created_on), request.getDate() == null ? "N/A" : request.getDate()));
            try {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_account_number), request.getAcctNo() == null ? "N/A" : request.getAcctNo()));
            } catch (Exception e) {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_account_number), "N/A"));
            }
            try {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.debit_card_number), request.getCardNum() == null ? "N/A" : request.getCardNum()));
            } catch (Exception e) {
                accRequestDetails.add(new TrackDetailsModel(getString(R.string.debit_card_number), "N/A"));
            }
            accRequestDetails.add(new TrackDetailsModel(getString(R.string.str_status), request.getStatus()));
        }

        return accRequestDetails;
    }
}
