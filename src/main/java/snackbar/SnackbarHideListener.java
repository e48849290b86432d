/*
 * Fades out views h and i of the bar's SnackbarContentLayout as the animation starts, and calls d
 * on the bar with the stored dismiss event when it ends.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarHideListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;
    public final int dismissEvent;

    public SnackbarHideListener(BaseTransientBottomBar bar, int dismissEvent) {
        this.bar = bar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.d(dismissEvent);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The bar's d field must hold a SnackbarContentLayout, or this cast throws
        // ClassCastException.
        SnackbarContentLayout content = (SnackbarContentLayout) bar.d;

        content.h.setAlpha(1f);
        long duration = 180;
        long delay = 0;
        // h fades from full to zero opacity over 180 ms, starting at once.
        content.h.animate().alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
        // i is faded only when visible, so a hidden one is left untouched.
        if (content.i.getVisibility() == View.VISIBLE) {
            content.i.setAlpha(1f);
            content.i.animate().alpha(0f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }

    }

}
