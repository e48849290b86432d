/*
 * Animator listener that, when the animation ends, calls d on the bar with the dismiss event given
 * at construction. The event value is passed through unchanged.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarDismissListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;
    public final int dismissEvent;

    public SnackbarDismissListener(BaseTransientBottomBar bar, int dismissEvent) {
        this.bar = bar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.d(dismissEvent);
    }

}
