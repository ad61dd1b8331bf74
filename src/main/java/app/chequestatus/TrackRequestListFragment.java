/*
 * Shows the requests stored on the UserModel singleton in two tabs, open and closed, for the
 * request type held in type, which defaults to "ChequeBook". The type picks the toolbar title and
 * is passed to each TrackRequestFragment page. Each page receives its own filtered list. The
 * shared list is read once, when the view is created, so the tabs show whatever UserModel holds at
 * that moment, such as the list TrackRequestFragment2 stores after a successful fetch.
 */
package app.chequestatus;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.accounts.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.navigation.NavigationDetailsActivity;
import com.misanor.rscb.navigation.model.TrackRequestModal;

import java.util.ArrayList;
import java.util.Objects;

public final class TrackRequestListFragment extends Fragment {
    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Resources resources;
    /**
     * Compared case-sensitively with "ChequeBook" and "DebitCard"; any other value leaves the
     * toolbar title unchanged but is still passed to both pages.
     */
    public String type = "ChequeBook";

    @SuppressLint("ValidFragment")
    public TrackRequestListFragment() {

    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_track_request_list, container, false);
        resources = getResources();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);

        // The result of getActivity() must be a NavigationDetailsActivity for the cast; requireNonNull
        // throws if it is null.
        if (type != null && type.equals("ChequeBook")) {
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.track_request_cheque_book));
        } else if (type != null && type.equals("DebitCard")) {
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.track_request_atm_debit_card));
        }


        // The adapter is set before the tab layout is linked, so the tabs are built from its two
        // pages.
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    private void setUpViewPager(ViewPager viewPager) {
        // Child fragment manager, so both pages belong to this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        // Open tab first, closed tab second; add order sets tab order.
        String title = resources.getString(R.string.open_track_request);
        // Both tabs take UserModel's list and the same type; the first keeps the open requests,
        // the second the rest.
        adapter.addFragment(new TrackRequestFragment(filterByStatus(UserModel.getInstance().getTrackRequests(), true), type), title);
        title = resources.getString(R.string.close_track_request);
        adapter.addFragment(new TrackRequestFragment(filterByStatus(UserModel.getInstance().getTrackRequests(), false), type), title);
        viewPager.setAdapter(adapter);
    }

    /**
     * Builds a new list and leaves the source list unchanged.
     */
    private ArrayList<TrackRequestModal> filterByStatus(ArrayList<TrackRequestModal> requests, boolean open) {
        ArrayList<TrackRequestModal> filtered = new ArrayList<>();
        for (TrackRequestModal request : requests) {
            // A request is open when its status equals "Open" ignoring case, and comparing that
            // with open puts each request in exactly one tab. Statuses "OPEN", "Closed" and null
            // give one open and two closed, since equalsIgnoreCase returns false for null.
            if ("Open".equalsIgnoreCase(request.getStatus()) == open) {
                filtered.add(request);
            }
        }
        return filtered;
    }
}
