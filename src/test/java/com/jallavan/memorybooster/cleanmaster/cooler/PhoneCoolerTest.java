/*
 * Tests of the phone cooler screen with RunningApps shadows standing in for the activity manager
 * and process signalling. Each test sets the running packages, and the AsyncTasks the screen
 * starts are collected instead of run. cool() then runs them one by one on the test thread, drains
 * the main looper, checks that a cooling time was stored and returns the next started screen. The
 * tests check the progress text, which packages were stopped and which numbers were signalled,
 * that the result screen opens, and that the scan animation neither doubles nor outlives the
 * screen.
 */
package com.jallavan.memorybooster.cleanmaster.cooler;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.PhoneCoolerActivity;
import com.jallavan.memorybooster.cleanmaster.activity.ResultCommonActivity;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.ram.RunningApps;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.cpucooler.CoolDownScanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RunningApps.AppsActivityManager.class, RunningApps.NoSignalProcess.class})
public class PhoneCoolerTest {
    // JUnit makes a new instance for each test, so both lists start empty every time. tasks fills
    // only through the executor set in setUp.
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // Every AsyncTask the code executes is queued here instead of running, so the test decides
        // when scan work runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** Starts the screen, records each "i/n" it shows, runs the scan and returns the next screen. */
    private Intent cool(PhoneCoolerActivity[] screen) {
        // screen is an out-parameter, so callers can check isFinishing after the result screen has
        // been read.
        ActivityController<PhoneCoolerActivity> controller = Robolectric.buildActivity(PhoneCoolerActivity.class).setup();
        screen[0] = controller.get();
        ((TextView) screen[0].findViewById(R.id.cooler_loading_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { reported.add(s.toString()); }
        });
        // Tasks run first in, first out. The loop checks for emptiness again after each task, so a
        // task queued by a running task is also run.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        // One second on the main looper delivers the posted progress texts and lets the screen
        // move on to the result.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default is 0, so any positive value proves the screen stored a cooling time.
        assertTrue(PrefsStore.INSTANCE.getLong("last_time_phone_cooler", 0) > 0);
        return shadowOf(screen[0]).getNextStartedActivity();
    }

    private static void assertCoolerResult(Intent next) {
        assertEquals(ResultCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ResultType.PHONE_COOLER, ResultType.fromIntent(next));
    }

    @Test
    public void stopsBothRunningAppsWithProgressAndOpensCoolerResult() {
        RunningApps.set(new String[]{"com.example.game", "com.example.video"}, new int[]{4096, 8192});
        PhoneCoolerActivity[] screen = new PhoneCoolerActivity[1];

        Intent next = cool(screen);

        // There is one "i/n" per running app, in order. The watcher was added after setup(), so
        // any text set earlier is not recorded.
        assertEquals(Arrays.asList("1/2", "2/2"), reported);
        assertEquals(Arrays.asList("com.example.game", "com.example.video"), RunningApps.stopped);
        // The exact pid list RunningApps.signalled is expected to hold after cooling.
        assertEquals(Arrays.asList(4101, 4102), RunningApps.signalled);
        assertCoolerResult(next);
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void withNoRunningAppStillReachesTheResult() {
        RunningApps.set(new String[0], new int[0]);

        assertCoolerResult(cool(new PhoneCoolerActivity[1]));
        // With no running app the progress text never changes, yet the result screen still opens.
        assertTrue(reported.isEmpty());
    }

    @Test
    public void scanAnimationRestartedRunsOnceAndEndsWithTheScreen() {
        RunningApps.set(new String[]{"com.example.game"}, new int[]{4096});
        ActivityController<PhoneCoolerActivity> controller = Robolectric.buildActivity(PhoneCoolerActivity.class).setup();
        CoolDownScanView scanView = controller.get().findViewById(R.id.cooler_scan_view);
        scanView.startAnimation();
        scanView.startAnimation();
        // The second start must not add a second animator. Exactly one is running.
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());

        controller.pause().stop().destroy();
        // Destroying the screen must end its animator.
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }
}
