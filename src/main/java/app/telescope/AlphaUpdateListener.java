/*
 * Relays each frame of a float-valued animation to a TelescopeLayout: the current value is copied
 * into the layout's A field and the layout is then redrawn.
 */
package app.telescope;

import android.animation.ValueAnimator;

import com.mattprecious.telescope.TelescopeLayout;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener  {
    public final TelescopeLayout layout;

    public AlphaUpdateListener(TelescopeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values, as ofFloat does; invalidate
        // afterwards makes the next draw pick up the value.
        this.layout.A = (float) animation.getAnimatedValue();
        this.layout.invalidate();
    }
}
