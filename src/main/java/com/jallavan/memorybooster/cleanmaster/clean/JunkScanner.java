/*
 * Scans storage and running processes for junk on a background AsyncTask, putting the results into
 * the ScanResultHolder singleton and reporting running byte totals to a ScanListener. startScan
 * creates the holder and starts ScanTask. ScanTask first loads the rule lists and scans app
 * caches: package stats before Android M, and per-package external "cache" folders on M and later.
 * It then scans each storage volume for listed cache, ad and residue paths and walks the volume
 * for temp, APK and large files, and finally measures running processes. The volatile scanning
 * flag is shared by the caller, the task thread and the stats callbacks. Clearing it makes the
 * loops return early and silences the listener.
 */
package com.jallavan.memorybooster.cleanmaster.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.process.ProcessLister;
import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkCategory;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.KeyedItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;
import com.jallavan.memorybooster.cleanmaster.junk.query.JunkCacheLoader;
import com.jallavan.memorybooster.cleanmaster.model.app.AppItem;
import com.jallavan.memorybooster.cleanmaster.model.app.CacheEntry;
import com.jallavan.memorybooster.cleanmaster.storage.StorageUtils;
import com.jallavan.memorybooster.cleanmaster.scanresult.ScanResultHolder;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JunkScanner {
    private Context context;
    private PackageManager packageManager;
    private ScanListener listener;
    /**
     * Written by startScan and stopScan on the caller's thread, and read on the task thread and in
     * the package stats callbacks, so it is volatile.
     */
    private volatile boolean scanning;

    /**
     * The listener is set only when the context itself implements ScanListener; otherwise the null
     * checks in onProgressUpdate and onPostExecute skip every callback.
     */
    public JunkScanner(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        if (context instanceof ScanListener) {
            this.listener = (ScanListener) context;
        }
    }

    /**
     * The holder is created before the task is executed, because every scan step writes through
     * ScanResultHolder.getInstance().
     */
    public void startScan() {
        scanning = true;
        ScanResultHolder.createInstance();
        new ScanTask().execute();
    }

    /**
     * Only clears the flag. Loops return at their next check, and onProgressUpdate and
     * onPostExecute stop calling the listener, but the task itself is not cancelled.
     */
    public void stopScan() {
        scanning = false;
    }

    /**
     * Holds the rule lists and default icons loaded by loadCategories, the latch for asynchronous
     * package stats, and one running total per category, all for a single scan.
     */
    private class ScanTask extends AsyncTask<Void, String, Void> {
        private ArrayList<CacheEntry> cacheEntries;
        private ArrayList<AppItem> adEntries;
        private ArrayList<AppItem> residueEntries;
        private CountDownLatch countDownLatch;
        private Drawable tempIcon;
        private Drawable apkIcon;
        private Drawable bigFileIcon;

        /**
         * Byte totals sent with every onProgress call. They are changed on the task thread and
         * read in onProgressUpdate.
         */
        private long cacheSize = 0;
        private long adSize = 0;
        private long tempSize = 0;
        private long residueSize = 0;
        private long apkSize = 0;
        private long bigFileSize = 0;
        private long ramSize = 0;

        /**
         * Must run first: the scan methods iterate these lists and use these icons without null
         * checks.
         */
        private void loadCategories() {
            cacheEntries = JunkCacheLoader.getInstance(context).getCacheItems();
            adEntries = JunkCacheLoader.getInstance(context).getAdItems();
            residueEntries = JunkCacheLoader.getInstance(context).getResidueItems();
            tempIcon = context.getResources().getDrawable(JunkCategory.TEMP.defaultIconRes);
            apkIcon = context.getResources().getDrawable(JunkCategory.APK.defaultIconRes);
            bigFileIcon = context.getResources().getDrawable(JunkCategory.BIG_FILE.defaultIconRes);
        }

        /**
         * Checks each cache rule against one volume root and groups the existing paths by package
         * into CacheGroups, so one app's several cache folders appear under one entry.
         */
        private void scanCache(String root) {
            ArrayList<CacheGroup> cacheGroups = new ArrayList<>();
            for (CacheEntry entry : cacheEntries) {
                // Returning here skips addGroups below, so a stopped scan adds nothing from this
                // volume.
                if (!scanning) return;
                String path = entry.getPath().trim();
                if (!TextUtils.isEmpty(path)) {
                    String fullPath;
                    // The root is joined with exactly one separator: "/storage/emulated/0" with
                    // "/a/b" or with "a/b" both give "/storage/emulated/0/a/b".
                    if (path.startsWith(File.separator)) {
                        fullPath = root + path;
                    } else {
                        fullPath = root + File.separator + path;
                    }
                    if (!StorageUtils.pathExists(fullPath)) continue;
                    CacheGroup proGroup = new CacheGroup(entry.getPackageName());
                    // The lookup uses a new CacheGroup with the same package name, so it depends
                    // on CacheGroup equality to find the existing group.
                    int index = cacheGroups.indexOf(proGroup);
                    long sizeBefore = index != -1 ? cacheGroups.get(index).getSize() : 0;
                    if (index != -1) {
                        proGroup = cacheGroups.get(index);
                        // "#" in the description becomes the group's name, which was set to the
                        // app label when the group was first created.
                        proGroup.addItem(new JunkItem(fullPath, entry.getTitle(), entry.getDescription()
                                .replace("#", proGroup.getName()), entry.getWarnLevel(), entry.getDaysBefore()));
                    } else {
                        try {
                            // A package that is not installed throws here, so its paths get no
                            // group of their own.
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(entry
                                    .getPackageName(), PackageManager.GET_META_DATA);
                            proGroup.setName(appInfo.loadLabel(packageManager).toString());
                            proGroup.setIcon(appInfo.loadIcon(packageManager));
                            proGroup.addItem(new JunkItem(fullPath, entry
                                    .getTitle(), entry.getDescription()
                                    .replace("#", proGroup.getName()), entry.getWarnLevel(), entry.getDaysBefore()));
                            cacheGroups.add(proGroup);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only what this entry added to its group counts, so earlier items are not
                    // counted again.
                    cacheSize += proGroup.getSize() - sizeBefore;
                    publishProgress(fullPath);
                }
            }
            // Groups reach the holder only after the whole rule list has been checked.
            ScanResultHolder.getInstance().addGroups(cacheGroups);
        }

        /**
         * Used before Android M. It asks the system for each installed package's stats and
         * collects packages with more than 12 KiB of cache into one system cache group. The
         * answers arrive later through callbacks.
         */
        private void scanSystemCache() {
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            // One count per installed package. Each package counts down exactly once, either in
            // its callback or in the catch below, so the await in doInBackground returns only when
            // every request has been answered or has failed.
            countDownLatch = new CountDownLatch(packages.size());
            final ArrayList<JunkItem> appItems = new ArrayList<>();
            CacheGroup cacheGroup = new CacheGroup(context.getResources()
                    .getString(R.string.clean_item_sys_cache), context.getResources()
                    .getDrawable(R.drawable.ic_sys_cache_item), appItems);

            // The group is registered before any callback runs. The callbacks then add to
            // appItems, the list handed to the group's constructor.
            ScanResultHolder.getInstance().addGroup(cacheGroup);

            for (final ApplicationInfo appInfo : packages) {
                if (!scanning) return;
                try {
                    // getPackageSizeInfo is a hidden API, so it is called by reflection
                    Method getPackageSizeInfo = packageManager.getClass().getMethod(
                            "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(packageManager, appInfo.packageName,
                            new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats,
                                                                boolean succeeded) {
                                    if (scanning) {
                                        // This local shadows the task's cacheSize field, so system
                                        // cache bytes are not added to the cacheSize total passed
                                        // to onProgress.
                                        long cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                                        // The limit is 12 * 1024 = 12288 bytes: 12288 bytes of
                                        // internal plus external cache is skipped, and 12289 bytes
                                        // is kept.
                                        if (cacheSize > 12 * 1024) {
                                            JunkItem item = new JunkItem(appInfo.loadLabel(packageManager).toString(), appInfo.packageName, appInfo.loadIcon(packageManager));
                                            item.setChecked(true);
                                            item.setSize(cacheSize);
                                            // Callbacks can arrive on several threads, so adds and
                                            // the duplicate check on the shared list are
                                            // serialized; the check depends on JunkItem equality.
                                            synchronized (appItems) {
                                                if (!appItems.contains(item)) {
                                                    appItems.add(item);
                                                }
                                            }
                                        }
                                    }
                                    // The count-down runs even when the scan is stopped or the
                                    // cache is small, so the latch can still reach zero.
                                    synchronized (countDownLatch) {
                                        countDownLatch.countDown();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed reflective call also counts down, so one failing package does not
                    // leave the await waiting for it.
                    synchronized (countDownLatch) {
                        countDownLatch.countDown();
                    }
                }
            }
        }

        /**
         * Like scanCache, but each existing ad path becomes one flat, pre-checked PathItem with
         * the AD icon, and its size is added to adSize.
         */
        private void scanAds(String root) {
            ArrayList<PathItem> adPaths = new ArrayList<>();
            Drawable icon = context.getResources().getDrawable(JunkCategory.AD.defaultIconRes);
            for (AppItem appItem : adEntries) {
                if (!scanning) return;
                String path = appItem.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String fullPath = path.startsWith(File.separator) ? root + path
                            : root + File.separator + path;
                    if (!StorageUtils.pathExists(fullPath)) continue;
                    PathItem pathItem = new PathItem(fullPath, appItem
                            .getDescription(), icon);
                    pathItem.setChecked(true);
                    adPaths.add(pathItem);
                    adSize += pathItem.getSize();
                    publishProgress(fullPath);
                }
            }
            ScanResultHolder.getInstance().addAdItems(adPaths);
        }

        /**
         * Used on Android M and later. Under the shared external data folder it finds each package
         * folder's subfolders named "cache" (in any letter case) and makes a checked item for each
         * non-empty one. It neither updates cacheSize nor publishes progress.
         */
        private void scanExternalCache() {
            final ArrayList<JunkItem> appItems = new ArrayList<>();
            CacheGroup cacheGroup = new CacheGroup(context.getResources()
                    .getString(R.string.clean_item_sys_cache), context.getResources()
                    .getDrawable(R.drawable.ic_sys_cache_item), appItems);
            cacheGroup.setKey("system cache");

            FileFilter cacheFileFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory() && pathname.getName().toLowerCase().equals("cache");
                }
            };
            File externalDataDir = null;
            try {
                File externalCacheDir = context.getExternalCacheDir();
                // The app's own external cache dir is <data>/<own package>/cache, so two parents
                // up gives the data folder that holds every package. If that dir is null, the call
                // throws and the catch builds the standard path instead.
                externalDataDir = externalCacheDir.getParentFile().getParentFile();
            } catch (Exception ex) {
                ex.printStackTrace();
                externalDataDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Android" + File.separator + "data");
            }

            if (externalDataDir.listFiles() != null) {
                for (File rootDir : externalDataDir.listFiles()) {
                    File[] cacheDirs = rootDir.listFiles(cacheFileFilter);
                    if (cacheDirs == null) {
                        continue;
                    }
                    // The folder name is taken as a package name. Folders of packages that are not
                    // installed throw NameNotFoundException and are skipped.
                    String packageName = rootDir.getName();
                    try {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        for (File cacheDir : cacheDirs) {
                            long dirSize = StorageUtils.getPathSize(cacheDir.getPath());
                            if (dirSize > 0) {
                                JunkItem junkItem = new JunkItem(appInfo.loadIcon(packageManager), appInfo.loadLabel(
                                        packageManager).toString(), cacheDir.getPath(), dirSize);
                                junkItem.setChecked(true);
                                if (!appItems.contains(junkItem)) {
                                    appItems.add(junkItem);
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike scanSystemCache, the group is registered only when at least one cache folder
            // had a size above zero.
            if (appItems.size() > 0) {
                ScanResultHolder.getInstance().addGroup(cacheGroup);
            }
        }

        /**
         * Same flow as scanAds, but residue items are left unchecked, so the user must select
         * them.
         */
        private void scanResidue(String root) {
            ArrayList<PathItem> residuePaths = new ArrayList<>();
            Drawable icon = context.getResources().getDrawable(JunkCategory.RESIDUE.defaultIconRes);
            for (AppItem appItem : residueEntries) {
                if (!scanning) return;
                String path = appItem.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String fullPath = path.startsWith(File.separator) ? root + path
                            : root + File.separator + path;
                    if (!StorageUtils.pathExists(fullPath)) continue;
                    PathItem pathItem = new PathItem(fullPath, appItem
                            .getDescription(), icon);
                    residuePaths.add(pathItem);
                    residueSize += pathItem.getSize();
                    publishProgress(fullPath);
                }
            }
            ScanResultHolder.getInstance().addResidueItems(residuePaths);
        }

        private void scanRam() {
            // RAM scanning runs only when the "last_time_ram_junk" preference reports expiry for
            // an interval of 15 * 3 * 1000 = 45000. Otherwise no process list is added to the
            // holder.
            if (!PrefsStore.INSTANCE.isExpired("last_time_ram_junk", 15 * 3 * 1000L)) {
                return;
            }
            ArrayList<String> systemProcesses = new ArrayList<>();
            systemProcesses.addAll(CommonUtils.loadSystemPackages(context));
            ArrayList<String> whitelist = PrefsStore.INSTANCE.getStringList("ram_booster_white_list");
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<KeyedItem> ramItems = new ArrayList<>();
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = ProcessLister.listRunningProcesses(context);
            for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
                if (!scanning) return;
                KeyedItem item;
                // Sub-processes are keyed by their package: "com.example.app:remote" becomes
                // "com.example.app", so they merge with the main process below.
                if (runningProcess.processName.contains(":")) {
                    item = new KeyedItem(runningProcess.processName.split(":")[0]);
                } else {
                    item = new KeyedItem(runningProcess.processName);
                }
                ApplicationInfo appInfo = null;
                try {
                    appInfo = packageManager.getApplicationInfo(item.getKey(), PackageManager.GET_META_DATA);
                    // This drives the system-process skip below.
                    item.systemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.logInfo(e.getMessage() + ", " + runningProcess);
                    // When the key is not a package name, the code looks for an installed app
                    // whose process name matches. If none matches, the process is treated as a
                    // system app.
                    appInfo = findAppByProcess(item.getKey());
                    if (appInfo != null) {
                        item.systemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    } else {
                        item.systemApp = true;
                    }
                }
                Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{runningProcess.pid});
                // getTotalPrivateDirty reports kilobytes, so the size is scaled to bytes; for
                // example, 2048 KB becomes 2097152.
                item.setSize(memoryInfo[0].getTotalPrivateDirty() * 1024);
                // skip listed system processes, small processes, this app and white-listed packages
                if (item.systemApp && systemProcesses.contains(item.getKey())) {
                    continue;
                }
                // Processes with at most 1 MiB (1048576 bytes) of private dirty memory are not
                // worth listing.
                if (item.getSize() <= 1024*1024) {
                    continue;
                }
                if (item.getKey().equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
                    continue;
                }
                if (whitelist.contains(item.getKey())) {
                    continue;
                }
                // Another process of the same package, matched by KeyedItem equality, adds its
                // bytes to the existing item. The icon and name are set only for the first one.
                if (ramItems.contains(item)) {
                    ramItems.get(ramItems.indexOf(item)).setSize(
                            ramItems.get(ramItems.indexOf(item)).getSize()
                                    + item.getSize());
                } else {
                    ramItems.add(item);
                    String name;
                    if (appInfo != null) {
                        item.setIcon(appInfo.loadIcon(packageManager));
                        name = appInfo.loadLabel(packageManager).toString();
                    } else {
                        item.setIcon(context.getResources().getDrawable(
                                R.drawable.ic_unknow_app));
                        name = item.getKey();
                    }
                    item.setName(name);
                }
                // Each kept process adds its own bytes once, so ramSize matches the sum of the
                // merged item sizes.
                ramSize += item.getSize();
                // The published key is used as the progress text, and "Android" stands in when the
                // key is null.
                publishProgress(item.getKey() == null ? "Android"
                        : item.getKey());
            }
            ScanResultHolder.getInstance().addProcesses(ramItems);
        }

        /**
         * Walks the tree depth-first from the given path. An empty directory, or one whose listing
         * returns null, becomes a temp item. Files are sorted by the first test they pass: .log or
         * .tmp, then .apk, then 10 MiB or more. Other files are ignored.
         */
        private void scanFiles(String path) {
            if (!scanning) return;
            File file = new File(path);
            if (!file.exists()) return;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    // Empty directories are added as checked temp items, but their size is not
                    // added to tempSize.
                    PathItem emptyDir = new PathItem(path, file.getName(), tempIcon);
                    emptyDir.setChecked(true);
                    ScanResultHolder.getInstance().addTempItem(emptyDir);
                    publishProgress(file.getPath());
                }
                if (files != null) {
                    for (File f : files) {
                        scanFiles(f.getPath());
                    }
                }
            } else {
                // Extensions are compared in lower case, so "DEBUG.LOG" counts as a temp file.
                if (file.getName().toLowerCase().endsWith(".log")
                        || file.getName().toLowerCase().endsWith(".tmp")) {
                    PathItem tempPath = new PathItem(path, file.getName(), tempIcon);
                    tempPath.setChecked(true);
                    ScanResultHolder.getInstance().addTempItem(tempPath);
                    tempSize += tempPath.getSize();
                    publishProgress(file.getPath());
                } else if (file.getName().toLowerCase().endsWith(".apk")) {
                    Drawable icon = loadApkIcon(file.getPath());
                    PathItem apkItem = new PathItem(path, file.getName(), icon == null ? apkIcon : icon);
                    ScanResultHolder.getInstance().addApkItem(apkItem);
                    apkSize += apkItem.getSize();
                    publishProgress(file.getPath());
                } else if (file.length() >= 10 * 1024 * 1024) {
                    PathItem bigFile = new PathItem(path, file.getName(), bigFileIcon);
                    ScanResultHolder.getInstance().addBigFileItem(bigFile);
                    bigFileSize += bigFile.getSize();
                    publishProgress(file.getPath());
                }
            }
        }

        /**
         * The archive's info has no source paths, so both are set to the file before loadIcon,
         * which lets the icon be read from the archive. Any failure, including an unparsable file,
         * returns null and the caller uses the default APK icon.
         */
        private Drawable loadApkIcon(String filePath) {
            Drawable icon = null;
            try {
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
                packageInfo.applicationInfo.sourceDir = filePath;
                packageInfo.applicationInfo.publicSourceDir = filePath;
                icon = packageInfo.applicationInfo.loadIcon(packageManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return icon;
        }

        /**
         * A linear search of all installed packages, including those flagged by
         * GET_UNINSTALLED_PACKAGES, for one whose process name equals the given name. The package
         * list is fetched again on every call.
         */
        private ApplicationInfo findAppByProcess(String process) {
            if (process == null) {
                return null;
            }
            List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (ApplicationInfo applicationInfo : applicationInfos) {
                if (process.equals(applicationInfo.processName)) {
                    return applicationInfo;
                }
            }
            return null;
        }

        /**
         * The order matters: rules and icons load first, then app caches, then the per-volume
         * scans, then RAM. Only after that does the task wait for the stats callbacks and sort.
         */
        @Override
        protected Void doInBackground(Void... params) {
            DebugLog.logDebug("JunkScanner start");
            loadCategories();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                scanSystemCache();
            } else {
                scanExternalCache();
            }
            // The volume list is copied, so this loop works from its own list.
            List<String> paths = new ArrayList<>(StorageUtils.getStorageVolumes(context));
            for (String path : paths) {
                // A stop between volumes returns before the latch wait and sortAll.
                if (!scanning) return null;
                DebugLog.logDebug("JunkScanner path : " + path);
                scanCache(path);
                scanAds(path);
                scanResidue(path);
                scanFiles(path);
            }
            scanRam();
            try {
                if (countDownLatch != null) {
                    // Blocks until every package stats callback has counted down. The results are
                    // sorted, and onPostExecute runs, only after that.
                    countDownLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Sorting waits for the latch, so the asynchronously filled system cache group is
            // complete before it is sorted.
            ScanResultHolder.getInstance().sortAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A stopped scan ends without onFinishAll, so the listener cannot tell a stopped scan
            // from one still running.
            if (listener != null && scanning) {
                listener.onFinishAll();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread after publishProgress. The totals are read when the update is
            // delivered, so they can already include items found after the path in values[0].
            if (listener != null && scanning) {
                listener.onProgress(values[0], cacheSize, adSize, tempSize, residueSize, apkSize,
                        ramSize, bigFileSize);
            }
        }
    }

    /**
     * Implemented by the Context passed to the constructor. onProgress gets the latest path plus
     * all seven category totals in bytes, and onFinishAll comes once after sorting, unless the
     * scan was stopped.
     */
    public interface ScanListener {
        void onProgress(String path, long cacheSize, long adSize, long tempSize, long residueSize, long apkSize,
                        long ramSize, long bigFileSize);

        void onFinishAll();
    }
}
