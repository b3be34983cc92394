/*
 * A RelativeLayout that paints three concentric circles behind its children. startRippleAnimation
 * runs an endless 0 to 1 animator whose value is stored in phase and triggers a redraw; onDraw
 * offsets each circle's phase by a third so they grow and fade in turn. stopRippleAnimation
 * cancels and drops the animator, so the next start builds a new one.
 */
package com.jallavan.memorybooster.cleanmaster.ui.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * Concentric circles that grow and fade behind the storage gauge while the animation runs.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the circles would never be painted.
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.rippelColor));
    }

    public void startRippleAnimation() {
        // Stops a second call from stacking another animator on the first.
        if (isRippleAnimationRunning()) return;
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) animator.cancel();
        // Clearing the field makes isRippleAnimationRunning false; phase keeps its last value.
        animator = null;
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2F;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The circles are a third of a cycle apart and wrap at 1: at phase 0.8 the steps are
            // 0.8, 0.133 and 0.467.
            float step = (phase + (float) i / RIPPLE_COUNT) % 1F;
            // Alpha falls from 255 at step 0 to 0 at step 1 while the radius grows from half of
            // maxRadius to all of it.
            paint.setAlpha((int) (255 * (1F - step)));
            canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, maxRadius * (0.5F + step / 2F), paint);
        }
        super.onDraw(canvas);
    }
}
