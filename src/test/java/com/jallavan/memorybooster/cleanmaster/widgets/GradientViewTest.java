/*
 * Checks that GradientView paints the colour pair of its level when the level comes from the
 * layout attribute, an animated change or a plain change. It also checks that a plain change made
 * during an animation is not undone as the animation runs on. Native graphics mode makes view.draw
 * write real pixels, which assertPair reads at the top and bottom rows of a 4 by 400 bitmap.
 */
package com.jallavan.memorybooster.cleanmaster.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.GradientView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void levelPicksItsColourPair() {
        // The layout attribute picks the starting pair: "warning" (1) is the risk pair.
        GradientView view = new GradientView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gradientType, "warning").build());
        assertPair(view, R.color.risk_bg_1, R.color.risk_bg_2);

        AtomicBoolean ended = new AtomicBoolean();
        view.setTypeAnimated(GradientView.Level.RED, true, 300, () -> ended.set(true));
        // 400 ms covers the 300 ms blend, so the end callback has run and the last frame shows the
        // red level's danger pair.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(ended.get());
        assertPair(view, R.color.danger_bg_1, R.color.danger_bg_2);

        view.setType(GradientView.Level.GREEN);
        assertPair(view, R.color.safe_bg_1, R.color.safe_bg_2);
    }

    @Test
    public void plainLevelStopsARunningBlend() {
        GradientView view = new GradientView(context);
        view.setTypeAnimated(GradientView.Level.RED, true, 300, null);
        view.setType(GradientView.Level.YELLOW);
        // Runs past the point where the 300 ms blend would have finished; seeing the yellow
        // level's risk pair means setType stopped the blend.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertPair(view, R.color.risk_bg_1, R.color.risk_bg_2);
    }

    // colour 2 at the top, colour 1 at the bottom
    private void assertPair(View view, int bottom, int top) {
        // Measures and lays out at 4 by 400 so the gradient has a height to span before it is
        // drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 4, 400);
        Bitmap bitmap = Bitmap.createBitmap(4, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertNear(context.getColor(top), bitmap.getPixel(2, 0));
        assertNear(context.getColor(bottom), bitmap.getPixel(2, 399));
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute red, green and blue differences and allows up to 6; for example,
        // expected (10,20,30) against (12,22,32) gives 6 and passes, while one channel off by 7
        // fails, and alpha must match exactly.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), d <= 6);
        assertEquals(Color.alpha(expected), Color.alpha(actual));
    }
}
