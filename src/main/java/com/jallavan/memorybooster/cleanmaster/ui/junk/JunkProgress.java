/*
 * Draws a horizontal progress bar. A faint tint fills the whole view, and a solid bar runs from
 * the left edge across progress percent of the width. Size changes and setProgress rebuild the bar
 * rectangle, while onDraw only paints it.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class JunkProgress extends View {

    private int width;
    private int height;
    private Paint paint;
    /**
     * Percent of the width to fill, which is 50 until setProgress is called.
     */
    private int progress = 50;
    private RectF bounds;

    public JunkProgress(Context context) {
        super(context);
        initPaint();
    }

    public JunkProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JunkProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF4285F4);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    /**
     * Before the first layout both sizes are zero, so bounds stays null. Example: progress 50 on a
     * 400 px wide view puts the right edge at 50 * 400 / 100 = 200.
     */
    private void updateBounds() {
        if (width == 0 || height == 0) {
            return;
        }
        bounds = new RectF(
                0, 0,
                progress * width / 100F,
                height
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track tint is painted even while the view has no size and the bar is skipped.
        canvas.drawColor(0x334285F4);

        if (width == 0 || height == 0) {
            return;
        }

        // Bounds are rebuilt here, in onSizeChanged and in setProgress.
        if (bounds == null) {
            updateBounds();
        }
        canvas.drawRect(bounds, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        updateBounds();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateBounds();
        // The rectangle is already rebuilt, so invalidate only has to schedule the repaint.
        invalidate();
    }
}
