/*
 * Draws a 270° arc whose start angle is derived from the system uptime, so it makes one full turn
 * per second. Each draw schedules the next frame while the view is VISIBLE, and the animation has
 * no other state.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: an arc turning round while the view is shown.
 */
public class ProgressWheel extends View {
    private static final long TURN_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2196F3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a tenth of the shorter side but at least 2 px, e.g. 48 px gives 4.8 px and 10
        // px gives 2 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // Inset by padding plus a full stroke width, which leaves at least half a stroke of margin
        // beyond what the centered stroke needs.
        bounds.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        // Angle is the fraction of the current second times 360°, e.g. uptime 12 250 ms gives 250
        // ms, i.e. 90°.
        float start = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(bounds, start, 270f, false, paint);
        // Schedules the next frame only while visible, so the loop stops once the view is hidden
        // and restarts only when something redraws it.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
