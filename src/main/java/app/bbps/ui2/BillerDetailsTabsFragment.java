/*
 * Shows biller details as two swipeable tabs, Pay Bill and Recent Payments. onCreate reads the
 * biller list from the 'dynamicData' argument. onCreateView inflates the layout and sets the host
 * activity's toolbar title. It then passes that same list in a new bundle to the Pay Bill page
 * before binding the tabs to the pager.
 */
package app.bbps.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import app.bbps.ui.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class BillerDetailsTabsFragment extends Fragment {
	public Resources resources;
	public View rootView;
	public TabLayout tabLayout;
	public ViewPager viewPager;
	public ArrayList<PayBillDetailsModel> billers;
	public Bundle arguments;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getArguments().getString("flowIdentifier");
			// The cast is unchecked. Without arguments, billers stays null, and that null is what
			// goes into the Pay Bill page's bundle.
			this.billers = (ArrayList) getArguments().getSerializable("dynamicData");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bbps_reminder, container, false);
		resources = getResources();
		tabLayout = rootView.findViewById(R.id.tabs);
		viewPager = rootView.findViewById(R.id.container);
		((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_biller_details));
		// Page order follows the order of the addFragment calls: index 0 is Pay Bill and index 1
		// is Recent Payments. The child fragment manager keeps the pages scoped to this fragment.
		final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 0);
		arguments = new Bundle();
		arguments.putSerializable("dynamicData", this.billers);
		final PayBillFragment payBillFragment = new PayBillFragment();
		payBillFragment.setArguments(arguments);
		tabPagerAdapter.addFragment(payBillFragment, "Pay Bill");
		tabPagerAdapter.addFragment(new RecentPaymentsFragment2(), "Recent Payments");
		viewPager.setAdapter(tabPagerAdapter);
		tabLayout.setupWithViewPager(this.viewPager);
		return rootView;
	}
}
