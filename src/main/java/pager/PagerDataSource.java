/*
 * Provides the view handling for a view-based ViewPager adapter; subclasses still supply the page
 * count and instantiateItem.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the onboarding pager's data source: a ViewPager adapter whose pages are views added to
 * the pager and removed when they leave it.
 */
public abstract class PagerDataSource extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity check, so a subclass's instantiateItem must return the very view it
        // added to the container.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
