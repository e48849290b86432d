/*
 * Watches the app bar's vertical offset and logs a show message through ToastUtils when the bar is
 * fully collapsed and a hide message when it leaves that state. The scroll range is read once and
 * cached, and optionShown makes the hide message fire only once per departure.
 */
package app.listeners;

import com.google.android.material.appbar.AppBarLayout;

import zentalio.kajabiapp.activities.TestActivity;
import app.util.ToastUtils;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final TestActivity activity;
    public int scrollRange;
    public boolean optionShown;

    public AppBarOffsetListener(TestActivity activity) {
        this.activity = activity;
        this.optionShown = false;
        this.scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) { scrollRange = appBarLayout.getTotalScrollRange(); }
        // Fully collapsed means the offset equals minus the range: with a range of 300, an offset
        // of -300 gives 0 and takes this branch on every such callback.
        if ((scrollRange + verticalOffset) == 0) {
            optionShown = true;

            ToastUtils.logIfThrowable("Show Option");
        } else if (optionShown) {
            optionShown = false;

            ToastUtils.logIfThrowable("Hide Option");
        }
    }
}
