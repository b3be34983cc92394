/*
 * Tests of the junk scan and clean flow on external storage that setUp fills with one installed
 * app's cache file, two loose files, an empty folder, an APK and a 10 MiB file. scan() starts
 * JunkClearActivity and waits until its delete bar shows. The tests then check how
 * ScanResultHolder groups the files, the delete button's label, unchecking one file, the cleaning
 * screen through to the result, a direct JunkScanner run with two cache rules of one app, and the
 * list adapter's running total. The tall w360dp-h2000dp screen lets more list rows be laid out as
 * children, which row() relies on.
 */
package com.jallavan.memorybooster.cleanmaster.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.JunkCleaningActivity;
import com.jallavan.memorybooster.cleanmaster.activity.JunkClearActivity;
import com.jallavan.memorybooster.cleanmaster.activity.ResultCommonActivity;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.clean.JunkScanner;
import com.jallavan.memorybooster.cleanmaster.filebrowse.JunkListAdapter;
import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;
import com.jallavan.memorybooster.cleanmaster.junk.query.JunkCacheLoader;
import com.jallavan.memorybooster.cleanmaster.model.app.CacheEntry;
import com.jallavan.memorybooster.cleanmaster.scanresult.ScanResultHolder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = JunkScanCleanTest.EndlessAnimator.class)
public class JunkScanCleanTest {
    /**
     * Robolectric runs an endless ValueAnimator only once; the vacuum view's fan animator is
     * endless on a device and must keep running until the last icon is swallowed.
     */
    @Implements(ValueAnimator.class)
    public static class EndlessAnimator extends ShadowValueAnimator {
        /**
         * Robolectric injects the ValueAnimator this shadow belongs to.
         */
        @RealObject
        private ValueAnimator animator;

        @Implementation
        protected void setRepeatCount(int count) {
            // Goes past ShadowValueAnimator's own setRepeatCount to the real method, so the count
            // the code asks for, endless included, is kept.
            reflector(AnimatorReflector.class, animator).setRepeatCount(count);
        }
    }

    @ForType(ValueAnimator.class)
    interface AnimatorReflector {
        @Direct
        void setRepeatCount(int count);
    }

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes. This file is expected among the large files and left
     * unchecked.
     */
    private static final int BIG = 10 * 1024 * 1024;
    private Application app;
    private File root;
    private File appCache;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops the rules loader an earlier test may have left, including rules that
        // cacheRulesOfOneAppCountEachFolderOnce added.
        JunkCacheLoader.release();
        root = Environment.getExternalStorageDirectory();
        JunkBrowseTest.write(new File(root, "Download/old.apk"), 100);
        JunkBrowseTest.write(new File(root, "logs/a.log"), 200);
        JunkBrowseTest.write(new File(root, "t/b.tmp"), 300);
        // mkdirs returning true proves a new, empty folder. The scan is expected to list it with
        // the temp items at size 0.
        assertTrue(new File(root, "empty").mkdirs());
        JunkBrowseTest.write(new File(root, "Movies/big.bin"), BIG);
        // An installed app's cache folder, where the scanner looks for them: two levels above the
        // app's own external cache folder (Android/data on a device).
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // getExternalCacheDir() is <base>/<this app's package>/cache. Two parents up gives <base>,
        // so this path is <base>/com.example.cached/cache.
        appCache = new File(app.getExternalCacheDir().getParentFile().getParentFile(), "com.example.cached/cache");
        JunkBrowseTest.write(new File(appCache, "c.dat"), 400);
    }

    private static void await(Check check) throws Exception {
        // The check is tried before the first idle, so a condition that is already true returns at
        // once. Otherwise each round moves the main-looper clock 100 ms and sleeps 10 ms, for at
        // most 30 s of real time.
        long end = System.currentTimeMillis() + 30000;
        while (!check.done()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    interface Check {
        boolean done();
    }

    private JunkClearActivity scan() throws Exception {
        final JunkClearActivity activity = Robolectric.buildActivity(JunkClearActivity.class).setup().get();
        await(new Check() {
            public boolean done() {
                // The delete bar becoming visible is the sign the test uses that the scan has
                // ended.
                return activity.findViewById(R.id.junk_btn_delete_layout).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static List<String> paths(List<PathItem> items) {
        List<String> paths = new ArrayList<>();
        for (PathItem item : items) {
            // Each entry is "path=size", for example root + "/logs/a.log=200", so the assertions
            // compare path and size together.
            paths.add(item.getPath() + "=" + item.getSize());
        }
        return paths;
    }

    private static View row(RecyclerView list, String name) {
        // Only attached children are searched, so the row must be on screen. The first child whose
        // junk_item_name matches is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.junk_item_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void scanPutsEachJunkFileInItsGroupWithItsSize() throws Exception {
        JunkClearActivity activity = scan();
        ScanResultHolder result = ScanResultHolder.getInstance();

        // Index 0 is expected to be the system cache group. Its first item is the other app's
        // cache folder, sized by c.dat's 400 bytes.
        CacheGroup system = result.getGroups().get(0);
        assertTrue(system.isSystemCache());
        JunkItem cache = system.getItems().get(0);
        assertEquals(appCache.getPath(), cache.getPath());
        assertEquals(400, cache.getSize());

        List<String> temp = paths(result.getTempItems());
        assertTrue(temp.toString(), temp.contains(root + "/logs/a.log=200"));
        assertTrue(temp.toString(), temp.contains(root + "/t/b.tmp=300"));
        assertTrue(temp.toString(), temp.contains(root + "/empty=0"));
        // Exactly one APK and one large file are expected, each in its own list.
        assertEquals("[" + root + "/Download/old.apk=100]", paths(result.getApkItems()).toString());
        assertEquals("[" + root + "/Movies/big.bin=" + BIG + "]", paths(result.getBigFileItems()).toString());

        // Checked at the start: the cache, the temp files and the empty folders; not the APK or
        // the large file.
        long selected = 400 + 200 + 300;
        // 400 + 200 + 300 = 900, and the empty folder adds 0. The label formats 900 with
        // formatShortFileSize.
        Button clean = activity.findViewById(R.id.junk_btn_delete);
        assertTrue(clean.isEnabled());
        assertEquals(app.getString(R.string.clean_delete_button, Formatter.formatShortFileSize(app, selected)),
                clean.getText().toString());
    }

    @Test
    public void cleanDeletesCheckedFilesAndKeepsTheUncheckedOne() throws Exception {
        JunkClearActivity activity = scan();
        RecyclerView list = activity.findViewById(R.id.junk_list_file);
        // The temp group starts collapsed: open it, then uncheck b.tmp.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The header is found by its group name and clicked to open the group.
            TextView name = list.getChildAt(i).findViewById(R.id.junk_group_name);
            if (name != null && app.getString(R.string.clean_group_temp).contentEquals(name.getText())) {
                list.getChildAt(i).findViewById(R.id.junk_header_layout).performClick();
            }
        }
        // Drains the looper so the opened group's rows are laid out before row() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "b.tmp").findViewById(R.id.junk_check_layout).performClick();
        Button clean = activity.findViewById(R.id.junk_btn_delete);
        // With b.tmp unchecked, the selection drops from 900 to 400 + 200 = 600.
        assertEquals(app.getString(R.string.clean_delete_button, Formatter.formatShortFileSize(app, 400 + 200)),
                clean.getText().toString());

        clean.performClick();
        // The clean button starts JunkCleaningActivity with this intent and finishes the scan
        // screen.
        Intent cleaning = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleaningActivity.class.getName(), cleaning.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With the fan endless, frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        final JunkCleaningActivity cleaner = Robolectric.buildActivity(JunkCleaningActivity.class, cleaning).setup().get();
        final Intent[] next = new Intent[1];
        await(new Check() {
            public boolean done() {
                // Reading the started intent also takes it off the queue, so it is kept in next[0]
                // for the checks below.
                next[0] = shadowOf(cleaner).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(ResultCommonActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(ResultType.JUNK_CLEANER, ResultType.fromIntent(next[0]));
        // The system cache (freed by the system) and a.log.
        assertEquals(Formatter.formatShortFileSize(app, 400 + 200), next[0].getStringExtra("extra_summary"));
        assertTrue(cleaner.isFinishing());

        // Checked files and the empty folder are gone. The unchecked b.tmp and the never-checked
        // APK and large file remain.
        assertFalse(new File(root, "logs/a.log").exists());
        assertFalse(new File(root, "empty").exists());
        assertTrue(new File(root, "t/b.tmp").exists());
        assertTrue(new File(root, "Download/old.apk").exists());
        assertTrue(new File(root, "Movies/big.bin").exists());
    }

    /** Keeps the last cache total the scanner reports, and whether the scan ended. */
    static class ScanHost extends ContextWrapper implements JunkScanner.ScanListener {
        long cacheSize;
        boolean finished;

        ScanHost(Context base) {
            super(base);
        }

        public void onProgress(String path, long cacheSize, long junkSize, long tempSize, long residueSize,
                               long apkSize, long ramSize, long bigFileSize) {
            // The other sizes are ignored. Only the cache total is checked.
            this.cacheSize = cacheSize;
        }

        public void onFinishAll() {
            finished = true;
        }
    }

    /** Two cache rules of one app whose name holds a "$": each folder counts once, the name stays as it is. */
    @Test
    public void cacheRulesOfOneAppCountEachFolderOnce() throws Exception {
        // An app whose label holds "$5". In a Java regex replacement "$5" means a group reference,
        // so the expected description checks the label goes in literally.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.pay";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Save $5";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Two folders of 1000 and 2000 bytes, one for each rule below.
        JunkBrowseTest.write(new File(root, "pay/a/x"), 1000);
        JunkBrowseTest.write(new File(root, "pay/b/y"), 2000);
        // The test adds its rules to the list this loader returns, expecting the scan to read that
        // same list.
        List<CacheEntry> rules = JunkCacheLoader.getInstance(app).getCacheItems();
        // Both rules point at folders under storage of the same package, and "#" in the
        // description is expected to become the app's label.
        rules.add(new CacheEntry(info.packageName, "pay/a", "A", "Files of #", 0, 0));
        rules.add(new CacheEntry(info.packageName, "pay/b", "B", "Files of #", 0, 0));

        final ScanHost host = new ScanHost(app);
        new JunkScanner(host).startScan();
        await(new Check() {
            public boolean done() {
                return host.finished;
            }
        });
        // 1000 + 2000 = 3000: each folder counted once even though both rules belong to one app.
        assertEquals(3000, host.cacheSize);
        // Index 1 comes after the system cache group at index 0.
        CacheGroup pay = ScanResultHolder.getInstance().getGroups().get(1);
        assertEquals("Save $5", pay.getName());
        assertEquals("Files of Save $5", pay.getItems().get(1).getDescription());
    }

    /** Before the scan ends the list's total is the sum of the sizes the scanner reported. */
    @Test
    public void listTotalDuringTheScanIsTheSumOfTheReportedSizes() {
        JunkListAdapter adapter = new JunkListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        // 1 + 2 + 3 + 4 + 5 + 6 + 7 = 28. Before the scan ends, the total is the plain sum of the
        // reported sizes.
        adapter.setSizes(1, 2, 3, 4, 5, 6, 7);
        assertEquals(28, adapter.getTotalSize());
    }
}
