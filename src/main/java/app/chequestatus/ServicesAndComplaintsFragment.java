/*
 * Entry screen listing two choices, request handling and complaint handling, in a vertical
 * RecyclerView through ServicesAdapter. It sets the host activity's toolbar title and hands the
 * activity to the adapter as its TagListener. The activity must therefore be both a
 * NavigationDetailsActivity and a ServicesAdapter.TagListener. The titles are fixed resources,
 * rebuilt each time the view is created.
 */
package app.chequestatus;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.ServicesAdapter;

import com.misanor.rscb.R;
import com.misanor.rscb.navigation.NavigationDetailsActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class ServicesAndComplaintsFragment extends Fragment {
    public RecyclerView recyclerView;
    public Resources resources;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_services_and_complaints, container, false);
        // Looked up in the freshly inflated layout, before the adapter and layout manager are set
        // on it.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        resources = getResources();

        ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.services_complaints_toolbar_title));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<String> titles = new ArrayList<>();
        // Row order is fixed: the request entry first, the complaint entry second.
        titles.add(resources.getString(R.string.raise_track_request));
        titles.add(resources.getString(R.string.raise_track_complaints));
        // The label tells this list apart from the "RaiseRequest" and "TrackRequest" lists built
        // with the same adapter class.
        ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), "ServicesAndComplaints", titles);
        // The result of getActivity() must implement ServicesAdapter.TagListener, or this cast throws
        // ClassCastException.
        servicesAdapter.listener = (ServicesAdapter.TagListener) getActivity();
        // The listener is set before the adapter is attached, so it is in place before any row is
        // shown.
        recyclerView.setAdapter(servicesAdapter);

        return rootView;
    }

}
