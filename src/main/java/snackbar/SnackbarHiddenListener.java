/*
 * Animator listener that calls e on the bar once the animation ends; nothing is done at animation
 * start.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarHiddenListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;

    public SnackbarHiddenListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.e();
    }

}
