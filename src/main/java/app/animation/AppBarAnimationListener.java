package app.animation;

import android.animation.ValueAnimator;

import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;

/**
 * Moves the app bar up by each animated value, so the bar collapses as the animator runs from 0
 * to the scroll range.
 */
public final class AppBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ToolbarToParentActivityAppBar toolbar;

    public AppBarAnimationListener(ToolbarToParentActivityAppBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        toolbar.setAppBarOffset(-((Integer) animation.getAnimatedValue()));
    }
}
