package dashboard;

import androidx.viewpager.widget.ViewPager;

/**
 * Every callback has an empty body, so attaching this listener changes nothing.
 */
public final class NoOpPageChangeListener implements ViewPager.j {
    @Override // androidx.viewpager.widget.ViewPager.j
    public final void a(float f, int i, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.j
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.j
    public final void onPageSelected(int i) {
    }
}
