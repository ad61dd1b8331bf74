/*
 * Hosts a tab strip and pager holding a single "Pay Bill" page, a KdccBillPayFragment. The
 * selected category ID and name are passed from this fragment's arguments to that page, and the
 * name becomes the toolbar title.
 */
package app.bbps.kdcc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;

import app.bbps.ui.TabPagerAdapter;

public final class BillPayTabsFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String categoryId;
    public String categoryName;

    /**
     * Without arguments, both category fields stay null, so the toolbar title and the child page's
     * arguments are null too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("selectedCategoryId");
            categoryName = getArguments().getString("selectedCategoryName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bill_pay_kdcc_inner_page, container, false);

        getResources();
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.container);

        // The host must be a KDCCBBPSActivity, or this cast fails.
        KDCCBBPSActivity commonActivity = (KDCCBBPSActivity) getActivity();
        assert commonActivity != null;
        commonActivity.setToolbarTitle(this.categoryName);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * The child page gets a new bundle holding copies of both category strings. Using the child
     * fragment manager makes the page belong to this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), TabLayout.MODE_FIXED);
        Bundle bundle = new Bundle();
        bundle.putString("selectedCategoryId", categoryId);
        bundle.putString("selectedCategoryName", categoryName);
        // Add Fragments here and names
        KdccBillPayFragment billPayFragment = new KdccBillPayFragment();
        billPayFragment.setArguments(bundle);
        adapter.addFragment(billPayFragment, "Pay Bill");

        viewPager.setAdapter(adapter);

    }
}
