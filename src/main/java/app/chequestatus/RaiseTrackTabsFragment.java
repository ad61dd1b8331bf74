/*
 * Hosts two tabs in a ViewPager whose pages depend on the tag string given at construction. The
 * request tag gives RaiseRequestFragment and TrackRequestFragment2; the complaint tag gives
 * ComplaintSelectionFragment and TrackComplaintFragment. The same tag picks the host activity's
 * toolbar title. The tag is written to the saved state and read back in onCreate, which runs
 * before onCreateView reads it.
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
import androidx.viewpager.widget.ViewPager;

import app.accounts.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.navigation.NavigationDetailsActivity;

import java.util.Objects;

public final class RaiseTrackTabsFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Resources resources;
    /**
     * Null after the empty constructor until onCreate restores it; always compared ignoring case
     * against string resources.
     */
    public String tag;

    /**
     * Needed so the system can recreate the fragment without arguments.
     */
    public RaiseTrackTabsFragment() {
    }

    @SuppressLint("ValidFragment")
    public RaiseTrackTabsFragment(String tag) {
        this.tag = tag;
    }

    /** A fragment recreated through the empty constructor takes its tag back from the saved state. */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("tag");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "tag", the key onCreate reads back.
        outState.putString("tag", tag);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_raise_track_request, container, false);
        resources = getResources();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);

        // A null tag, or one matching neither resource, leaves the toolbar title unchanged.
        if (tag != null && tag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.raise_track_request_toolbar_title));
        } else if (tag != null && tag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))){
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.raise_track_complaint_toolbar_title));
        }

        // setUpViewPager reads tag without a null test, so tag must be set by this point.
        setUpViewPager(viewPager);
        // Linked after setUpViewPager has set the adapter, so the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }


    private void setUpViewPager(ViewPager viewPager) {
        String title;
        // Child fragment manager, so the pages belong to this fragment rather than the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        if (tag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {
            title = resources.getString(R.string.raise_request_fragment_title);
            adapter.addFragment(new RaiseRequestFragment(), title);
            title = resources.getString(R.string.track_request_fragment_title);
            adapter.addFragment(new TrackRequestFragment2(), title);
        } else if (tag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))) {
            title = resources.getString(R.string.raise_complaint_fragment_title);
            adapter.addFragment(new ComplaintSelectionFragment(), title);
            title = resources.getString(R.string.track_complaint_fragment_title);
            adapter.addFragment(new TrackComplaintFragment(), title);
        }
        viewPager.setAdapter(adapter);

    }

}
