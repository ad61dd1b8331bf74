/*
 * Shows the bill-reminder screen as two swipeable tabs, Add Reminder and Manage Reminder, held in
 * a ViewPager that is built in onCreateView. The toolbar title is set through the BBPSActivity
 * host, so this fragment must be attached to one.
 */
package app.bbps.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bbps.ui.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;

import java.util.Objects;

public final class BillReminderFragment extends Fragment {


    public View rootView;
    public Resources resources;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState)
    {
        rootView = inflater
                .inflate(R.layout.fragment_bbps_reminder,
                        container, false);

        resources = getResources();
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.container);

        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_bill_reminder));
        setupAdapter(viewPager);
        // Runs after the adapter is set, so the TabLayout builds one tab per page from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    private void setupAdapter(ViewPager viewPager) {

        // The child fragment manager is used so that the tab fragments are owned by this fragment
        // rather than by the activity.
        TabPagerAdapter adapter =
                new TabPagerAdapter(
                        getChildFragmentManager(), 0);

        adapter.addFragment(new AddReminderFragment(),
                "Add Reminder");
        adapter.addFragment(new ManageReminderFragment(),
                "Manage Reminder");

        viewPager.setAdapter(adapter);
    }

}
