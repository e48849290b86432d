/*
 * Feeds each frame of an int ValueAnimator into the activity's app bar offset, shifted by the
 * toolbar's collapsedOffset. The animator must be built to produce Integer values.
 */
package app.animation;

import android.animation.ValueAnimator;

import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;

/**
 * Moves the app bar from collapsed down to expanded as the animator runs from 0 to the scroll
 * range, so the screen opens with its app bar expanded.
 */
public final class AppBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ToolbarToParentActivityAppBar toolbar;

    public AppBarAnimationListener(ToolbarToParentActivityAppBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast throws ClassCastException unless the animator yields Integers. Example: with
        // collapsedOffset 200 and an animated value of 50, the offset set is -150.
        toolbar.setAppBarOffset((Integer) animation.getAnimatedValue() - toolbar.collapsedOffset);
    }
}
