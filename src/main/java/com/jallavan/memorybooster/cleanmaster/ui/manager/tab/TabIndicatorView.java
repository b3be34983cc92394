/*
 * Horizontal container of tab title views that draws a small triangle under the selected tab and
 * fades the titles as the selection moves. Callers pass the selected index and a 0 to 1 offset
 * toward the next tab, and each call invalidates. onDraw interpolates the triangle's position and
 * color between the current and next child. Colors come from a custom ColorProvider when one is
 * set, otherwise from the built-in IndicatorColors. Setting selected or divider colors drops the
 * custom provider.
 */
package com.jallavan.memorybooster.cleanmaster.ui.manager.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class TabIndicatorView extends LinearLayout {

    /**
     * Index of the child the indicator sits under, and how far (0 to 1) it has moved toward the
     * next child.
     */
    private int selectedPosition;
    private float positionOffset;

    private final Paint indicatorPaint;
    private final Paint borderPaint;
    private final Paint dividerPaint;
    private final float defaultOffset;
    private final Path indicatorPath;

    private final float indicatorSize; // triangle size

    private final int selectedColor;
    private final int dividerWidth;
    private final int dividerPadding;

    private final IndicatorColors defaultColors;
    private SlidingTabLayout.ColorProvider customColorizer;

    TabIndicatorView(Context context) {
        this(context, null);
    }

    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A ViewGroup skips onDraw by default, so drawing must be enabled for the triangle to
        // appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Keeps the theme foreground's RGB with alpha 0x26, which is 38 of 255, or about 15%
        // opacity.
        selectedColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColors = new IndicatorColors();
        // The default indicator color is opaque white, repeated for every tab.
        defaultColors.setColors(0xFFFFFFFF);
        defaultColors.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));

        dividerWidth = (int) (2 * density);
        dividerPaint = new Paint();
        dividerPaint.setColor(selectedColor);
        dividerPadding = (int) (8 * density);

        indicatorPaint = new Paint();
        defaultOffset = 0.5f;
        borderPaint = new Paint();
        int bottomBorderThickness = (int) (1 * density);
        borderPaint.setStrokeWidth(bottomBorderThickness);

        indicatorPath = new Path();
        // Triangle width in pixels from 9dp; for example, 27 px at density 3.
        indicatorSize = 9 * density;
    }

    private static int withAlpha(int color, byte alpha) {
        // Keeps the RGB channels of color and replaces only its alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int blendColors(int color1, int color2, float ratio) {
        // Per-channel linear mix weighted by ratio toward color1; ratio 0.25 of red 200 and red
        // 100 gives 125. The result is opaque because Color.rgb sets full alpha.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setSelectedPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomColorizer(SlidingTabLayout.ColorProvider customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    void setSelectedColors(int... colors) {
        customColorizer = null;
        defaultColors.setColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColors.setDividerColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        Math.min(Math.max(0f, defaultOffset), 1f);

        final SlidingTabLayout.ColorProvider colorProvider = customColorizer != null ? customColorizer : defaultColors;

        // Triangle indicator below the current selection
        if (childCount > 0) {
            // selectedPosition must be a valid child index here, since the selected title's edges
            // are read directly.
            View selectedTitle = getChildAt(selectedPosition);
            int l = selectedTitle.getLeft();
            int r = selectedTitle.getRight();
            int color = colorProvider.getColor(selectedPosition);

            // Interpolation needs a next tab; on the last tab the indicator stays under it.
            if (selectedPosition < (getChildCount() - 1)) {
                View nextTitle = getChildAt(selectedPosition + 1);

                // The next title fades in with the offset and the current one fades out, both
                // floored at 40% opacity. At offset 0.3 the current title is at 0.7 and the next
                // at 0.4.
                float alpha = Math.max(positionOffset, 0.4f);
                nextTitle.setAlpha(alpha);

                if (positionOffset > 0f) {
                    int nextColor = colorProvider.getColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // nextColor is weighted by the offset, so the color moves from the current
                        // tab's toward the next tab's as the offset grows.
                        color = blendColors(nextColor, color, positionOffset);
                    }

                    // Draw the selection partway between the tabs
                    l = (int) (positionOffset * nextTitle.getLeft() + (1f - positionOffset) * l);
                    // Both edges move the same way; offset 0.5 from a right edge of 200 toward 400
                    // gives 300.
                    r = (int) (positionOffset * nextTitle.getRight() + (1f - positionOffset) * r);
                }
            }

            selectedTitle.setAlpha(Math.max(1f - positionOffset, 0.4f));

            indicatorPaint.setColor(color);

            // Rebuilt every frame. The apex sits at the centre of l..r, half the size above the
            // bottom edge, and the base spans indicatorSize on the bottom edge. With l 0, r 200
            // and size 18, the apex is (100, height-9) and the base runs from 91 to 109.
            indicatorPath.reset();
            indicatorPath.moveTo(l + (r - l - indicatorSize) / 2f + indicatorSize / 2f, height - indicatorSize / 2f);
            indicatorPath.lineTo(l + (r - l - indicatorSize) / 2f, height);
            indicatorPath.lineTo(l + (r - l - indicatorSize) / 2f + indicatorSize, height);
            indicatorPath.close();
            canvas.drawPath(indicatorPath, indicatorPaint);
        }
    }

    /**
     * Fallback provider holding the arrays exactly as passed to setSelectedColors and
     * setDividerColors.
     */
    private static class IndicatorColors implements SlidingTabLayout.ColorProvider {

        private int[] colors;
        private int[] dividerColors;

        @Override
        public final int getColor(int position) {
            // The position wraps around the array, so fewer colors than tabs repeat; with two
            // colors, position 3 uses colors[1].
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }

        void setDividerColors(int... colors) {
            this.dividerColors = colors;
        }
    }
}
