/*
 * Paints a full-size vertical two-color gradient whose colors mark one of three levels (safe,
 * warning, danger), loaded from color resources when the view is built. The starting level comes
 * from the first styleable attribute, and defaults to safe when no attributes are given. setType
 * switches the level at once, while setTypeAnimated blends channel by channel through a
 * ValueAnimator. The animator keeps replacing currentColors and posting a redraw, and onDraw
 * rebuilds the shader from currentColors on every frame, so currentColors is the only state the
 * drawing reads.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;

public class GradientView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Adds anti-alias and dither flags to every paint drawn on the canvas it is set on.
     */
    private PaintFlagsDrawFilter drawFilter;

    private int[] warningColors;
    private int[] safeColors;
    private int[] dangerColors;
    /**
     * Always a two-element array: index 0 is drawn at the bottom edge and index 1 at the top.
     * During an animation it points at the interpolator's reused result array.
     */
    private int[] currentColors;

    /**
     * The most recent animator. It stays null until the first animated change and is cancelled
     * before any later change.
     */
    private ValueAnimator animator;
    private int[] fromColors;
    private int[] toColors;

    public GradientView(Context context) {
        super(context);
        initColors(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context, attrs);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context, attrs);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initColors(context, attrs);
    }

    private void initColors(Context context, AttributeSet attributeSet) {
        warningColors = new int[]{getResources().getColor(R.color.risk_bg_1), getResources().getColor(R.color.risk_bg_2)};
        safeColors = new int[]{getResources().getColor(R.color.safe_bg_1), getResources().getColor(R.color.safe_bg_2)};
        dangerColors = new int[]{getResources().getColor(R.color.danger_bg_1), getResources().getColor(R.color.danger_bg_2)};

        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.GradientView);
            // Value 1 selects warning and 2 selects danger; 0 (the default) and any other value
            // select safe.
            int colorType = attrs.getInt(0, 0);
            if (colorType == 1) {
                currentColors = warningColors;
            } else if (colorType == 2) {
                currentColors = dangerColors;
            } else {
                currentColors = safeColors;
            }
            // The TypedArray must be recycled after reading, and no value is read from it
            // afterwards.
            attrs.recycle();
        } else {
            currentColors = safeColors;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    }

    private void updateShader(int[] colors) {
        // The gradient runs from y=0 to the current height, so it has to be rebuilt whenever
        // viewHeight changes. Doing it on every draw also covers that case.
        Shader shader = new LinearGradient(0, 0, 0, viewHeight, colors[1], colors[0], Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    private void animateColors(int[] fromColors, final int[] toColors, long duration, final OnAnimationEndListener listener) {
        // When start and target already match, no animator is created and the listener is never
        // called.
        if (isSameColors(fromColors, toColors)) {
            return;
        }

        final ColorInterpolator interpolator = new ColorInterpolator(fromColors, toColors);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value goes from 0 to 1 over the duration, and the interpolator
                // blends each channel by that fraction.
                float value = (float) animation.getAnimatedValue();
                currentColors = interpolator.interpolate(value);
                postInvalidate();
            }
        });
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentColors = toColors;
                postInvalidate();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    private boolean isSameColors(int[] fromColors, int[] toColors) {
        // Only indices 0 and 1 are compared, because every color array here has exactly two
        // entries.
        return fromColors[0] == toColors[0] && fromColors[1] == toColors[1];
    }

    private int[] colorsFor(Level level) {
        int[] result;

        switch (level) {
            case YELLOW:
                result = warningColors;
                break;
            case RED:
                result = dangerColors;
                break;
            case GREEN:
            // GREEN and any other value share the safe colors.
            default:
                result = safeColors;
                break;
        }
        return result;
    }

    public void setTypeAnimated(Level level, boolean animated, long duration, OnAnimationEndListener listener) {
        if (animated) {
            // Cancelling stops two animators from writing currentColors at once. The mid-transition
            // colors are kept across the cancel, whose end callback jumps to the old target, so the
            // new blend starts from them and there is no visible jump.
            fromColors = currentColors;
            if (animator != null) {
                animator.cancel();
            }
            currentColors = fromColors;
            toColors = colorsFor(level);
            animateColors(fromColors, toColors, duration, listener);
        } else {
            // A running animator is cancelled first, so neither its remaining frames nor its end
            // callback overwrite this choice.
            if (animator != null) {
                animator.cancel();
            }
            currentColors = colorsFor(level);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Before the first layout the size is 0, and in that case nothing is drawn.
        if ((viewWidth != 0) && (viewHeight != 0)) {
            updateShader(currentColors);
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setType(Level level) {
        // On the non-animated path the duration and listener are ignored.
        setTypeAnimated(level, false, 1000, null);
    }

    // Linearly blends each ARGB channel of the two gradient colors.
    private class ColorInterpolator {

        int[] fromColors;
        int[] toColors;

        int[] startRed;
        int[] startGreen;
        int[] startBlue;
        int[] startAlpha;

        int[] deltaRed;
        int[] deltaGreen;
        int[] deltaBlue;
        int[] deltaAlpha;

        int[] result;

        private ColorInterpolator(int[] fromColors, int[] toColors) {
            this.fromColors = fromColors;
            this.toColors = toColors;
            computeDeltas();
        }

        /**
         * The channels of both arrays are read once here, so the start and end points are fixed
         * when the interpolator is built. Later writes to the arrays passed in do not move them.
         */
        private void computeDeltas() {
            result = new int[2];

            startAlpha = new int[2];
            startAlpha[0] = Color.alpha(fromColors[0]);
            startAlpha[1] = Color.alpha(fromColors[1]);
            startRed = new int[2];
            startRed[0] = Color.red(fromColors[0]);
            startRed[1] = Color.red(fromColors[1]);
            startGreen = new int[2];
            startGreen[0] = Color.green(fromColors[0]);
            startGreen[1] = Color.green(fromColors[1]);
            startBlue = new int[2];
            startBlue[0] = Color.blue(fromColors[0]);
            startBlue[1] = Color.blue(fromColors[1]);

            deltaAlpha = new int[2];
            deltaAlpha[0] = Color.alpha(toColors[0]) - startAlpha[0];
            deltaAlpha[1] = Color.alpha(toColors[1]) - startAlpha[1];
            deltaRed = new int[2];
            deltaRed[0] = Color.red(toColors[0]) - startRed[0];
            deltaRed[1] = Color.red(toColors[1]) - startRed[1];
            deltaGreen = new int[2];
            deltaGreen[0] = Color.green(toColors[0]) - startGreen[0];
            deltaGreen[1] = Color.green(toColors[1]) - startGreen[1];
            deltaBlue = new int[2];
            deltaBlue[0] = Color.blue(toColors[0]) - startBlue[0];
            deltaBlue[1] = Color.blue(toColors[1]) - startBlue[1];
        }

        private int[] interpolate(float fraction) {
            // Each channel is start + (int)(delta * fraction), with the cast truncating toward
            // zero. Example: red going from 200 to 100 at fraction 0.5 gives a delta of -100, so
            // 200 + (int)(-50) = 150.
            result[0] = Color.argb(startAlpha[0] + (int) (deltaAlpha[0] * fraction), startRed[0] + (int) (deltaRed[0] * fraction), startGreen[0] + (int) (deltaGreen[0] * fraction), startBlue[0] + (int) (deltaBlue[0] * fraction));
            result[1] = Color.argb(startAlpha[1] + (int) (deltaAlpha[1] * fraction), startRed[1] + (int) (deltaRed[1] * fraction), startGreen[1] + (int) (deltaGreen[1] * fraction), startBlue[1] + (int) (deltaBlue[1] * fraction));
            // The same array is returned on every call, so callers holding it see it change from
            // frame to frame.
            return result;
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public enum Level {
        GREEN,
        YELLOW,
        RED
    }
}
