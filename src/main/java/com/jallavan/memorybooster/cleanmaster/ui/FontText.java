/*
 * A TextView that loads its typeface from assets at construction, chosen by an integer attribute
 * that indexes FontFace, and reads setTextSize(float) values as dp.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;

public class FontText extends TextView {
    public FontText(Context context) {
        super(context);
        applyFont(context, null);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFont(context, attrs);
    }
    /**
     * The order is the mapping from attribute value to file: 0 gives fonts/HNlight.ttf, 1
     * fonts/roboto.ttf, 2 fonts/clock.ttf.
     */
    private enum FontFace {
        HNlight, roboto, clock
    }

    public void applyFont(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            int myCustomFont = 0;
            if (attrs != null) {
                a = context.obtainStyledAttributes(attrs, R.styleable.FontText);
                // Without attributes the value stays 0, so the first face is used.
                myCustomFont = a.getInt(0, 0);
            }
            // An out-of-range value throws ArrayIndexOutOfBoundsException and a missing asset also
            // throws; both are caught below and the view keeps its default typeface.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + FontFace.values()[myCustomFont].name() + ".ttf");
            setTypeface(myTypeface);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The TypedArray is recycled even when loading fails.
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    public void setTextSize(float size) {
        // Uses dip instead of the default sp, so the size ignores the user's font scale setting.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
