/*
 * Drives the splash and main screens under Robolectric and checks which screen each tap, drawer
 * item, new intent or back press starts, what is written to PrefsStore, and which dialog appears.
 * Each test builds its activity with setup(), moves the paused main looper forward by hand with
 * idle or idleFor so posted work runs, then reads the next started intent through the activity's
 * shadow. Setup registers a real ReaderService binder for bindService calls, and
 * ClickDebounce.enable runs both before and after every test.
 */
package com.jallavan.memorybooster.cleanmaster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.shared.ClickDebounce;
import com.jallavan.memorybooster.cleanmaster.activity.AppManagerActivity;
import com.jallavan.memorybooster.cleanmaster.activity.JunkClearActivity;
import com.jallavan.memorybooster.cleanmaster.activity.MainActivity;
import com.jallavan.memorybooster.cleanmaster.activity.PhoneCoolerActivity;
import com.jallavan.memorybooster.cleanmaster.activity.PrivacyPolicyActivity;
import com.jallavan.memorybooster.cleanmaster.activity.RAMBoosterActivity;
import com.jallavan.memorybooster.cleanmaster.activity.ResultCommonActivity;
import com.jallavan.memorybooster.cleanmaster.activity.SettingActivity;
import com.jallavan.memorybooster.cleanmaster.activity.SplashActivity;
import com.jallavan.memorybooster.cleanmaster.activity.StorageCategoryActivity;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.dialog.ChargingDisplayDialog;
import com.jallavan.memorybooster.cleanmaster.ui.dialog.RateUsDialog;
import com.jallavan.memorybooster.cleanmaster.ui.dialog.SuggestDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashMainTest {
    /**
     * The Robolectric application, set in handReaderServiceToBindService and used for shadows,
     * permissions and intents.
     */
    private Application app;

    @Before
    @After
    public void enableClicks() throws Exception {
        ClickDebounce.enable();
    }

    @Before
    public void handReaderServiceToBindService() {
        // The service is built and created once, and its onBind(null) binder is handed to the
        // application's shadow, so any bindService call for this component receives that binder.
        app = RuntimeEnvironment.getApplication();
        ReaderService service = Robolectric.buildService(ReaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReaderService.class), service.onBind(null));
    }

    /**
     * Runs the main-looper tasks already due without moving the clock; delayed tasks stay queued
     * until idleFor reaches them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one intent from the shadow's queue of started activities, so calls must
     * match starts one for one; null means nothing more was started.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunStartStoresConsentAndOpensMain() {
        // No consent is stored in PrefsStore here, so the splash waits for a tap; the policy link
        // must open PrivacyPolicyActivity first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_start_by_agree_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(splash));
        idle();

        splash.findViewById(R.id.splash_start_btn).performClick();
        // The start tap must write agree_policy as true, start MainActivity and finish the splash,
        // all before the method returns.
        assertTrue(PrefsStore.INSTANCE.getBoolean("agree_policy", false));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOpensMainAfterTheWait() {
        // With consent already stored no tap is needed: nothing has started right after setup, and
        // MainActivity starts only once the looper has been moved forward 2 seconds.
        PrefsStore.INSTANCE.putBoolean("agree_policy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void gaugesShowTheServiceFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 × 1024 × 1024 = 536,870,912 bytes free, set on the ActivityManager shadow before
        // MainActivity reads it.
        memory.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the service figures reach the gauge text views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        long total = CommonUtils.getTotalMemory(app);
        // Expected values come from the same helpers: used is total minus 512 MB, and the
        // percentage is truncated by the int cast, so a 2048 MB total gives 1536 / 2048 × 100 =
        // "75%".
        String expected = main.getString(R.string.main_ram_info_text, CommonUtils.formatSize(total - memory.availMem), CommonUtils.formatSize(total));
        assertEquals(expected, ((TextView) main.findViewById(R.id.main_used_ram_textview)).getText().toString());
        assertEquals((int) ((double) (total - memory.availMem) / total * 100) + "%",
                ((TextView) main.findViewById(R.id.main_used_ram_percent_txv)).getText().toString());
        // Storage sizes are not set here, so only the " / " between used and total is checked.
        assertTrue(((TextView) main.findViewById(R.id.main_used_storage_textview)).getText().toString().contains(" / "));
    }

    @Test
    public void eachEntryOpensItsFeature() {
        // Both storage permissions are granted up front so that storage entries open their
        // screens; without them the clean entry asks for permission, as
        // storageFeaturesAskForThePermissionFirst shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // buttons and screens are parallel arrays: tapping buttons[i] must start screens[i], and
        // the boost button and the RAM card both lead to RAMBoosterActivity.
        int[] buttons = {R.id.main_boost_layout, R.id.main_card_ram_layout, R.id.main_cooler_layout, R.id.main_clean_layout,
                R.id.main_apps_layout, R.id.main_card_storage_layout};
        Class<?>[] screens = {RAMBoosterActivity.class, RAMBoosterActivity.class, PhoneCoolerActivity.class, JunkClearActivity.class,
                AppManagerActivity.class, StorageCategoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Pending looper tasks run before each tap, after the previous tap's start has been
            // consumed.
            idle();
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }

        NavigationView drawer = main.findViewById(R.id.nav_view);
        int[] items = {R.id.main_nav_phone_booster, R.id.main_nav_phone_cooler, R.id.main_nav_junk_cleaner,
                R.id.main_nav_app_manager, R.id.main_nav_duplicate_photos, R.id.main_nav_settings};
        Class<?>[] itemScreens = {RAMBoosterActivity.class, PhoneCoolerActivity.class, JunkClearActivity.class,
                AppManagerActivity.class, StorageCategoryActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Menu items are passed straight to onNavigationItemSelected; the drawer is never
            // opened.
            MenuItem item = drawer.getMenu().findItem(items[i]);
            main.onNavigationItemSelected(item);
            assertEquals(itemScreens[i].getName(), next(main));
        }
        // The remaining three items start no feature screen: feedback starts a chooser, family
        // opens a market: URI, and rate shows RateUsDialog.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.main_nav_feedback));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.main_nav_family));
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.main_nav_rate));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);

        // newIntent delivers a fresh intent to the already running activity; its phone_cooler
        // extra must start PhoneCoolerActivity.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("phone_cooler", true));
        assertEquals(PhoneCoolerActivity.class.getName(), next(main));
    }

    @Test
    public void aFeatureUsedWithin45SecondsOpensTheResultScreen() {
        // A last boost time of now falls inside the 45-second window, so the boost tap must go to
        // ResultCommonActivity instead of RAMBoosterActivity.
        PrefsStore.INSTANCE.putLong("last_time_ram_booster", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_boost_layout).performClick();
        assertEquals(ResultCommonActivity.class.getName(), next(main));
    }

    @Test
    public void storageFeaturesAskForThePermissionFirst() {
        // No permission is granted in this test, so the clean tap requests permissions with code
        // 103, seen both as the last request and as the system's request-permissions intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_clean_layout).performClick();
        assertEquals(103, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Refused for good (no rationale due): the next tap shows the app's own dialog instead.
        idle();
        main.findViewById(R.id.main_clean_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A grant result of 0 equals PackageManager.PERMISSION_GRANTED; for code 103 this must
        // continue to JunkClearActivity.
        main.onRequestPermissionsResult(103, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(JunkClearActivity.class.getName(), next(main));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back must open a dialog and leave the activity running; only the dialog's yes button
        // finishes it.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        assertTrue(exit.isShowing());
        assertTrue(!main.isFinishing());

        exit.findViewById(R.id.dialog_ad_antivirus_exit_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onResumeAtMostOneDialogFollowsItsCounter() {
        // Both counters are set to 3, yet only the cleaning SuggestDialog appears; enabling it
        // writes notification_junk_clean and resets number_open_clean to 0.
        PrefsStore.INSTANCE.putInt("number_open_clean", 3);
        PrefsStore.INSTANCE.putInt("number_open_app", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog suggest = ShadowDialog.getLatestDialog();
        assertTrue(suggest instanceof SuggestDialog);
        assertEquals(main.getString(R.string.dialog_suggest_clean_alert), ((TextView) suggest.findViewById(R.id.dialog_title)).getText().toString());
        suggest.findViewById(R.id.dialog_suggest_enable).performClick();
        assertTrue(PrefsStore.INSTANCE.getBoolean("notification_junk_clean", false));
        assertEquals(0, PrefsStore.INSTANCE.getInt("number_open_clean", -1));
        idle();

        // The next resume shows the charging-screen offer; its switch stores what it is set to.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog charging = ShadowDialog.getLatestDialog();
        assertTrue(charging instanceof ChargingDisplayDialog);
        SwitchCompat lockSwitch = charging.findViewById(R.id.lock_screen_ads_switch);
        // Each switch change is written at once; the getBoolean defaults are the opposite of the
        // expected value, so a key that was never written fails the check.
        lockSwitch.setChecked(true);
        assertTrue(PrefsStore.INSTANCE.getBoolean("charging_lock_screen", false));
        lockSwitch.setChecked(false);
        assertTrue(!PrefsStore.INSTANCE.getBoolean("charging_lock_screen", true));
    }
}
