/*
 * Draws a round gauge: a wavy water surface filled down to the bottom, clipped to a circle, with a
 * stroked ring drawn over it. Each setter stores its value (the level clamped to 0–1) and calls
 * invalidate, so onDraw repaints with the new level, wave phase and wave toggle. An outside
 * animator can drive setWaveShiftRatio to make the wave move.
 */
package com.jallavan.memorybooster.cleanmaster.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The storage card's round gauge filled with water up to the used share; the wave moves along the
 * surface while shown.
 */
public class MainWaveView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private float waterLevelRatio;
    private float waveShiftRatio;
    private boolean showWave;

    public MainWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xCC4FC3F7);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4F);
    }

    public void setWaterLevelRatio(float ratio) {
        // Clamped so the water never rises above the top or falls below the bottom; 1.3 becomes 1
        // and -0.2 becomes 0.
        waterLevelRatio = Math.max(0F, Math.min(1F, ratio));
        invalidate();
    }

    public void setWaveShiftRatio(float ratio) {
        // Left unclamped because only the fractional part matters: the sine repeats every whole
        // unit, so a 0 to 1 loop moves the wave by exactly one period.
        waveShiftRatio = ratio;
        invalidate();
    }

    public void setShowWave(boolean show) {
        showWave = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        // Taking 2 off the radius keeps the 4px stroke, which is centred on the circle, inside the
        // view bounds.
        float radius = Math.min(width, height) / 2F - 2F;
        clipPath.reset();
        clipPath.addCircle(width / 2F, height / 2F, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Y of the surface from the top: a ratio of 0.25 on a 200px-high view gives 150.
        float level = height * (1F - waterLevelRatio);
        // With the wave off the amplitude is 0, so the surface is flat.
        float amplitude = showWave ? height * 0.04F : 0F;
        wavePath.reset();
        wavePath.moveTo(0, height);
        // Samples every 4px, and one sine period spans the full width; at shift 0.25 the crest
        // moves a quarter of the width.
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((float) x / width + waveShiftRatio);
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        // Runs down to the bottom-right corner, and close returns to the bottom-left start, so the
        // fill covers everything below the surface.
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        // Restored before the border is drawn so the ring itself is not clipped.
        canvas.restore();
        canvas.drawCircle(width / 2F, height / 2F, radius, borderPaint);
    }
}
