package com.jallavan.memorybooster.cleanmaster.ui.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

/**
 * Animator that runs the shimmer effect on a {@link Shimmerable} {@link View}.
 */
public class ShimmerAnimator {

  private ObjectAnimator animator;
  private int repeatCount = ValueAnimator.INFINITE;
  private long duration = 1000, startDelay = 0;
  // 1 runs the gradient from right to left, anything else from left to right
  private int direction = 0;
  private Animator.AnimatorListener listener;

  /**
   * Set the duration of this {@code ShimmerAnimator}.
   *
   * @param duration The length of the animation, in milliseconds.
   * @return This {@code ShimmerAnimator} object.
   */
  public ShimmerAnimator setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Cancels this {@code ShimmerAnimator} in place.
   */
  public void cancel() {
    if (animator != null) {
      animator.cancel();
    }
  }

  /**
   * Starts shimmering the passed in {@link Shimmerable} {@link View} according
   * to the internal configuration of this {@code ShimmerAnimator}.
   *
   * @param view A {@code View} implementing the {@link Shimmerable} interface.
   *
   * @param <V> Generic type for the view to start shimmering. The concrete type has to implement
   * the {@link Shimmerable} Interface and be of type {@link View}.
   */
  public <V extends View & Shimmerable> void start(final V view) {
    if (isAnimating()) {
      // Don't re-start an existing animation
      return;
    }

    // Delay the initial animation until the view has been set up.
    Runnable action = new Runnable() {
      @Override
      public void run() {
        view.setShimmering(true);

        // Width is read when the action runs, after the view is set up, not when start is called.
        float fromX = 0;
        float toX = view.getWidth();
        if (direction == 1) {
          toX = 0;
          fromX = view.getWidth();
        }

        // ObjectAnimator drives the view's setGradientX through the "gradientX" property name,
        // from 0 to the view width, or back when direction is 1.
        animator = ObjectAnimator.ofFloat(view, "gradientX", fromX, toX);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            view.setShimmering(false);
            // postInvalidateOnAnimation exists only from API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
              view.postInvalidate();
            } else {
              view.postInvalidateOnAnimation();
            }
            // Clearing the field lets isAnimating return false so start can run again. A cancelled
            // animator also reports its end, so this runs after cancel too.
            ShimmerAnimator.this.animator = null;
          }

          @Override
          public void onAnimationCancel(Animator animator) {
          }

          @Override
          public void onAnimationRepeat(Animator animator) {
          }
        });
        if (listener != null) {
          animator.addListener(listener);
        }
        animator.start();
      }
    };

    Shimmerable shimmerable = view;
    // Until the view reports it is set up, starting waits for the setup callback instead of
    // running now.
    if (!shimmerable.isAnimationSetUp()) {
      shimmerable.setAnimationSetupCallback(new ShimmerHelper.AnimationSetupCallback() {
        @Override
        public void onAnimationSetup(View view) {
          action.run();
        }
      });
    } else {
      action.run();
    }
  }

  /**
   * Returns true if this {@code ShimmerAnimator} is running.
   *
   * @return True if this {@code ShimmerAnimator} is running, false otherwise.
   */
  public boolean isAnimating() {
    return animator != null && animator.isRunning();
  }
}
