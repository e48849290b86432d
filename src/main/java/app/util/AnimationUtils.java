/*
 * Plays an animation technique from the AndroidViewAnimations library on a view, with or without
 * an Animator listener. Both entry points share the same rules. A null view or null technique
 * plays nothing, a null duration becomes 500 ms and anything under 100 ms is raised to 100 ms. Any
 * exception from the library is swallowed.
 */
package app.util;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationUtils
{
  static {
    Techniques loadingAnimation = Techniques.ZoomInUp;
    Techniques loadingTextAnimation = Techniques.RollIn;
    Techniques tipsAnimation = Techniques.Pulse;
    Techniques likeAnimation = Techniques.RubberBand;
    Techniques tapLeftAnimation = Techniques.FlipInX;
    Techniques cancelAnimation = Techniques.SlideInRight;
    Techniques cancelAnimationLeft = Techniques.SlideInLeft;
    Techniques scrollUpAnimation = Techniques.SlideInUp;
    Techniques fadeInInfoArea = Techniques.FadeInDown;
    Techniques fadeInAnimation = Techniques.FadeInUp;
    Techniques dislikeAnimation = Techniques.Tada;
    Techniques cardDismissAnimation = Techniques.ZoomOutDown;
    Techniques leftGoneAnimation = Techniques.Hinge;
    Techniques rightGoneAnimation = Techniques.FlipOutY;
    Techniques fadeOutInfoAreaAnimation = Techniques.SlideOutDown;
    Techniques frontImageDismissProgressAnimation = Techniques.FlipOutX;
    Techniques frontImageGoneAnimation = Techniques.RollOut;
    Techniques backImageGoneAnimation = Techniques.ZoomOut;
  }

  public static <E extends View> void startAnimationWithListener(
          final E view, final Integer durationMillis, final Techniques animationTechnique, final Animator.AnimatorListener listener
  )
  {
    if (view == null) {
      return;
    }
    // sanitize parameter
    final Integer defaultDuration = 500;
    // For example, null gives 500, 40 gives 100 and 800 passes unchanged.
    Integer duration = durationMillis == null ? defaultDuration : durationMillis;
    if (duration < 100) {
      duration = 100;
    }

    try {
      // Nothing plays when the technique is null, but the duration clamp above still runs first.
      if (animationTechnique != null) {
        YoYo.with(animationTechnique).duration(duration).withListener(listener).playOn(view);
      }
    } catch (Exception e) {
    }
  }

  public static <E extends View> void startAnimation(
          final E view, final Long durationMillis, final Techniques animationTechnique
  )
  {
    if (view == null) {
      return;
    }
    // sanitize parameter
    final Long defaultDuration = 500L;
    // Applies the same clamping as the Integer overload in long values: null becomes 500L and
    // values below 100 become 100L.
    Long duration = durationMillis == null ? defaultDuration : durationMillis;
    if (duration < 100) {
      duration = 100L;
    }

    try {
      if (animationTechnique != null) {
        YoYo.with(animationTechnique).duration(duration).playOn(view);
      }
    } catch (Exception e) {
    }
  }
}
