/*
 * Shows a two-tab complaints screen, Raise Complaint and Track Complaint, in one of two setups
 * chosen by variant. Variant 0 uses fragment_bbps_reminder, titles a BBPSActivity host and raises
 * complaints through BillPaymentFragment. Any other value uses the KDCC layout, a KDCCBBPSActivity
 * host and RaiseComplaintFragment. onCreateView runs a fixed order: inflate, find the tabs and
 * pager, set the title, attach the adapter, then link the tabs to the pager. The variant is saved
 * in the instance state and restored in onCreate, so a recreated fragment keeps its setup.
 */
package app.bbps.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bbps.kdcc.RaiseComplaintFragment;
import app.bbps.kdcc.TrackComplaintFragment;
import app.bbps.ui.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;

import java.util.Objects;

public final class ComplaintFragment
        extends Fragment {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both branches run the same steps and differ only in the layout inflated; the helpers
        // below switch on variant again.
        switch (variant) {

            case 0:
                rootView = inflater.inflate(R.layout.fragment_bbps_reminder, container, false);
                setupViews(rootView);
                setTitle();
                // The adapter must be set before setupWithViewPager so that the tabs are built
                // from its pages.
                setupAdapter(viewPager);
                tabLayout.setupWithViewPager(viewPager);

                break;
            default:
                rootView = inflater.inflate(R.layout.fragment_bbps_kdcc_reminder, container, false);
                setupViews(rootView);
                setTitle();
                setupAdapter(viewPager);
                tabLayout.setupWithViewPager(viewPager);
                break;
        }

        return rootView;
    }

    private void setupViews(View rootView) {
        Resources resources = getResources();
        // Both cases look up the same ids, which works only because each layout defines both tabs
        // and container.
        switch (variant) {
            case 0:
                tabLayout = rootView.findViewById(R.id.tabs);
                viewPager = rootView.findViewById(R.id.container);

                break;
            default:
                tabLayout = rootView.findViewById(R.id.tabs);
                viewPager = rootView.findViewById(R.id.container);
                break;
        }
    }

    /**
     * 0 selects the BBPSActivity setup and every other value selects the KDCC one. It must be set
     * before onCreateView runs.
     */
    public int variant;

    /** The framework recreates the fragment through this constructor; onCreate restores the variant. */
    public ComplaintFragment() {
    }

    /**
     * Chooses the setup when the fragment is first created. The value survives recreation only
     * through onSaveInstanceState.
     */
    public ComplaintFragment(int variant) {
        this.variant = variant;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state. onCreate runs before onCreateView, so the
        // restored variant still picks the matching layout and host type.
        if (savedInstanceState != null) {
            variant = savedInstanceState.getInt("variant");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("variant", variant);
    }

    private void setTitle() {

        // Casts to the host activity type for the variant; a host of the other type fails the
        // cast.
        switch (variant) {
            case 0:
                ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Complaints");
                break;
            default:
                ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Complaints");
                break;
        }
    }

    private void setupAdapter(ViewPager viewPager) {

        switch (variant) {
            case 0:
                // The second constructor argument differs by variant: 0 here and 1 in the KDCC
                // branch.
                TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), 0);
                adapter.addFragment(new BillPaymentFragment(), "Raise Complaint");
                adapter.addFragment(new TrackComplaintFragment(), "Track Complaint");
                viewPager.setAdapter(adapter);
                break;

            default:
                //For KDCC
                TabPagerAdapter adpt = new TabPagerAdapter(getChildFragmentManager(), 1);
                adpt.addFragment(new RaiseComplaintFragment(), "Raise Complaint");
                adpt.addFragment(new TrackComplaintFragment(), "Track Complaint");
                viewPager.setAdapter(adpt);
                break;
        }

    }

}
