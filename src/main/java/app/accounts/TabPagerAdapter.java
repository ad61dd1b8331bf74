/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists filled by
 * addFragment, serving each page and its title by position.
 */
package app.accounts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
        
        public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        public final ArrayList<String> titles = new ArrayList<String>();
        
        public TabPagerAdapter(FragmentManager fm) {
              super(fm);
        }
        
        /**
         * Appending to both lists together keeps titles.get(i) paired with fragments.get(i);
         * getCount is the size of the fragment list.
         */
        public void addFragment(Fragment fragment, String title) {
              fragments.add(fragment);
              titles.add(title);
        }
        
        @Override
        public int getCount() {
              return fragments.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
              return titles.get(position);
        }
        
        @Override
        public Fragment getItem(int position) {
              return fragments.get(position);
        }
        
        
}
