package pager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the onboarding pager's data source: a ViewPager adapter whose pages are views.
 */
public abstract class PagerDataSource extends PagerAdapter {

    /**
     * The number of onboarding screens.
     */
    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
