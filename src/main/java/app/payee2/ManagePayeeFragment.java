/*
 * Hosts a two-page tabbed screen: one page for adding a payee and one listing payees. onCreateView
 * inflates the layout, fills the view pager through setupViewPager, then links the tab strip to
 * the pager so each tab shows its page's title.
 */
package app.payee2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bbps.ui.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;

public final class ManagePayeeFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public View rootView;

    public ManagePayeeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_manage_payee_new, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        setupViewPager(viewPager);
        // Linking the tabs must follow setAdapter in setupViewPager, since the tab layout builds
        // its tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    // Adds the add-payee and payee-list pages to the view pager.
    private void setupViewPager(ViewPager viewPager) {
        // Pages are added through the child fragment manager, so they belong to this fragment
        // rather than to the activity; the order they are added sets the tab order.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), 0);
        adapter.addFragment(new AddPayeeFragment(), getResources().getString(R.string.str_add_new_payee));
        adapter.addFragment(new FavouritePayeeFragment2(), getResources().getString(R.string.str_payee_list));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
