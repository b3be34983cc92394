/*
 * Drives the settings screen, the charging lock screen and the reminder, Wi-Fi and privacy-policy
 * entry points through Robolectric, and checks what each one stores, starts or shows. Settings
 * tests open a fresh SettingActivity, act on a preference found by key, and then read the
 * "cleaner.booster" shared preferences, the started-service queue or a newly built screen.
 * Lock-screen tests first post a sticky battery broadcast. They then send the screen the app's own
 * battery action and idle the main looper so the receiver runs before the views are read. The
 * click debounce is reset around every test because these tests click views many times in a row.
 */
package com.jallavan.memorybooster.cleanmaster.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.shared.ClickDebounce;
import com.jallavan.memorybooster.cleanmaster.activity.ChargingLockScreen;
import com.jallavan.memorybooster.cleanmaster.activity.PrivacyPolicyActivity;
import com.jallavan.memorybooster.cleanmaster.activity.SettingActivity;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.receiver.RemindReceiver;
import com.jallavan.memorybooster.cleanmaster.receiver.WifiOnOffReceiver;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;


@RunWith(RobolectricTestRunner.class)
public class SettingsLockScreenTest {

    /**
     * Running before and after each test means the first click here is accepted, and so is the
     * first click of whatever test follows.
     */
    @Before
    @After
    public void enableClicks() throws Exception {
        ClickDebounce.enable();
    }

    /**
     * Each call builds a new activity through its whole lifecycle, so a change that shows only on
     * newly drawn screens, such as the language, appears in the returned fragment. Idling lets the
     * fragment transaction commit before the look-up by container id.
     */
    private SettingActivity.SettingsFragment openSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.setting_container);
    }

    /**
     * Drains the whole queue of started-service intents and keeps the last one, so an earlier
     * start, such as the one made at application start, is not taken for the switch's. Returns
     * null when nothing was started.
     */
    private Intent lastStartedService(Application app) {
        Intent intent, last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) last = intent;
        return last;
    }

    @Test
    public void notificationSwitchIsStoredAndDrivesTheOngoingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity.SettingsFragment fragment = openSettings();
        SwitchPreferenceCompat toggle = (SwitchPreferenceCompat) fragment.findPreference("notification_toggle");

        // The test expects the first click to turn the switch on, to store that, and to start
        // ReaderService with an intent that puts up the foreground notification once it is
        // handled.
        toggle.performClick();
        assertTrue(app.getSharedPreferences("cleaner.booster", Context.MODE_PRIVATE).getBoolean("notification_toggle", false));
        Intent start = lastStartedService(app);
        // Robolectric only records startService calls, so the recorded intent is handed to a built
        // service as start id 1.
        ReaderService service = Robolectric.buildService(ReaderService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        toggle.performClick();
        assertFalse(app.getSharedPreferences("cleaner.booster", Context.MODE_PRIVATE).getBoolean("notification_toggle", true));
        // The intent sent when the switch goes off is handled by the same service instance as
        // start id 2.
        service.onStartCommand(lastStartedService(app), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void languageChoiceShowsTheScreensInThatLanguage() {
        // Index 1 of the entries is expected to be Deutsch; the entry values are language codes
        // such as "de" and "en".
        ListPreference language = (ListPreference) openSettings().findPreference("language");
        assertEquals("Deutsch", language.getEntries()[1]);

        // callChangeListener returns true when the listener accepts the value. The test then
        // expects the static CommonUtils.language, the summary and the title on a newly opened
        // screen to follow that value.
        assertTrue(language.callChangeListener("de"));
        assertEquals("de", CommonUtils.language);
        assertEquals("Deutsch", language.getSummary());
        assertEquals("Sprache", openSettings().findPreference("language").getTitle().toString());

        assertTrue(language.callChangeListener("en"));
        assertEquals("Language", openSettings().findPreference("language").getTitle().toString());
    }

    /**
     * Uses the app's own battery action rather than ACTION_BATTERY_CHANGED, so each update reaches
     * the lock screen through an ordinary broadcast with the level and status the test chooses.
     */
    private Intent battery(int level, int status) {
        return new Intent("com.jallavan.memorybooster.cleanmaster.util.battery_changed")
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** The host's part: Android always holds a sticky battery intent, which the lock screen reads first. */
    private void plugIn() {
        // A sticky broadcast stays stored, so a receiver registered later for
        // ACTION_BATTERY_CHANGED gets it at once: level 50, charging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    @Test
    public void lockScreenShowsLevelAndTimeToFullThenClosesWhenUnplugged() {
        // With 180000 ms per percent stored and a level of 60, the 40 percent still to charge come
        // to 40 × 180000 = 7,200,000 ms, which matches the expected "2h0m".
        PrefsStore.INSTANCE.putLong("battery_time_per_percent_history", 180000L);
        plugIn();
        ActivityController<ChargingLockScreen> controller = Robolectric.buildActivity(ChargingLockScreen.class).setup();
        ChargingLockScreen screen = controller.get();

        // Broadcasts are queued, so the main looper is idled before the views are read.
        screen.sendBroadcast(battery(60, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60%", ((TextView) screen.findViewById(R.id.battery_percent_text)).getText().toString());
        assertEquals("2h0m", ((TextView) screen.findViewById(R.id.time_time_charging)).getText().toString());

        screen.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.battery_is_full), ((TextView) screen.findViewById(R.id.battery_info)).getText().toString());

        // Once the status reads discharging, the screen is expected to finish itself.
        screen.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockScreenButtonOpensTheMainScreenWithItsFeature() {
        plugIn();
        ChargingLockScreen screen = Robolectric.buildActivity(ChargingLockScreen.class).setup().get();
        // The booster button is expected to open MainActivity, checked by its class name string,
        // with the ram_booster extra set.
        screen.findViewById(R.id.btn_lock_screen_booster).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jallavan.memorybooster.cleanmaster.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ram_booster", false));
    }

    @Test
    public void reminderPostsAWarningOnlyWhenItsKindIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        // Free memory is fixed at 1024 bytes in both calls, so only the reminder's kind switch
        // changes between them.
        low.availMem = 1024L;
        activityManager.setMemoryInfo(low);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new RemindReceiver().onReceive(app, new Intent(app, RemindReceiver.class));
        assertEquals(0, shadowOf(notifications).size());

        PrefsStore.INSTANCE.putBoolean("notification_ram_booster", true);
        new RemindReceiver().onReceive(app, new Intent(app, RemindReceiver.class));
        assertEquals(1, shadowOf(notifications).size());
        // 6858 is the id the warning is expected under; ReaderServiceTest checks the same id after
        // boot.
        assertNotNull(shadowOf(notifications).getNotification(6858));
    }

    @Test
    public void notificationWifiButtonSwitchesWifiThroughItsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // setPackage limits delivery to this app's receivers. Idling runs the receiver before the
        // Wi-Fi state is read.
        app.sendBroadcast(WifiOnOffReceiver.createEnableIntent().setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void privacyPolicyEntryShowsTheBundledPageAndBackCloses() {
        SettingActivity.SettingsFragment fragment = openSettings();
        // Clicking the entry is expected to start PrivacyPolicyActivity. Robolectric only records
        // that start, so the recorded intent is used to build the activity.
        fragment.findPreference("privacy_policy").performClick();
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), open.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        WebView page = policy.findViewById(R.id.web_view);
        // The page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.action_bar_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhenItIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the service is expected to register the screen-off handling that the two
        // broadcasts below exercise. The lock-screen switch is off at first, so nothing starts.
        Robolectric.buildService(ReaderService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefsStore.INSTANCE.putBoolean("charging_lock_screen", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest queued start, and the first broadcast queued
        // none, so this start comes from the second broadcast.
        assertEquals(ChargingLockScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingTheLockScreenPastAThirdDismissesIt() {
        plugIn();
        ChargingLockScreen screen = Robolectric.buildActivity(ChargingLockScreen.class).setup().get();
        View area = screen.findViewById(R.id.slide_unlock_touch_area);
        View panel = screen.findViewById(R.id.content_lock_view);
        // A third of the panel's width is the dismiss threshold. The positive check makes sure
        // layout gave the panel a width, since a zero width would let both swipes cross the
        // threshold.
        float third = panel.getWidth() / 3F;
        assertTrue(third > 0);

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; every
        // gesture keeps y at 10 and starts at x 0.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // Stopping 5 px short of a third is expected to let the panel spring back to x 0 and keep
        // the screen open.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, third - 5, 10, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, third - 5, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0F, panel.getX(), 0.01F);
        assertFalse(screen.isFinishing());

        area.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // Moving 5 px past a third is expected to dismiss the screen.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, third + 5, 10, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, third + 5, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
