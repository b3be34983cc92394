/*
 * Tests of the app manager screen against two fake installed packages: one user app and one system
 * app (flag FLAG_SYSTEM). Each test binds ReaderService's binder, starts the activity through
 * start(), and polls the main looper until both app lists exist. It then reads the text of each
 * tab fragment's view tree to check which rows appear, what the row dialogs show, which intents
 * they start, the reload after a package-removed broadcast, and the folding sections of the system
 * list. The helpers only read views and click them; every check goes through what the screen
 * shows.
 */
package com.jallavan.memorybooster.cleanmaster.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.AppManagerActivity;
import com.jallavan.memorybooster.cleanmaster.manager.fragment.SystemAppFragment;
import com.jallavan.memorybooster.cleanmaster.manager.fragment.UserAppFragment;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    private Application app;
    /**
     * Stays null until start() sets it, which is why tearDown checks it before destroying.
     */
    private ServiceController<ReaderService> service;
    private ActivityController<AppManagerActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Packages are installed before the activity starts, so its first load already sees them.
        // Flags 0 puts the app on the user tab and FLAG_SYSTEM puts it on the system tab.
        install("com.example.userapp", "User Notes", 0, true);
        install("com.example.sysapp", "System Dialer", ApplicationInfo.FLAG_SYSTEM, true);
    }

    @After
    public void tearDown() {
        // The activity is taken down through its lifecycle before the service it bound to is
        // destroyed.
        if (controller != null) controller.pause().stop().destroy();
        if (service != null) service.destroy();
    }

    /**
     * Builds the smallest PackageInfo the screen reads. versionName "1.0" is what the user row is
     * expected to show as "v1.0". enabled=false is how a disabled system app is made.
     * nonLocalizedLabel gives a label without any string resource.
     */
    private void install(String pkg, String label, int flags, boolean enabled) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** Starts the service and the screen, and waits until the app manager's lists reached both tabs. */
    private AppManagerActivity start() throws InterruptedException {
        // Without this mapping the activity's bindService would get no binder from Robolectric.
        service = Robolectric.buildService(ReaderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ReaderService.class), service.get().onBind(null));
        controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        AppManagerActivity activity = controller.get();
        // The loop waits at most 200 × 20 ms, about 4 s. Each round sleeps in real time and then
        // drains the main looper, so results posted from other threads are delivered. If it times
        // out it fails nothing itself, and the later lookups fail instead.
        for (int i = 0; i < 200 && (activity.getUserApps() == null || activity.getSystemApps() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more drain runs whatever the last delivery posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the reload that follows a package change, until the label leaves the tab. */
    private void awaitGone(AppManagerActivity activity, Class<?> tab, String label) throws InterruptedException {
        // This uses the same 4 s budget as start() and returns quietly on timeout. The caller's
        // assertFalse then reports the failure.
        for (int i = 0; i < 200 && texts(tabView(activity, tab)).contains(label); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View tabView(AppManagerActivity activity, Class<?> tab) {
        // More than one page fragment can be attached at once. Only one of the asked type with a
        // created view counts, and otherwise the AssertionError names the missing tab.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page for " + tab.getSimpleName());
    }

    /**
     * Walks the tree depth first, parent before children. Buttons are TextViews too, so their
     * labels are collected as well.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View rowOf(View tab, String label, int rowId) {
        // getTouchables collects the list's clickable descendants. Matching the row layout id as
        // well as the label makes the click land on the row itself, not on a child view that also
        // holds the text.
        for (View row : tab.findViewById(R.id.app_list_recycler_view).getTouchables()) {
            if (row.getId() == rowId && texts(row).contains(label)) return row;
        }
        throw new AssertionError("no row for " + label);
    }

    @Test
    public void eachTabListsItsOwnApps() throws Exception {
        AppManagerActivity activity = start();
        List<String> user = texts(tabView(activity, UserAppFragment.class));
        List<String> system = texts(tabView(activity, SystemAppFragment.class));

        assertTrue(user.contains("User Notes"));
        // "v1.0" is the versionName given in install(). The system row is expected to show the
        // package name instead.
        assertTrue(user.contains("v1.0"));
        assertFalse(user.contains("System Dialer"));
        assertTrue(system.contains("System Dialer"));
        assertTrue(system.contains("com.example.sysapp"));
        assertFalse(system.contains("User Notes"));

        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        ArrayList<View> titles = new ArrayList<>();
        // Clicking the "System apps" title must move the pager to page 1, the second tab.
        tabs.findViewsWithText(titles, "System apps", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void uninstallFromTheDialogSendsTheDeleteRequest() throws Exception {
        AppManagerActivity activity = start();
        rowOf(tabView(activity, UserAppFragment.class), "User Notes", R.id.app_user_layout).performClick();
        // The dialog opened by the row click is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("User Notes", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());

        dialog.findViewById(R.id.btn_uninstall_dialog).performClick();
        // Drains the looper so the start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity hands back the oldest intent not yet read and removes it, so each
        // test reads its own intent once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        assertEquals(Uri.parse("package:com.example.userapp"), next.getData());
    }

    @Test
    public void systemAppInfoOpensItsSettingsPage() throws Exception {
        AppManagerActivity activity = start();
        rowOf(tabView(activity, SystemAppFragment.class), "System Dialer", R.id.app_system_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike the user dialog, the dialog for a system app is expected to show a warning view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.warning_app_info_dialog).getVisibility());

        dialog.findViewById(R.id.btn_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals(Uri.parse("package:com.example.sysapp"), next.getData());
    }

    @Test
    public void packageRemovedBroadcastTakesTheAppOffTheList() throws Exception {
        AppManagerActivity activity = start();
        assertTrue(texts(tabView(activity, UserAppFragment.class)).contains("User Notes"));

        // The package is removed from the package manager before the broadcast, so the reload the
        // broadcast sets off no longer finds it. The reverse order would list it again.
        shadowOf(app.getPackageManager()).deletePackage("com.example.userapp");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.userapp")));
        shadowOf(Looper.getMainLooper()).idle();
        awaitGone(activity, UserAppFragment.class, "User Notes");

        assertFalse(texts(tabView(activity, UserAppFragment.class)).contains("User Notes"));
        assertTrue(texts(tabView(activity, SystemAppFragment.class)).contains("System Dialer"));
    }

    @Test
    public void systemAppsFallIntoSectionsThatFoldOnTap() throws Exception {
        // Three extra system apps in three different states: gallery is enabled and gets a
        // MAIN/LAUNCHER activity below, radio is disabled, and the dialer from setUp is enabled
        // with no launcher entry.
        install("com.example.gallery", "System Gallery", ApplicationInfo.FLAG_SYSTEM, true);
        ComponentName launcher = new ComponentName("com.example.gallery", "com.example.gallery.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        install("com.example.radio", "System Radio", ApplicationInfo.FLAG_SYSTEM, false);
        AppManagerActivity activity = start();
        View tab = tabView(activity, SystemAppFragment.class);
        List<String> system = texts(tab);

        assertTrue(system.contains("Disabled"));
        assertTrue(system.contains("Can be disabled"));
        assertTrue(system.contains("Recommended to keep"));
        assertTrue(system.contains("< 10%"));
        RecyclerView.Adapter adapter = ((RecyclerView) tab.findViewById(R.id.app_list_recycler_view)).getAdapter();
        // Six rows in all, counting the section titles asserted above together with the system
        // apps.
        assertEquals(6, adapter.getItemCount());

        // Clicking the "Can be disabled" header folds that section, which is expected to take out
        // exactly one row, from 6 to 5.
        rowOf(tab, "Can be disabled", R.id.sticky_header_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, adapter.getItemCount());
    }
}
