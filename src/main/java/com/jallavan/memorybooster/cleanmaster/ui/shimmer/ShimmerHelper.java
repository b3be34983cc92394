package com.jallavan.memorybooster.cleanmaster.ui.shimmer;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * The {@code ShimmerHelper} draws the shimmer gradient of a view through the view's paint.
 */

public class ShimmerHelper {

  private int startColor;
  private int endColor;
  /**
   * Stays null until the first startShimmer. applyTranslation must not run while active before
   * then, or setLocalMatrix is called on null.
   */
  private LinearGradient gradient;
  private Matrix matrix;

  private float translation;
  private Paint paint;
  private View view;
  private boolean active;
  private boolean shimmering;
  private AnimationSetupCallback callback;

  /**
   * Creates a helper for the given view and paint, reading the shimmer color from the attributes.
   */
  public ShimmerHelper(View view, Paint paint, AttributeSet attrs) {
    this.view = view;
    this.paint = paint;
    readAttributes(attrs);
  }

  /**
   * Read in the custom attributes from xml.
   */
  private void readAttributes(AttributeSet attrs) {
    // Defaults to white when there are no attributes or reading fails. The finally block recycles
    // the array even on error.
    endColor = Color.WHITE;
    if (attrs != null) {
      TypedArray arr = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);
      if (arr != null) {
        try {
          endColor = arr.getColor(0, Color.WHITE);
        } catch (Exception e) {
          Log.e("ShimmerTextView", "Error while creating the view:", e);
        } finally {
          arr.recycle();
        }
      }
    }
    matrix = new Matrix();
  }

  /**
   * Sets the gradient shader. This method is called before starting a Shimmering cycle and after changing the shimmer colors.
   */
  private void updateGradient() {
    // Spans one view width ending at x 0, so untranslated the band sits just left of the view.
    // Colors run start, end, start, so the end color is the highlight at the middle.
    gradient = new LinearGradient(
            -this.view.getWidth(), 0, 0, 0, new int[]{
            startColor,
            endColor,
            startColor
    }, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
    paint.setShader(gradient);
  }

  /**
   * Getter and setter for the translation value of the shimmer effect.
   */
  public float getTranslation() {
    return this.translation;
  }
  public void setTranslation(float translation) {
    this.translation = translation;
    this.view.invalidate();
  }

  // =============================================================================================================
  // Getter and setter methods for the colors of the shimmer effect

  public void setStartColor(int color) {
    this.startColor = color;
    // While not shimmering, a new color is only stored and takes effect at the next startShimmer.
    // setEndColor behaves the same way.
    if (shimmering) {
      updateGradient();
    }
  }
  public void setEndColor(int color) {
    this.endColor = color;
    if (shimmering) {
      updateGradient();
    }
  }
  public int getStartColor() {
    return startColor;
  }
  public int getEndColor() {
    return endColor;
  }

  // =============================================================================================================
  // Some return methods

  public boolean isShimmering() {
    return shimmering;
  }


  // =============================================================================================================
  // Methods for the shimmer effect

  /**
   * Initializes the gradient and notifies the callback the first time.
   */

  protected void startShimmer() {
    // Rebuilt on every call so the gradient follows the current width. The callback fires only on
    // the first call.
    updateGradient();
    if (!shimmering) {
      shimmering = true;
      if (callback != null) {
        callback.onAnimationSetup(view);
      }
    }
  }

  /**
   * Applies the current translation to the gradient, or removes the shader when inactive.
   */
  public void applyTranslation() {
    if (active) {
      if (paint.getShader() == null) {
        // Restore the shader if it was reset
        paint.setShader(gradient);
      }
      // Translation is doubled, so a run from 0 to width moves the band from fully left of the
      // view to fully right. For example, width 200 and translation 100 put the band over 0..200
      // with its peak at 100.
      matrix.setTranslate(2 * this.translation, 0);
      gradient.setLocalMatrix(matrix);
    } else {
      // Removing the shader makes the paint draw without the gradient. The next call while active
      // puts it back.
      paint.setShader(null);
    }
  }

  /**
   * Callback to know when the {@link ShimmerAnimator} is able to run its animation.
   */
  public interface AnimationSetupCallback {
    /**
     * The method of the callback interface which is triggered when the animation has been set up.
     *
     * @param view The concrete view implementing this callback.
     */
    void onAnimationSetup(View view);
  }

  /**
   * Sets the callback which gets triggered when animation can start.
   *
   * @param callback the callback instance.
   */
  public void setCallback(AnimationSetupCallback callback) {
    this.callback = callback;
  }

  /**
   * Determines if this Paint shimmer is active.
   *
   * @param active If this should be false no shimmer is drawn.
   */
  public void setActive(boolean active) {
    this.active = active;
  }
}
