/*
 * Renders red text in a ShimmerTextView while a ShimmerAnimator runs and checks that the shimmer
 * shader does not wash out the text colour. The view is laid out at 400 by 120 and drawn with
 * native graphics, so the bitmap holds real pixels to count.
 */
package com.jallavan.memorybooster.cleanmaster.widgets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.ui.shimmer.ShimmerAnimator;
import com.jallavan.memorybooster.cleanmaster.ui.shimmer.ShimmerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShimmerTextViewTest {

    @Test
    public void shimmeringTextKeepsItsColour() {
        ShimmerTextView view = new ShimmerTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#FFFF0000").build());
        view.setTextSize(60);
        view.setText("IIII");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 120);

        // As the lock screen does; at its first frame the highlight band is still left of the text.
        new ShimmerAnimator().setDuration(1500).start(view);
        // A non-null shader shows that the draw below goes through the shimmer gradient rather
        // than the plain text colour.
        assertNotNull("drawn through the shimmer gradient", view.getPaint().getShader());

        Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 120; y++) {
                // Counts only pixels exactly equal to opaque red, which leaves out anti-aliased
                // glyph edges and any shaded colour. More than 100 such pixels out of the 48000
                // scanned shows that the glyph bodies kept the text colour.
                if (bitmap.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        assertTrue("text drawn in red: " + red + " px", red > 100);
    }
}
