/*
 * Image view that dims to 30% opacity while pressed and returns to full opacity on release or
 * cancel, then lets ImageView handle the event as usual.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClickTransparentImageView extends ImageView {
    public ClickTransparentImageView(Context context) {
        super(context);
    }

    public ClickTransparentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTransparentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickTransparentImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as MOVE, leave the alpha as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1);
                break;
        }
        // Passing the event on keeps the standard click and long-click handling.
        return super.onTouchEvent(event);
    }
}
