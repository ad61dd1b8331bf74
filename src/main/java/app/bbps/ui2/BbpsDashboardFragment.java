/*
 * Builds the bill-payment dashboard: a tab strip over a ViewPager with two child pages, plus two
 * tappable panels. The panels open the reminder screen and the pending-bills screen in the
 * activity's bbps_container. onCreateView sets the host's toolbar title, registers this fragment
 * as the click listener for both panels, and links the pager to the tabs. onClick then routes each
 * click by its view id.
 */
package app.bbps.ui2;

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
import navigation.FragmentNavigator;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;

import java.util.Objects;

public final class BbpsDashboardFragment extends Fragment
        implements View.OnClickListener {
    public Resources resources;
    public View rootView;
    public TabLayout tabs;
    public ViewPager viewPager;
    /**
     * Both panels share this fragment as their listener, so onClick must tell them apart by view
     * id.
     */
    public ConstraintLayout addReminderLayout, pendingBillsLayout;


    public BbpsDashboardFragment() {
        // Required empty public constructor
    }

    /**
     * The host must be a BBPSActivity, or the toolbar-title cast throws ClassCastException.
     * requireNonNull throws if getActivity() returns null.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {


        rootView = layoutInflater.inflate(R.layout.fragment_bbpsdashboard, viewGroup, false);
        resources = getResources();

        tabs = rootView.findViewById(R.id.tabs);
        addReminderLayout = rootView.findViewById(R.id.cl_add_reminder);
        pendingBillsLayout = rootView.findViewById(R.id.cl_pending_bills);
        TextView tvPendingBadge = rootView.findViewById(R.id.tv_badge_count);

        viewPager = rootView.findViewById(R.id.container);

        addReminderLayout.setOnClickListener(this);
        pendingBillsLayout.setOnClickListener(this);

        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_header_title));

        // The child fragment manager is used because the pages belong to this fragment, not
        // directly to the activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 0);
        // Pages appear in the order they are added: the instant-pay page first, then the
        // registered-pay page.
        pagerAdapter.addFragment(new BbpsHomeFragment(), "Instant Pay");
        pagerAdapter.addFragment(new BbpsConfirmFragment(), "Registered Pay");
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the pager's adapter, so adding, removing or reordering pages
        // above changes the tabs as well.
        tabs.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public final void onClick(View v) {

        v.getId();
        // Each panel shows a newly created fragment in bbps_container through FragmentNavigator;
        // clicks on any other view do nothing. getActivity() must be non-null when a click
        // arrives.
        if (v.getId() == R.id.cl_add_reminder) {
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new BillReminderFragment(), R.id.bbps_container, null);
        } else if (v.getId() == R.id.cl_pending_bills) {
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new PendingBillsFragment(), R.id.bbps_container, null);
        }

    }


}
