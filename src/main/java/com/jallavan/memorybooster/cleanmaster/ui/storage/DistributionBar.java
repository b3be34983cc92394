/*
 * Draws a horizontal bar split into colored segments by rate and clipped to a capsule shape.
 * onSizeChanged takes the content size inside the padding, paints a black rounded rectangle into
 * an offscreen bitmap as a mask, and calls layoutSegments to give each segment its rectangle.
 * onDraw paints the segment rectangles into a saved layer and then draws the mask with DST_IN, so
 * only pixels under the mask survive when the layer is restored.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DistributionBar extends View {
    // ##### Segment count.
    private int segmentCount = 0;

    // ##### Segments data.
    private List<BarSegment> segments = null;

    // ##### Actual bar width and height.
    private int width = 0;
    private int height = 0;

    // ##### Painting related data.
    private Paint paint = null;
    private Canvas canvas = null;
    private Bitmap bitmap = null;
    /**
     * DST_IN keeps the already drawn segments only where the mask bitmap is opaque, cutting them
     * to its rounded shape.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * rate is the fraction of the content width the segment takes; width and bounds are filled by
     * layoutSegments.
     */
    private class BarSegment {
        Rect bounds;
        float rate;
        int color;

        int width; // for calculate layout
    }

    public DistributionBar(Context context) {
        super(context);

        initPaint();
    }

    public DistributionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public DistributionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        //Init arrays
        segments = new ArrayList<>();
    }

    /**
     * Segments are placed left to right; each one's width is the truncated content width times its
     * rate, and the last takes whatever remains. Example: width 101 and rates 0.5, 0.5 give 50,
     * then 101 - 50 = 51, so the bar always ends exactly at the right padding edge.
     */
    private void layoutSegments() {
        int nextLeft;
        int nextTop = getPaddingTop();
        int left = getPaddingLeft();
        int maxRight = left + width;

        nextLeft = left;

        for (int i = 0; i < segmentCount; i++) {
            BarSegment segment = segments.get(i);
            segment.width = (int) (width * segment.rate);
            if (i == segmentCount - 1) {
                segment.width = maxRight - nextLeft;
            }

            if (segment.bounds == null) {
                segment.bounds = new Rect();
            }
            segment.bounds.left = nextLeft;
            segment.bounds.top = nextTop;
            segment.bounds.right = nextLeft + segment.width;
            // Bottom is the content height below the top padding, like top.
            segment.bounds.bottom = nextTop + height;

            nextLeft += segment.width;
        }

        // Requests a redraw so onDraw uses the new bounds.
        invalidate();
    }


    /**
     * Returns the rates in list order, or null when there is no list.
     */
    private float[] getDistributionRateArray() {
        if (segments == null) return null;

        float[] result = new float[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            result[i] = segments.get(i).rate;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments == null) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int barWidth = width;
        int barHeight = height;

        // The layer covers only the content rectangle, so the DST_IN mask cuts the segments and
        // nothing else on the canvas.
        int layer = canvas.saveLayer(paddingLeft, paddingTop, paddingLeft + barWidth,
                paddingTop + barHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // Draw segments.
        for (int i = 0; i < segmentCount; i++) {
            BarSegment segment = segments.get(i);
            paint.setColor(segment.color);
            canvas.drawRect(segment.bounds, paint);
        }
        // Without a mask, which happens when the content size is zero or bitmap creation failed,
        // the segments stay square-cornered.
        if (bitmap!=null) {
            // setColor in the loop left the last segment's alpha on the paint; forcing 255 lets
            // the mask's own alpha decide what is kept.
            paint.setAlpha(255);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(bitmap, paddingLeft, paddingTop, paint);
            // Resetting the mode lets the next pass paint the segment rectangles normally.
            paint.setXfermode(null);
        }

        canvas.restoreToCount(layer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: measured 300x24 with horizontal padding 10 and vertical padding 2 gives content
        // 280x20 and a corner radius of 10, which makes round ends.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        width -= (paddingLeft + paddingRight);
        height -= (paddingTop + paddingBottom);

        // The bitmap is only recreated when the size changes; zero sizes are skipped because
        // Bitmap.createBitmap rejects them.
        if (w != oldw || h != oldh) {
            if (width != 0 && height != 0) {
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Opaque black fills the capsule, so DST_IN keeps segment pixels inside it at full
        // strength and removes the corners outside it.
        if (bitmap != null && canvas != null) {
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2, height / 2, paint);
        }

        // Segments are laid out again for the new content width and height.
        layoutSegments();
    }

}
