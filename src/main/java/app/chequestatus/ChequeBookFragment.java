/*
 * Builds a three-tab cheque-book screen. It inflates the layout, sets the host activity's toolbar
 * title, fills a pager adapter with request, status-enquiry and stop-cheque pages, and links the
 * tab strip to the pager.
 */
package app.chequestatus;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.navigation.NavigationDetailsActivity;

import java.util.Objects;

import app.accounts.TabPagerAdapter;

public final class ChequeBookFragment extends Fragment
{
    public Resources resources;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_cheque_book, viewGroup, false);
        this.resources = getResources();
        this.viewPager = inflate.findViewById(R.id.viewpager);
        this.tabLayout = inflate.findViewById(R.id.tabs);
        FragmentActivity activity = getActivity();
        // Throws NullPointerException when the fragment is not attached; the cast below also
        // requires the host to be a NavigationDetailsActivity.
        Objects.requireNonNull(activity);
        ((NavigationDetailsActivity) activity).setToolbarTitle(this.resources.getString(R.string.cheque_book_services));
        ViewPager viewPager2 = this.viewPager;
        // The child fragment manager is used because the pages live inside this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        this.pagerAdapter = tabPagerAdapter;
        // Pages are added in tab order: position 0 is the book request, 1 the status enquiry and 2
        // the stop-cheque page.
        tabPagerAdapter.addFragment(new ChequeBookRequestFragment(), this.resources.getString(R.string.book_request_fragment_title));
        this.pagerAdapter.addFragment(new ChequeStatusFragment(), this.resources.getString(R.string.status_enquiry_fragment_title));
        this.pagerAdapter.addFragment(new StopChequeFragment(), this.resources.getString(R.string.stop_cheque_fragment_title));
        viewPager2.setAdapter(this.pagerAdapter);
        // Runs after setAdapter, so the tabs are built from the adapter the pager now holds.
        this.tabLayout.setupWithViewPager(this.viewPager);
        return inflate;
    }
}
