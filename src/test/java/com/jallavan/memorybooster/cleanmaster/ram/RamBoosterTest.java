/*
 * Checks the RAM booster screen against the fake running apps that RunningApps installs: the scan
 * lists them largest first with their sizes, the boost stops only checked apps, and an ignored app
 * comes back unchecked in a later scan. AsyncTask work is queued in tasks instead of running, so
 * runTasks decides when scan and boost work execute and then lets the main looper deliver their
 * results. Rows are read through the RecyclerView's view holders, on a screen size fixed by the
 * Config qualifiers.
 */
package com.jallavan.memorybooster.cleanmaster.ram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.shared.ClickDebounce;
import com.jallavan.memorybooster.cleanmaster.activity.RAMBoosterActivity;
import com.jallavan.memorybooster.cleanmaster.activity.ResultCommonActivity;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RocketBigView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RunningApps.AppsActivityManager.class, RunningApps.NoSignalProcess.class}, qualifiers = "w360dp-h800dp")
public class RamBoosterTest {
    private static final String BIG = "com.example.big", MID = "com.example.mid", SMALL = "com.example.small";
    // Queue filled by the overridden AsyncTask executor; emptied only by runTasks.
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ClickDebounce.enable();
        // The executor just appends each runnable, so no background work runs until runTasks is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Sizes are in kB (20 × 1024 = 20,480 kB, which is 20 MB), and the apps are given out of
        // size order so the list's sorting can be checked.
        RunningApps.set(new String[]{SMALL, BIG, MID}, new int[]{20 * 1024, 50 * 1024, 30 * 1024});
    }

    /** Runs the queued scan or boost task, then lets its results reach the screen. */
    private void runTasks() {
        // Runs in FIFO order, and a task queued while another runs is picked up by the same loop.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private RAMBoosterActivity scan() {
        RAMBoosterActivity activity = Robolectric.buildActivity(RAMBoosterActivity.class).setup().get();
        runTasks();
        return activity;
    }

    private View row(RAMBoosterActivity activity, int app) {
        RecyclerView list = activity.findViewById(R.id.list_app_ram_booster);
        // The adapter holds two items ahead of the app rows, so app i sits at position i + 2; five
        // items in all for three apps. The holder is null if that row was not laid out.
        return list.findViewHolderForAdapterPosition(app + 2).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsRunningAppsWithTheirSizes() {
        RAMBoosterActivity activity = scan();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_ram_booster_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ram_loading_layout).getVisibility());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.list_app_ram_booster)).getAdapter().getItemCount());
        String[] names = {BIG, MID, SMALL};
        // Expected order is by size, largest first: 50, 30, then 20 MB, at 1,048,576 bytes per MB.
        int[] mb = {50, 30, 20};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(activity, i), R.id.name_app_item));
            assertEquals(CommonUtils.formatSize(mb[i] * 1048576L), text(row(activity, i), R.id.ram_app_item));
            assertTrue(((CheckBox) row(activity, i).findViewById(R.id.app_check_item)).isChecked());
        }
        String[] total = CommonUtils.formatSizeParts(100 * 1048576L);
        // The header total is all three apps, 100 MB; only the number part [0] of the formatted
        // size is compared.
        assertEquals(total[0], text(activity.getWindow().getDecorView(), R.id.ram_used));
    }

    @Test
    public void boostStopsOnlyCheckedAppsAndEndsOnRamBoosterResult() {
        RAMBoosterActivity activity = scan();
        // Row 2 is SMALL; unchecking it leaves 50 + 30 = 80 MB, shown on the button as number plus
        // unit.
        row(activity, 2).findViewById(R.id.app_check_item_layout).performClick();
        String[] checked = CommonUtils.formatSizeParts(80 * 1048576L);
        assertEquals(activity.getString(R.string.ram_booster_button_format, checked[0] + checked[1]),
                text(activity.getWindow().getDecorView(), R.id.button_booster));

        activity.findViewById(R.id.button_booster).performClick();
        runTasks();
        // After the boost task, 6 seconds of looper time let the boost finish and start the result
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Only BIG and MID reach killBackgroundProcesses, in list order, and no process signal is
        // sent.
        assertEquals(Arrays.asList(BIG, MID), RunningApps.stopped);
        assertTrue(RunningApps.signalled.isEmpty());
        assertTrue(PrefsStore.INSTANCE.getLong("last_time_ram_booster", 0) > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ResultType.RAM_BOOSTER, ResultType.fromIntent(next));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appPutOnIgnoreListComesBackUncheckedInNextScan() {
        RAMBoosterActivity first = scan();
        // Row 0 is BIG; tapping its row opens a dialog whose extra button adds it to the ignore
        // list.
        row(first, 0).findViewById(R.id.app_select_item_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.add_to_ignore_list_act_title), text(dialog.getWindow().getDecorView(), R.id.btn_extra_dialog));
        dialog.findViewById(R.id.btn_extra_dialog).performClick();
        // The first screen is finished before a second scan builds a new one.
        first.finish();

        RAMBoosterActivity next = scan();
        // The ignored app moves to the last row unchecked, so the button counts only MID and
        // SMALL: 30 + 20 = 50 MB.
        View last = row(next, 2);
        assertEquals(BIG, text(last, R.id.name_app_item));
        assertFalse(((CheckBox) last.findViewById(R.id.app_check_item)).isChecked());
        String[] others = CommonUtils.formatSizeParts(50 * 1048576L);
        assertEquals(next.getString(R.string.ram_booster_button_format, others[0] + others[1]),
                text(next.getWindow().getDecorView(), R.id.button_booster));
    }

    @Test
    public void rocketMadeInCodeRunsItsSmokeOnceAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code rather than inflated; the smoke image must have its animation once
        // attached and the looper has run.
        RocketBigView rocket = new RocketBigView(activity);
        activity.setContentView(rocket);
        shadowOf(getMainLooper()).idle();
        assertNotNull(rocket.findViewById(R.id.rocket_smoke_big_img).getAnimation());
    }
}
