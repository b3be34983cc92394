/*
 * Ties the storage gauge's parts together. setPercent turns a 0–100 value into the view's level
 * ratio and the label text. start shows the wave, runs an endless shift animator on it and starts
 * the ripple; stop cancels both motions.
 */
package com.jallavan.memorybooster.cleanmaster.ui.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Drives the main screen's storage gauge: the ripple behind it, the moving wave, and the water
 * level with its percent text.
 */
public class StorageWaveAnimator {
    private final RippleBackground rippleBackground;
    private final MainWaveView waveView;
    private final TextView percentView;
    private ObjectAnimator waveShift;

    public StorageWaveAnimator(RippleBackground rippleBackground, MainWaveView waveView, TextView percentView) {
        this.rippleBackground = rippleBackground;
        this.waveView = waveView;
        this.percentView = percentView;
    }

    public void setPercent(int percent) {
        // 65 gives a ratio of 0.65; the view clamps out-of-range ratios, while the text shows the
        // raw number.
        waveView.setWaterLevelRatio(percent / 100F);
        percentView.setText(percent + "%");
    }

    public void start() {
        waveView.setShowWave(true);
        if (waveShift == null) {
            // ObjectAnimator finds setWaveShiftRatio by this property name; each 0 to 1 cycle
            // moves the wave by one full period.
            waveShift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0F, 1F);
            waveShift.setRepeatCount(ValueAnimator.INFINITE);
            waveShift.setDuration(1500);
            // Linear, so the wave moves at a constant speed without easing to a halt at each
            // repeat.
            waveShift.setInterpolator(new LinearInterpolator());
        }
        waveShift.start();
        rippleBackground.startRippleAnimation();
    }

    public void stop() {
        // Only the motion stops; the wave stays shown at its last shift.
        if (waveShift != null) waveShift.cancel();
        rippleBackground.stopRippleAnimation();
    }
}
