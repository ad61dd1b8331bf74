/*
 * Builds a dashboard with a tab strip over a ViewPager whose adapter holds a single page, a
 * KdccBillerFragment titled "Instant Pay". onCreateView inflates the layout, looks up the views,
 * makes this fragment the click listener for the add-reminder and pending-bills layouts, and sets
 * the host activity's toolbar title. The adapter uses the child fragment manager, so the tab
 * fragment is nested inside this fragment.
 */
package app.bbps.kdcc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bbps.ui.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;

import java.util.Objects;

/**
 * The dashboard fragment hosting the KDCC BBPS tabs.
 */
public final class BbpsDashboardFragment extends Fragment implements View.OnClickListener
{

    /** the viewPager. */
	public ViewPager viewPager;

    public Resources resources;

    public TabLayout tabLayout;

    public ConstraintLayout addReminderLayout;
    public ConstraintLayout pendingBillsLayout;

    public View rootView;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_kdcc_bbpsdashboard, container, false);


        resources = this.getResources();

        tabLayout = rootView.findViewById(R.id.tabs);


        addReminderLayout = rootView.findViewById(R.id.cl_add_reminder);
        pendingBillsLayout = rootView.findViewById(R.id.cl_pending_bills);

        TextView badgeCount = rootView.findViewById(R.id.tv_badge_count);

        /* Finding the views. */
        viewPager = rootView.findViewById(R.id.container);


        addReminderLayout.setOnClickListener(this);
        pendingBillsLayout.setOnClickListener(this);

        // Throws NullPointerException when the fragment is not attached; the cast that follows
        // also requires the host to be a KDCCBBPSActivity.
        Objects.requireNonNull(getActivity());
        ((KDCCBBPSActivity)getActivity()).setToolbarTitle(resources.getString(R.string.bbps_header_title));

        /* Binding the fragment to the viewPaager. */
        TabPagerAdapter tabs=new TabPagerAdapter(getChildFragmentManager(), 1);

        // Only one page is added, so the pager and the tab strip each show a single entry.
        tabs.addFragment(new KdccBillerFragment(),"Instant Pay");

        // The adapter is attached before the tab layout is linked below, so the TabLayout can
        // build its tabs from the adapter's page titles.
        viewPager.setAdapter(tabs);

        /* Binding the fragment to the tablayout. */
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View view)
    {
        // Dispatches on the clicked view's id; the two cases match the layouts registered in
        // onCreateView.
        switch(view.getId())
        {
            case R.id.cl_add_reminder:
                break;

            case R.id.cl_pending_bills:
                break;

        }
    }
}
