/*
 * Drives three views of the RAM card with property animators. setPercent animates the text from
 * the last requested value to the new one. start creates two endless back-and-forth loops on first
 * use and starts each only if it is not already started.
 */
package com.jallavan.memorybooster.cleanmaster.ui.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Animates the main screen's RAM card: the rocket bobs, the cloud drifts and the percent text
 * counts to the used share of RAM.
 */
public class RamAnimator {
    private final ImageView rocketView;
    private final ImageView cloudView;
    private final TextView percentView;
    private ObjectAnimator rocketAnimator;
    private ObjectAnimator cloudAnimator;
    private ValueAnimator percentAnimator;
    private int percent;

    public RamAnimator(ImageView rocketView, ImageView cloudView, TextView percentView) {
        this.rocketView = rocketView;
        this.cloudView = cloudView;
        this.percentView = percentView;
    }

    public void setPercent(int value) {
        // Cancelling the previous count stops two animators from writing the text at once.
        if (percentAnimator != null) percentAnimator.cancel();
        // Counts from the last target, not from the number on screen; a change from 40 to 75 runs
        // 40, 41 … 75 over 600ms, and the first call counts up from 0.
        percentAnimator = ValueAnimator.ofInt(percent, value);
        percentAnimator.setDuration(600);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percentView.setText(animation.getAnimatedValue() + "%");
            }
        });
        // Saved before starting so the next call begins from this target.
        percent = value;
        percentAnimator.start();
    }

    /**
     * Called on every onStart and never stopped, so the loops are created once and only resumed.
     */
    public void start() {
        if (rocketAnimator == null) {
            rocketAnimator = loop(rocketView, "translationY", 0F, -12F, 1200);
            cloudAnimator = loop(cloudView, "translationX", -16F, 16F, 3000);
        }
        // Skipping started loops stops them from jumping back to their first value on each call.
        if (!rocketAnimator.isStarted()) rocketAnimator.start();
        if (!cloudAnimator.isStarted()) cloudAnimator.start();
    }

    private static ObjectAnimator loop(Object target, String property, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setDuration(duration);
        // INFINITE with REVERSE swings the value back and forth between from and to, so the rocket
        // goes 0, -12, 0px and so on.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }
}
