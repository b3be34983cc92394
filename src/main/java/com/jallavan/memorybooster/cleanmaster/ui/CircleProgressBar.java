/*
 * Draws a full ring as the track and, over it, a round-capped arc whose length is the progress
 * percent. The arc starts at twelve o'clock and runs clockwise. Both strokes are 3 dp wide; only
 * the progress color can be changed. Each setter invalidates the view so the next draw uses the
 * new value.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows a percentage; NotificationHelper draws it into the notification's bitmaps.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 3 dp to pixels, e.g. 9 px on a density-3.0 screen.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x40FFFFFF);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setColor(Color.WHITE);
    }

    public void setProgress(int percent) {
        // Clamped to 0–100, e.g. 150 becomes 100 and -5 becomes 0, so the sweep never exceeds one
        // full turn.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setCirclePaintColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width so the stroke, which is centered on the oval's
        // edge, is not clipped by the view bounds; both paints share the same width.
        float half = circlePaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90° is the top of the circle; the sweep is progress × 3.6°, e.g. 75 gives a 270° arc
        // ending at nine o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, circlePaint);
    }
}
