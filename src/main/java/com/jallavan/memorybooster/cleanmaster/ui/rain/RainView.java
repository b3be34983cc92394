/*
 * Animates rain as an array of RainDrop objects that is redrawn about every 80 ms. XML attributes,
 * or fixed defaults when built from code, set the color, length range, drop count and a width
 * value. onSizeChanged builds the drops for the current size. Each onDraw draws every drop, then
 * posts redrawTask, whose invalidate triggers the next onDraw.
 */
package com.jallavan.memorybooster.cleanmaster.ui.rain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;

public class RainView extends View {

    /**
     * Delay in milliseconds between the end of one onDraw and the next invalidate.
     */
    private final long refreshRate = 80;
    private int strokeWidth;
    private int maxLength;
    private int minLength;
    private int dropCount;
    private int color;
    private RainDrop[] drops;
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public RainView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void createDrops(int width, int height) {

        // One paint is shared by every drop, so changing it changes all of them.
        Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dropPaint.setColor(color);
        dropPaint.setStyle(Paint.Style.FILL);

        drops = new RainDrop[dropCount];

        for (int i = 0; i < dropCount; i++) {
            // strokeWidth is passed as create's minSpeed argument, so it sets the lowest per-frame
            // speed of each drop.
            drops[i] = RainDrop.create(dropPaint, width, height, strokeWidth, maxLength, minLength);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // The hardware layer is set here so that all three constructors apply it.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        if (attrs != null) {

            // Numeric defaults are in pixels.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RainView);
            color = typedArray.getColor(R.styleable.RainView_rainColor, Color.WHITE);
            strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.RainView_rainStrokeWidth, 12);
            maxLength = typedArray.getDimensionPixelOffset(R.styleable.RainView_rainMaxLength, 80);
            minLength = typedArray.getDimensionPixelOffset(R.styleable.RainView_rainMinLength, 30);
            dropCount = typedArray.getInt(R.styleable.RainView_rainDropCount, 6);

            typedArray.recycle();

        } else {
            // These match the XML defaults and are used when the view is created from code.
            color = Color.WHITE;
            strokeWidth = 12;
            maxLength = 80;
            minLength = 30;
            dropCount = 6;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (RainDrop drop : drops) {
            drop.draw(canvas);
        }

        // Each frame schedules the next one, so the loop continues for as long as onDraw keeps
        // running.
        postDelayed(redrawTask, refreshRate);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // On the first layout the old size is 0, so this builds the initial array; any later
        // resize replaces every drop.
        if (width != oldWidth || height != oldHeight)
            createDrops(width, height);
    }
}
