package com.jallavan.memorybooster.cleanmaster.ui.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn through a {@link ShimmerHelper}: the text keeps its colour, and a band of the
 * reflection colour runs across it while {@link ShimmerAnimator} moves "gradientX".
 */
public class ShimmerTextView extends TextView implements Shimmerable {

  private ShimmerHelper helper;

  public ShimmerTextView(Context context) {
    this(context, null);
  }

  public ShimmerTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Both the two- and three-argument constructors end here, so the helper is built exactly once
    // whichever one runs.
    setUp(attrs);
  }

  public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setUp(attrs);
  }

  private void setUp(AttributeSet attrs) {
    helper = new ShimmerHelper(this, getPaint(), attrs);
    // Uses the text colour at construction; a colour set afterwards is not passed on here.
    helper.setStartColor(getCurrentTextColor());
  }

  /**
   * This getter and setter pair makes "gradientX" a property that ShimmerAnimator can animate by
   * name.
   */
  public float getGradientX() {
    return helper.getTranslation();
  }

  public void setGradientX(float gradientX) {
    helper.setTranslation(gradientX);
  }

  // The helper's "shimmering" flag is set once its gradient is built, i.e. the animation is set up.
  @Override
  public boolean isAnimationSetUp() {
    return helper.isShimmering();
  }

  // The helper draws the band only while active.
  @Override
  public void setShimmering(boolean shimmering) {
    helper.setActive(shimmering);
  }

  @Override
  public void setAnimationSetupCallback(ShimmerHelper.AnimationSetupCallback callback) {
    helper.setCallback(callback);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Also runs at the first layout, so the shimmer starts only once the view has a size.
    helper.startShimmer();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The translation is applied before the text draws, so each frame uses the current gradientX.
    helper.applyTranslation();
    super.onDraw(canvas);
  }
}
