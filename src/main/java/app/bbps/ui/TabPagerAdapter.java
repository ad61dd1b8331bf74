/*
 * FragmentPagerAdapter whose pages and tab titles are built up through addFragment, which appends
 * to two lists kept index for index. getCount follows the fragment list, while getItem and
 * getPageTitle read the same index from their respective lists.
 */
package app.bbps.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    // Adapter mode; all modes currently behave the same.
    public final int mode;
    /**
     * Fragments in page order; each entry pairs with the title at the same index in titles.
     */
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public TabPagerAdapter(FragmentManager fragmentmanager, int mode) {
        super(fragmentmanager);
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
