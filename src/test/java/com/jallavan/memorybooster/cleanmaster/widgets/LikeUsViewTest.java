/*
 * Sends a single tap to the fourth star of a LikeUsView and checks that the listener receives 4
 * only after the main looper is advanced.
 */
package com.jallavan.memorybooster.cleanmaster.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.LikeUsView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LikeUsViewTest {

    @Test
    public void confirmedTapOnAStarReportsItsCount() {
        LikeUsView view = new LikeUsView(RuntimeEnvironment.getApplication());
        List<Integer> scores = new ArrayList<>();
        view.setListener(scores::add);

        View star = view.findViewById(R.id.iv_score4);
        long down = SystemClock.uptimeMillis();
        // Down and up land 50 ms apart at (5, 5) inside the star, forming one tap with no second
        // tap after it.
        star.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The score goes out only once the double-tap timeout has passed.
        assertEquals(0, scores.size());
        // 500 ms moves the paused main looper past the double-tap timeout, so the delayed score
        // report runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Exactly one report of 4 is expected, so a score sent twice would fail here.
        assertEquals(List.of(4), scores);
    }
}
