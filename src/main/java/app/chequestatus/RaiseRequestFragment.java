/*
 * Shows a fixed vertical list of five service titles taken from string resources, rendered by
 * ServicesAdapter with the "RaiseRequest" label. Nothing is fetched, and the list is rebuilt each
 * time the view is created. It is one of the two pages RaiseTrackTabsFragment puts in its pager
 * for the request tag.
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

import java.util.ArrayList;

public final class RaiseRequestFragment extends Fragment {
    public RecyclerView recyclerView;
    public Resources resources;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_raise_request, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Read after inflation, while the fragment is attached; getResources needs an attached
        // fragment.
        resources = getResources();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Add order sets the row order shown by the adapter.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(resources.getString(R.string.cheque_book_services));
        titles.add(resources.getString(R.string.generate_Reset_debit_card_pin));
        titles.add(resources.getString(R.string.hotlist_debit_card));
        titles.add(resources.getString(R.string.request_atm_debit_card));
        titles.add(resources.getString(R.string.request_for_nominee_updation));
        // This package builds the same adapter with "ServicesAndComplaints" and "TrackRequest" as
        // well; the label and titles are the only arguments that differ. Unlike
        // ServicesAndComplaintsFragment, no TagListener is assigned here.
        ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), "RaiseRequest", titles);
        recyclerView.setAdapter(servicesAdapter);

        return rootView;
    }
}
