/*
 * Relays each frame of a float-valued animation into the layout's z field and then requests a
 * redraw, so each animation step shows on screen.
 */
package app.telescope;

import android.animation.ValueAnimator;

import com.mattprecious.telescope.TelescopeLayout;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener  {
    public final TelescopeLayout layout;

    public ProgressUpdateListener(TelescopeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast only works for an animator that produces Float values; without invalidate the
        // new value would not appear until some other redraw.
        this.layout.z = (float) animation.getAnimatedValue();
        this.layout.invalidate();
    }
}
