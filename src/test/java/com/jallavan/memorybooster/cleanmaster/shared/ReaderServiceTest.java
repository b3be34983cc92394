/*
 * Tests ReaderService's side effects: the RAM and storage figures it reports to its listener, the
 * foreground notification driven by start and stop intents, the warning posted on uninstall, and
 * the reminder alarm scheduled at boot. Each test fixes free memory at 1024 bytes and clears
 * service starts recorded earlier. It then builds the service with a controller that tearDown
 * destroys, and turns the needed preference switches on through PrefsStore. Start intents are
 * taken from Robolectric's started-service queue and passed to onStartCommand by hand.
 */
package com.jallavan.memorybooster.cleanmaster.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.receiver.BoostReceiver;
import com.jallavan.memorybooster.cleanmaster.receiver.RemindReceiver;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ReaderServiceTest {
    private Application app;
    private ServiceController<ReaderService> controller;
    /**
     * The stats listener fills these as {available, total}; final arrays let the anonymous
     * listener write into them.
     */
    private final long[] ram = new long[2];
    private final long[] storage = new long[2];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 1024L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Drops starts recorded before the test, such as the application's own start of
        // ReaderService, so getNextStartedService returns the test's own intents.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        // Only tests that built a service have a controller; destroying it runs onDestroy on that
        // service.
        if (controller != null) {
            controller.destroy();
        }
    }

    private ReaderService startService() {
        // Only create runs here; no start command reaches the service until a test passes one.
        controller = Robolectric.buildService(ReaderService.class).create();
        return controller.get();
    }

    @Test
    public void ramAndStorageFiguresReachTheStatsListener() {
        // Registers 100 blocks in all, 40 free and 30 available. The shadow's block size of 4096
        // gives 30 × 4096 = 122,880 bytes available and 100 × 4096 = 409,600 bytes in total, so
        // the service must report available blocks, not free ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 30);
        ReaderService service = startService();
        service.setStatsListener(new ReaderService.StatsListener() {
            @Override
            public void onRamUpdated(long available, long total) {
                ram[0] = available;
                ram[1] = total;
            }

            @Override
            public void onStorageUpdated(long available, long total) {
                storage[0] = available;
                storage[1] = total;
            }
        });
        service.setKeepAlive(true);
        // The values are read right after setKeepAlive with no looper idle, so they must have
        // reached the listener by the time that call returns.
        assertEquals(1024L, ram[0]);
        assertTrue(ram[1] > 0);
        assertEquals(30L * 4096, storage[0]);
        assertEquals(100L * 4096, storage[1]);
    }

    @Test
    public void ongoingNotificationFollowsStartAndStopCommands() {
        PrefsStore.INSTANCE.putBoolean("notification_toggle", true);
        ReaderService service = startService();
        ReaderService.startNotification(app);
        // startNotification queues a start intent, which is handed to the service as start id 1.
        // 6548 is the foreground id the test expects, together with the notification_remote
        // layout.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertEquals(6548, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.notification_remote,
                shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        // As the settings switch does: the toggle is off before the stop command, so the monitor
        // thread's refresh can't put the notification back.
        PrefsStore.INSTANCE.putBoolean("notification_toggle", false);
        ReaderService.stopNotification(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void uninstallShowsTheCleanNotificationWhenEnabled() {
        PrefsStore.INSTANCE.putBoolean("notification_junk_clean", true);
        startService();
        // The package: URI carries the removed package's name, as the system broadcast does.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        app.sendBroadcast(removed);
        // Idling the main looper delivers the broadcast to the receiver the service registered.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 3478 is the id the clean warning is expected under.
        assertNotNull(shadowOf(nm).getNotification(3478));
    }

    @Test
    public void theBoostButtonStillOpensTheBoosterAfterAWarning() {
        PrefsStore.INSTANCE.putBoolean("notification_toggle", true);
        PrefsStore.INSTANCE.putBoolean("notification_junk_clean", true);
        ReaderService service = startService();
        ReaderService.startNotification(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        ShadowLooper.idleMainLooper();

        // apply inflates the notification's RemoteViews into real views, so the button's click and
        // its PendingIntent can be fired.
        View bar = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        bar.findViewById(R.id.status_bar_boost_btn).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("ram_booster", false));
        // After the junk-clean warning, the boost button must still open the booster, and without
        // the "clean" extra.
        assertFalse(opened.hasExtra("clean"));
        // Leaves the toggle off before tearDown destroys the service.
        PrefsStore.INSTANCE.putBoolean("notification_toggle", false);
    }

    @Test
    public void bootSchedulesTheReminderThatWarnsOfLowFreeRam() {
        new BoostReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver is expected both to start ReaderService and to schedule an alarm.
        assertEquals(ReaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped to its saved intent. That intent targets
        // RemindReceiver and is then delivered to it directly.
        Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RemindReceiver.class.getName(), alarm.getComponent().getClassName());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new RemindReceiver().onReceive(app, alarm);
        // With notification_ram_booster off, no warning is posted, even with free memory at 1024
        // bytes.
        assertNull(shadowOf(nm).getNotification(6858));
        PrefsStore.INSTANCE.putBoolean("notification_ram_booster", true);
        new RemindReceiver().onReceive(app, alarm);
        assertNotNull(shadowOf(nm).getNotification(6858));
    }
}
