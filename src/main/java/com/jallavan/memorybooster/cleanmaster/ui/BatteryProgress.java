/*
 * Draws a horizontal fill bar whose width is a percentage of the view, clipped to a rounded
 * rectangle. The initial progress and fill color come from XML attributes at construction.
 * onSizeChanged rebuilds the bounds and the rounded clip path, and onDraw fills from the left edge
 * to progress percent of the width. animateToProgress drives setProgress through an ObjectAnimator
 * on the "progress" property, so setProgress and getProgress must keep those names.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.jallavan.memorybooster.cleanmaster.R;

public class BatteryProgress extends View {

    private Paint fillPaint;
    private Path clipPath;

    private int color;
    private float progress;

    private RectF bounds;
    private RectF progressRect;

    private float cornerRadius;

    public BatteryProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0f;
        color = Color.BLACK;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        bounds = new RectF();
        progressRect = new RectF();

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BatteryProgress, 0, 0);
        try {
            // Indexes 0 and 1 are positions in R.styleable.BatteryProgress; attributes left unset
            // keep the defaults assigned in the constructor.
            progress = a.getFloat(0, progress);
            color = a.getInt(1, color);
        } finally {
            a.recycle();
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        // A 7dp corner radius converted to pixels, e.g. 14px at density 2.0.
        cornerRadius = 7 * getResources().getDisplayMetrics().density;

        clipPath = new Path();
    }

    public void animateToProgress(float toProgress, int duration) {
        // With only an end value, ObjectAnimator reads the start value through getProgress and
        // writes each frame through setProgress, so the cap in setProgress also applies here.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", toProgress);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    public int getColor() {
        return color;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        progressRect.set(bounds);
        // Left stays at 0 from bounds and only the right edge moves: a 200px wide view at progress
        // 40 fills 0 to 80.
        progressRect.right = bounds.width() * progress / 100f;

        canvas.save();
        // The fill is clipped to the rounded path, so its right corners only become rounded once
        // the bar reaches the full width.
        canvas.clipPath(clipPath);
        canvas.drawRect(progressRect, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);

        clipPath.reset();
        // The path is only built here, and until the first size change it is empty, so clipping to
        // it shows nothing.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setProgress(float mProgress) {
        // Values above 100 and NaN (NaN <= 100 is false) become 100; values at or below 100 pass
        // unchanged, including negatives.
        this.progress = !(mProgress <= 100f) ? 100f : mProgress;
        invalidate();
    }

    public void setProgressWithAnimation(float toProgress) {
        animateToProgress(toProgress, 1500);
    }
}
