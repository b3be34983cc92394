/*
 * Draws a ring chart. setDistribution turns colours and fractions into segments and adds one slice
 * for whatever fraction is left over. layoutSegments then converts the fractions into consecutive
 * start and sweep angles, and onDraw paints them as ring sectors through drawArc. Ring size and
 * position come from onSizeChanged, so nothing is drawn until the view has been sized. While no
 * distribution is set, setLoading can spin a single 45-degree wedge around the ring, and
 * animateDistribution grows every segment from zero to its set fraction.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class DistributionBarV2 extends View {

    /**
     * Number of entries in segments that onDraw and layoutSegments walk; setDistribution sets it
     * to the caller's count plus one for the remainder slice, and it stays 0 before that.
     */
    private int segmentCount = 0;

    /**
     * One slice of the ring: rate is its share of the full circle (1.0 is 360 degrees), and
     * startAngle and sweepAngle hold the degrees derived from it by layoutSegments, or moved by
     * the spinner for loadingSegment.
     */
    private class Segment {
        int color = 0;
        float rate = 0.0f;
        float sweepAngle = 0.0f;
        float startAngle = 0.0f;
    }
    private List<Segment> segments = null;

    /**
     * Outer and inner ring radius in pixels, both set in onSizeChanged; the band's thickness is
     * their difference.
     */
    private float radius = 0;
    private float innerRadius = 0;
    private Paint fillPaint = null;
    private Paint strokePaint;

    /**
     * Shared by every drawArc call, which resets it before building each new shape.
     */
    private Path arcPath = new Path();
    private boolean loading;
    private Segment loadingSegment;
    private ValueAnimator rateAnimator;
    private ValueAnimator spinAnimator;
    /**
     * Square around the ring's centre; it stays null until the first onSizeChanged, and onDraw
     * draws nothing while it is null.
     */
    private RectF bounds;

    public DistributionBarV2(Context context) {
        super(context);
        initPaints();
    }

    public DistributionBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DistributionBarV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 degrees moves angle 0 from the 3 o'clock position to 12 o'clock, so the
        // first segment starts at the top and the slices run clockwise.
        if (segments != null && segments.size() > 0 && bounds != null) {
            canvas.rotate(-90, bounds.centerX(), bounds.centerY());
            for (int i = 0; i < segmentCount; i++) {
                drawSegment(canvas, segments.get(i));
            }
        } else if (loading && bounds != null) {
            canvas.rotate(-90, bounds.centerX(), bounds.centerY());

            fillPaint.setColor(loadingSegment.color);
            drawArc(canvas, bounds.centerX(), bounds.centerY(),
                    innerRadius, radius, loadingSegment.startAngle, loadingSegment.sweepAngle, fillPaint);
        }
    }

    private void drawSegment(Canvas canvas, Segment segment) {
        // save/restore covers only canvas state, not the paint, so each slice sets its own colour
        // before drawing.
        canvas.save();

        fillPaint.setColor(segment.color);
        drawArc(canvas, bounds.centerX(), bounds.centerY(),
                innerRadius, radius, segment.startAngle, segment.sweepAngle, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mw = this.getMeasuredWidth();
        int mh = this.getMeasuredHeight();

        // The radius is half the smaller content dimension, so the ring fits inside the padding
        // either way; e.g. a 200x160 view with 10 px padding on each side gives min(180, 140) / 2
        // = 70.
        radius = (Math.min(mw - this.getPaddingLeft() - this.getPaddingRight(),
                mh - this.getPaddingTop() - this.getPaddingBottom()) / 2.0f);
        // The band covers the outer 30 percent of the radius: with radius 70, innerRadius is 49
        // and the band is 21 px wide.
        innerRadius = radius * 0.7f;
        strokePaint.setStrokeWidth(radius - innerRadius);

        // The bounds are centred on the view's own centre rather than on the padded content area,
        // so uneven padding shifts the ring relative to the content box.
        bounds = new RectF();
        bounds.left = getMeasuredWidth() / 2.0f - radius;
        bounds.right = getMeasuredWidth() / 2.0f + radius;
        bounds.top = getMeasuredHeight() / 2.0f - radius;
        bounds.bottom = getMeasuredHeight() / 2.0f + radius;
    }

    /**
     * All three constructors call this, so fillPaint, segments and loadingSegment are set before
     * any other method runs.
     */
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        segments = new ArrayList<Segment>();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#89FFFFFF"));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);

        // loadingSegment is the spinner wedge; setDistribution appends a remainder slice of its own
        // in the same colour.
        loadingSegment = new Segment();
        loadingSegment.color = 0x89ffffff;
        loadingSegment.startAngle = 0;
        loadingSegment.rate = 1.0f;
    }

    private void layoutSegments() {
        // Each slice starts where the previous one ended; e.g. rates 0.25 and 0.5 with a 0.25
        // remainder give sweeps of 90, 180 and 90 degrees starting at 0, 90 and 270.
        float baseStartAngle = 0;
        for (int i = 0; i < segmentCount; i++) {
            Segment segment = segments.get(i);
            segment.sweepAngle = 360 * segment.rate;
            segment.startAngle = baseStartAngle;
            baseStartAngle += segment.sweepAngle;
        }
        invalidate();
    }

    /**
     * Turning loading on restarts the spin from angle 0; turning it off cancels both the spin and
     * any running distribution animation.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            startLoadingAnimation();
        } else {
            cancelAnimations();
        }
    }

    private void startLoadingAnimation() {
        // Cancelling first means repeated calls never leave two animators moving the wedge.
        cancelAnimations();

        loadingSegment.startAngle = 0.0f;
        loadingSegment.sweepAngle = 360.0f / 8.0f;
        // The animated value is ignored: each update callback adds 5 degrees, so the spin speed
        // follows the update rate, and the 500 ms duration only sets the length of each repeat.
        spinAnimator = ValueAnimator.ofFloat(0, 1);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setDuration(500);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loadingSegment.startAngle += 5;
                // Keeps the angle within 0 to 360, e.g. 360 + 5 = 365 becomes 5.
                if(loadingSegment.startAngle > 360) loadingSegment.startAngle -= 360;
                postInvalidate();
            }
        });
        spinAnimator.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spin is cancelled on detach, so it is restarted here if loading is still set.
        if (loading) startLoadingAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless spin stops while detached and starts again on attach.
        if (spinAnimator != null) spinAnimator.cancel();
    }

    private void cancelAnimations() {
        if (rateAnimator != null) {
            rateAnimator.cancel();
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }

    /**
     * Copies each segment's current rate into an array in list order; it returns null only when
     * segments is null.
     */
    private float[] getDistributionRateArray() {
        if (segments == null) return null;
        float rates[] = new float[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            rates[i] = segments.get(i).rate;
        }
        return rates;
    }

    /**
     * The targets are the rates the segments hold at the moment of the call, so call this after
     * setDistribution; calling it again mid-animation takes the partly grown rates as the new
     * targets.
     */
    public void animateDistribution() {
        if (segments == null) return;

        cancelAnimations();
        final float rates[] = getDistributionRateArray();
        if (rates != null) {
            // Over 500 ms the factor goes from 0 to 1 with deceleration, and each rate is its
            // target times the factor; e.g. a 0.5 slice is 0.25 (90 degrees) at factor 0.5, and
            // layoutSegments recomputes the angles and requests a redraw.
            rateAnimator = ValueAnimator.ofFloat(0f, 1f);
            rateAnimator.setDuration(500);
            rateAnimator.setInterpolator(new DecelerateInterpolator());
            rateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    for (int i = 0; i < segments.size(); i++) {
                        segments.get(i).rate = rates[i] * value;
                        layoutSegments();
                    }
                }
            });
            rateAnimator.start();
        }
    }

    /**
     * colors and rates must each have exactly count entries or this throws; rates are fractions of
     * the whole circle.
     */
    public void setDistribution(int count, int colors[], float rates[]) {
        if (colors.length != count || rates.length != count) {
            throw new RuntimeException("count is not equals colors's/rates's size");
        }

        // Stops the spinner first; the remainder slice below is a segment of its own, so a later
        // spin never moves it.
        setLoading(false);

        float leftRate = 1.0f;// 设置剩余空间的位置
        segmentCount = count + 1;
        segments.clear();
        for (int i = 0; i < count; i++) {
            Segment segment = new Segment();
            segment.color = colors[i];
            segment.rate = rates[i];
            segments.add(segment);

            // Whatever the given rates leave becomes the last slice, e.g. rates 0.3 and 0.2 leave
            // 0.5, which sweeps 180 degrees.
            leftRate -= segment.rate;
        }
        Segment leftSegment = new Segment();
        // The remainder slice takes the spinner wedge's colour.
        leftSegment.color = loadingSegment.color;
        leftSegment.rate = leftRate;
        segments.add(leftSegment);

        layoutSegments();
    }

    /**
     * Fills one ring sector between innerRadius and outerRadius, starting at startAngle and
     * sweeping sweepAngle degrees; angles are measured as Canvas measures them, clockwise from the
     * positive x axis, and a negative sweep runs counter-clockwise.
     */
    public void drawArc(Canvas canvas, float cx, float cy,
                                 float innerRadius, float outerRadius,
                                 float startAngle, float sweepAngle, Paint paint) {
        // keep the sweep just inside a full circle so the arc path stays drawable
        sweepAngle = sweepAngle > 359.9999f ? 359.9999f : sweepAngle;
        sweepAngle = sweepAngle < -359.9999f ? -359.9999f : sweepAngle;

        RectF outRectf = new RectF(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        RectF inRectf = new RectF(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        arcPath.reset();

        double rad;

        rad = Math.toRadians(startAngle);
        // The outline starts on the inner circle, runs out to the outer circle, follows the outer
        // arc, comes back in at the end angle, then follows the inner arc in reverse; e.g. start
        // 0, sweep 90 around (100,100) with radii 49 and 70 goes (149,100), (170,100), arc to
        // (100,170), (100,149), arc back to (149,100).
        arcPath.moveTo((float) (cx + Math.cos(rad) * innerRadius), (float) (cy + Math.sin(rad) * innerRadius));
        arcPath.lineTo((float) (cx + Math.cos(rad) * outerRadius), (float) (cy + Math.sin(rad) * outerRadius));
        arcPath.arcTo(outRectf, startAngle, sweepAngle);

        rad = Math.toRadians(startAngle + sweepAngle);
        arcPath.lineTo((float) (cx + Math.cos(rad) * innerRadius), (float) (cy + Math.sin(rad) * innerRadius));
        arcPath.arcTo(inRectf, startAngle + sweepAngle, -sweepAngle);
        arcPath.close();
        canvas.drawPath(arcPath, paint);
    }
}
