/*
 * Supplies four onboarding pages to a pager. Each page is an inflated layout whose title comes
 * from one of four string resources read once in the constructor. instantiateItem builds a page on
 * demand and adds it to the container it is given.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kj119039.app.R;

import app.util.ResultCallback;
import pager.PagerDataSource;

public class OnboardingPagerAdapter extends PagerDataSource {
    public Context context;
    public LayoutInflater inflater;
    public ImageView imageView;
    public TextView textView;
    /**
     * Read in the constructor, so they use the context's language at creation time and do not
     * change afterwards.
     */
    public String screenTitle1, screenTitle2, screenTitle3, screenTitle4;
    public ResultCallback callback;

    public OnboardingPagerAdapter(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        this.screenTitle1 = this.context.getString(R.string.pager_adapter_screen_1);
        this.screenTitle2 = this.context.getString(R.string.pager_adapter_screen_2);
        this.screenTitle3 = this.context.getString(R.string.pager_adapter_screen_3);
        this.screenTitle4 = this.context.getString(R.string.pager_adapter_screen_4);
    }

    /**
     * One page per screen title.
     */
    @Override
    public int getCount() {
        // Must stay equal to the length of the titles array built in instantiateItem, or a
        // position past the array will be requested.
        return 4;
    }

    /**
     * Inflates a page showing the title of its screen and adds it to the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.onboarding_pager_page, container, false);
        // These fields are overwritten for every page created, so they refer to the most recently
        // built page, not necessarily the one on screen.
        imageView = page.findViewById(R.id.onboarding_pager_page_image);
        textView = page.findViewById(R.id.onboarding_pager_page_title);
        // position indexes this array directly: 0 to 3 are valid, and any other value throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = {screenTitle1, screenTitle2, screenTitle3, screenTitle4};
        textView.setText(titles[position]);
        // The page is added to the container here and also returned to the caller.
        container.addView(page);
        return page;
    }
}
