/*
 * Fades in views h and i of the bar's SnackbarContentLayout as the animation starts, and calls e
 * on the bar when it ends.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarShowListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;

    public SnackbarShowListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.e();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout content = (SnackbarContentLayout) bar.d;

        // Alpha is reset to 0 first, so the fade-in starts from invisible even if the view was
        // shown before.
        content.h.setAlpha(0f);
        long duration = 180;
        long delay = 70;
        // h fades in over 180 ms after a 70 ms delay; i gets the same fade only if visible.
        content.h.animate().alpha(1f)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
        if (content.i.getVisibility() == View.VISIBLE) {
            content.i.setAlpha(0f);
            content.i.animate().alpha(1f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }

    }

}
