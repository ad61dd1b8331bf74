/*
 * Hosts a two-tab pager for one bill category. The category id and name come from the arguments.
 * The toolbar title is set to the name, and both values are forwarded to the first tab,
 * BillPayFragment. The second tab, RecentPaymentsFragment, gets no arguments.
 */
package app.bbps.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import app.bbps.ui.TabPagerAdapter;

import java.util.Objects;

public final class BillPayTabsFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Both values are null when the arguments or their keys are missing, and that null then
     * reaches the toolbar title and the first tab.
     */
    public String selectedCategoryId;
    public String selectedCategoryName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            selectedCategoryId = arguments.getString("selectedCategoryId");
            selectedCategoryName = arguments.getString("selectedCategoryName");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        rootView = i.inflate(R.layout.bill_pay_inner_page, c, false);
        getResources();
        tabLayout = rootView.findViewById(R.id.tabs);
        TextView tvBadgeCount = rootView.findViewById(R.id.tv_badge_count);
        viewPager = rootView.findViewById(R.id.container);
        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(selectedCategoryName);
        // The child fragment manager keeps the tab fragments nested under this fragment's
        // lifecycle.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 0);
        // A new Bundle carries only the two category values, not every argument this fragment got.
        Bundle bundle = new Bundle();
        bundle.putString("selectedCategoryId", selectedCategoryId);
        bundle.putString("selectedCategoryName", selectedCategoryName);
        BillPayFragment cardsFragment = new BillPayFragment();
        cardsFragment.setArguments(bundle);
        // The order of addFragment calls sets the tab order, so Pay Bill is the first tab.
        pagerAdapter.addFragment(cardsFragment, "Pay Bill");
        pagerAdapter.addFragment(new RecentPaymentsFragment(), "Recent Payments");
        viewPager.setAdapter(pagerAdapter);
        // Links the TabLayout to the pager so tapping a tab and swiping stay in step.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
