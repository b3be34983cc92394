/*
 * Fills the part of the view below a slanted line, drawn with a colour and slope percentage read
 * from XML attributes. The path is rebuilt only when the size changes, and onDraw just paints it.
 */
package com.jallavan.memorybooster.cleanmaster.ui.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;

public class CenterLineView extends View {
    private Paint paint;
    private Path path;
    private int heightPercent;

    /**
     * This constructor reads no attributes, so paint stays null and onDraw draws nothing.
     */
    public CenterLineView(Context context) {
        super(context);
    }

    public CenterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public CenterLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public CenterLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs);
    }

    // Fills the area below a slanted line that crosses the vertical center.
    private void updatePath(int width, int height) {
        // Example: height 200 and heightPercent 30 give margin 60, center 100 and half 30. The
        // line then runs from (0, 70) on the left to (width, 130) on the right, and everything
        // below it is filled.
        int margin = (int) (height * (heightPercent / 100F));
        int center = height / 2;
        int half = margin / 2;

        path = new Path();
        path.moveTo(0, center - half);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, center + half);
        path.lineTo(0, center - half);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CenterLineView);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Styleable index 0 is the fill colour, falling back to the rippelColor resource.
        paint.setColor(attributes.getColor(
                0,
                getResources().getColor(R.color.rippelColor)));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Styleable index 1 is the vertical drop of the line as a percent of the height,
        // defaulting to 30.
        heightPercent = attributes.getInteger(1, 30);

        // The TypedArray must be recycled once both values have been read.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path == null || paint == null) {
            return;
        }

        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // On the first layout the old size is 0x0, so any non-zero size builds the path.
        if (w == oldw && h == oldh) {
            return;
        }

        updatePath(w, h);
    }
}
