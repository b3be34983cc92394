/*
 * A RelativeLayout that makes itself square, taking its side from the height. The height spec is
 * also passed in place of the width spec, so children are measured against the height limit on
 * both axes.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareHeightView extends RelativeLayout {
    public SquareHeightView(Context context) {
        super(context);
    }

    public SquareHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        // The width is forced to equal the measured height. For example, a measured height of 120
        // px gives a 120 × 120 view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}
