/*
 * Keeps three snapshots of the installed apps: all of them, the user apps and the system apps. The
 * constructor and every package added, removed or changed broadcast start a background load. The
 * synchronized loadApps runs these loads one at a time, builds fresh lists, then publishes them
 * and posts change callbacks to the main thread. A removal that is not an update is reported to
 * the creating context by label, taken from a map that loads only add to. release stops further
 * publishing and clears the user and system lists.
 */
package com.jallavan.memorybooster.cleanmaster.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.jallavan.memorybooster.cleanmaster.appinfo.AppInfoItem;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the installed apps off the main thread and reloads them when a package is added, removed or
 * changed. The context that creates it (the service) hears of each uninstall; one more listener,
 * set with setCallback, hears when the lists change.
 */
public class AppManager {

    /**
     * All methods have empty defaults, so an implementer overrides only the events it cares about;
     * the two listeners receive different subsets.
     */
    public interface UninstallCallback {
        default void onAppUninstalled(String appName) {
        }

        default void onAppsCleared() {
        }

        default void onUserAppsChanged() {
        }

        default void onSystemAppsChanged() {
        }
    }

    private final Context context;
    /**
     * Fixed at construction: the context itself if it implements the interface, otherwise null, in
     * which case uninstalls are not reported.
     */
    private final UninstallCallback uninstallCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Package name to label, shared between the loader thread and the receiver and guarded by its
     * own lock. Loads only add entries, so a removed package's label is still here when its
     * removal broadcast arrives.
     */
    private final HashMap<String, String> labels = new HashMap<>();
    /**
     * Volatile because these are written on loader threads and read from the main thread and
     * callers.
     */
    private volatile UninstallCallback callback;
    private volatile List<AppInfoItem> appList;
    private volatile List<AppInfoItem> userApps;
    private volatile List<AppInfoItem> systemApps;
    private volatile boolean released;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // EXTRA_REPLACING is true for the removal half of an update, so only real uninstalls
            // are reported. Every broadcast, reported or not, reaches the reload below.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    && intent.getData() != null && uninstallCallback != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                String label;
                synchronized (labels) {
                    label = labels.get(packageName);
                }
                // Falls back to the package name when no load has seen this package yet.
                uninstallCallback.onAppUninstalled(label != null ? label : packageName);
            }
            load();
        }
    };

    public AppManager(Context context) {
        this.context = context;
        this.uninstallCallback = context instanceof UninstallCallback ? (UninstallCallback) context : null;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a "package:" data URI; without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        load();
    }

    public void setCallback(UninstallCallback callback) {
        this.callback = callback;
    }

    /** Null until the first load ends. */
    public List<AppInfoItem> getUserApps() {
        return userApps;
    }

    /** Null until the first load ends. */
    public List<AppInfoItem> getSystemApps() {
        return systemApps;
    }

    /** Every installed app; null until the first load ends. Readers lock on the list. */
    public List<AppInfoItem> getAppList() {
        return appList;
    }

    /**
     * Sets the flag first so any loadApps that has not passed its checks returns without
     * publishing. appList itself is kept, only the user and system lists become null.
     */
    public void release() {
        released = true;
        try {
            context.unregisterReceiver(packageReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        userApps = null;
        systemApps = null;
        // Posted so onAppsCleared runs on the main thread, like the change callbacks.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UninstallCallback listener = callback;
                if (listener != null) {
                    listener.onAppsCleared();
                }
            }
        });
    }

    /**
     * Each trigger starts its own thread; threads started close together queue on the synchronized
     * loadApps, and every one of them does a full scan.
     */
    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadApps();
            }
        }, "AppManager").start();
    }

    /**
     * The scan builds new lists and replaces nothing until the end, so readers never see a
     * half-built user or system list.
     */
    private synchronized void loadApps() {
        if (released) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> installed = pm.getInstalledApplications(0);
        ArrayList<AppInfoItem> all = new ArrayList<>();
        ArrayList<AppInfoItem> users = new ArrayList<>();
        ArrayList<AppInfoItem> systems = new ArrayList<>();
        HashMap<String, String> names = new HashMap<>();
        // Index in the order the package manager returned the apps, counted across both groups.
        // For example, positions 0 and 2 may be user apps while 1 is a system app.
        int position = 0;
        for (ApplicationInfo ai : installed) {
            CharSequence label = ai.loadLabel(pm);
            AppInfoItem item = new AppInfoItem(position++, 0, ai.packageName,
                    label != null ? label.toString() : ai.packageName, ai);
            // Size is only the length of the base APK file; it stays 0 when sourceDir is null.
            if (ai.sourceDir != null) {
                item.size = new File(ai.sourceDir).length();
            }
            // If the package vanishes between the two queries, NameNotFoundException leaves
            // summary and time at their defaults and the app is still listed.
            try {
                PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
                item.summary = pi.versionName != null ? pi.versionName : "";
                item.time = pi.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            names.put(item.packageName, item.label);
            all.add(item);
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Without usage data, a system app the user can open counts as one that may be
                // disabled; one without a launcher entry is kept.
                item.state = pm.getLaunchIntentForPackage(ai.packageName) != null
                        ? AppManagerInfo.AppState.CAN_DISABLE : AppManagerInfo.AppState.RECOMMEND_KEEPING;
                systems.add(item);
            } else {
                users.add(item);
            }
        }
        // Merged rather than replaced, so labels of uninstalled apps stay available to the
        // receiver.
        synchronized (labels) {
            labels.putAll(names);
        }
        // Checked again because release may have run during the scan; without this a released
        // manager would repopulate its lists.
        if (released) {
            return;
        }
        // The first load publishes the list itself. Later loads refill the same object under its
        // lock, so readers who hold the reference and lock on it see either the old or the new
        // contents, never a mix.
        if (appList == null) {
            appList = all;
        } else {
            synchronized (appList) {
                appList.clear();
                appList.addAll(all);
            }
        }
        userApps = users;
        systemApps = systems;
        // Both callbacks fire after every completed load, whether or not either list actually
        // changed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UninstallCallback listener = callback;
                if (listener != null) {
                    listener.onUserAppsChanged();
                    listener.onSystemAppsChanged();
                }
            }
        });
    }
}
