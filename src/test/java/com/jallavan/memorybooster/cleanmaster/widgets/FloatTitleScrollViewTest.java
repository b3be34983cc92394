/*
 * Builds a FloatTitleScrollView with centred title gravity and lays it out at 400 by 200. It then
 * checks that scrolling to 100 shrinks the title number to half scale and that scrolling back to 0
 * restores full scale. Each step that can post work to the main thread is followed by idling the
 * paused main looper, so the assertions see the result of that work.
 */
package com.jallavan.memorybooster.cleanmaster.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatTitleScrollViewTest {

    @Test
    public void scrollingCollapsesTheTitleAndBackUnfoldsIt() {
        FloatTitleScrollView view = new FloatTitleScrollView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.floatTitleGravity, "center").build());
        View number = view.getTitleNumber();
        // RelativeLayout rules hold 0 when unset, so a non-zero CENTER_IN_PARENT entry shows that
        // the center attribute reached the number's layout params.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) number.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        view.setTitleNumber("52");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        shadowOf(Looper.getMainLooper()).idle();

        view.onScrollChanged(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, number.getScaleX(), 0.001f);

        view.onScrollChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, number.getScaleX(), 0.001f);
    }
}
