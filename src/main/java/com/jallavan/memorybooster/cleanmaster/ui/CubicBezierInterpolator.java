package com.jallavan.memorybooster.cleanmaster.ui;

import android.view.animation.PathInterpolator;

/** CSS-style cubic-bezier easing with control points (x1, y1) and (x2, y2). */
public class CubicBezierInterpolator extends PathInterpolator {
    /**
     * The curve runs from (0, 0) to (1, 1); the two points shape it in between.
     */
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
