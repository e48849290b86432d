/*
 * Feeds each AppBarLayout offset change into the ToolbarToParentActivityAppBar it was built with.
 * The activity owns collapsedOffset and collapseAnimator, and this listener fills them in on the
 * first callback. Every offset is then turned into a 0 to 1 value for appBarMoving. The collapsed
 * field records whether the previous callback was fully collapsed, which drives the contracted and
 * expanded calls.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.appbar.AppBarLayout;

import app.animation.AppBarAnimationListener;
import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;

/**
 * Turns the app bar's vertical offset into a collapse fraction from 0 to 1 and reports entering
 * and leaving the collapsed state.
 */
public class AppBarCollapseListener implements AppBarLayout.OnOffsetChangedListener {
    public final ToolbarToParentActivityAppBar toolbar;
    /**
     * True after a fully collapsed callback; it is cleared, together with a call to
     * appBarExpanded, once the offset leaves the end of the range.
     */
    public boolean collapsed;

    public AppBarCollapseListener(ToolbarToParentActivityAppBar toolbar) {
        this.toolbar = toolbar;
        collapsed = false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // -1 means the scroll range is not yet measured. The first callback records it and runs
        // one 350 ms decelerating animation from 0 to that range.
        if (toolbar.collapsedOffset == -1) {
            // Replacing -1 here makes this block run only once; setting collapsedOffset back to -1
            // would make it run the animation again.
            toolbar.collapsedOffset = appBarLayout.getTotalScrollRange();

            try {
                (toolbar.collapseAnimator = ValueAnimator.ofInt()).setInterpolator(new DecelerateInterpolator());
                toolbar.collapseAnimator.addUpdateListener(new AppBarAnimationListener(toolbar));
                toolbar.collapseAnimator.setIntValues(0, toolbar.collapsedOffset);
                toolbar.collapseAnimator.setDuration(350L);
                toolbar.collapseAnimator.start();
            } catch (Exception e) {
            }
        }

        // i is 0 when fully expanded and -collapsedOffset when fully collapsed. For example, a
        // range of 200 and i = -50 gives 0.25.
        if (i == 0) {
            // fully extended
            toolbar.appBarMoving(0.0f);
        } else if (toolbar.collapsedOffset + i == 0) {
            // fully contracted
            toolbar.appBarMoving(1.0f);
        } else {
            float current = Math.abs(i);
            // Only reached when i is neither 0 nor -collapsedOffset; a zero scroll range always
            // gives i = 0, so the division never sees a zero divisor.
            float collapsedT = current / toolbar.collapsedOffset;

            toolbar.appBarMoving(collapsedT);
        }

        // appBarContracted fires on every callback while fully collapsed. appBarExpanded fires
        // once on the first callback after leaving that state.
        if (toolbar.collapsedOffset + i == 0) {
            collapsed = true;
            toolbar.appBarContracted();
        } else {
            if (collapsed) {
                collapsed = false;
                toolbar.appBarExpanded();
            }
        }
    }
}
