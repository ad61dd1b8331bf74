/*
 * Displays a list of request records in a vertical RecyclerView and passes flowId on to the
 * adapter. When the list is null or empty it shows an error text instead. The records arrive
 * through the two-argument constructor or the public requests field.
 */
package app.chequestatus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.navigation.model.TrackRequestModal;

import java.util.ArrayList;

import app.lists.TrackRequestsAdapter;

/**
 * Shows a list of tracked requests, or an error text when there are none.
 */

public final class TrackRequestFragment extends Fragment {

    public TextView errorText;

    public RecyclerView recyclerView;

    public ArrayList<TrackRequestModal> requests;
    public String flowId;

    public View rootView;

    /**
     * Leaves requests null, so unless the field is assigned before onCreateView, this fragment
     * shows the error text.
     */
    public TrackRequestFragment() {
    }

    /**
     * Fields set here are not restored when Android recreates the fragment through the no-argument
     * constructor, and the recreated fragment then shows the error text.
     */
    @SuppressLint("ValidFragment")
    public TrackRequestFragment(ArrayList<TrackRequestModal> requests, String flowId) {
        this.requests = requests;
        this.flowId = flowId;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle aBundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_open_close_track_request, viewGroup, false);
        getResources();
        recyclerView =  rootView.findViewById(R.id.recycler_view);
        errorText = rootView.findViewById(R.id.tv_error);
        // Null and empty lists take the same branch, and exactly one of the two views is visible
        // either way.
        if (requests != null && !requests.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            getActivity();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            TrackRequestsAdapter requestsAdapter = new TrackRequestsAdapter(getActivity(), requests, flowId);
            recyclerView.setAdapter(requestsAdapter);
        } else {
            errorText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }
}
