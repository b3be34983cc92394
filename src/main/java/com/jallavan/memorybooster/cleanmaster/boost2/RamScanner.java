/*
 * Scans running processes on a background AsyncTask and builds a list of AppInfo entries with
 * label, icon, system flag and memory use. It drops small and whitelisted system processes, merges
 * duplicates, sorts the list and hands it to the Context when it implements RamScanCallback. scan
 * starts a task. cancel clears the shared scanning flag, so the loop returns what it has so far
 * and the finished and progress callbacks are skipped. systemWhiteList is filled on each scan.
 * ramBoosterWhiteList is read from preferences once, in the constructor, and apps on it stay
 * listed but are marked ignored and unselected.
 */
package com.jallavan.memorybooster.cleanmaster.boost2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;
import com.jallavan.memorybooster.cleanmaster.process.ProcessLister;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RamScanner {
    private Context context;
    private RamScanCallback listener;
    private boolean scanning;
    /**
     * Filled by addAll at the start of every scan, so repeated scans on one instance append the
     * same packages again; contains checks give the same answers.
     */
    private ArrayList<String> systemWhiteList;
    private ArrayList<String> ramBoosterWhiteList;

    public RamScanner(Context context) {
        this.context = context;
        if (context instanceof RamScanCallback) {
            listener = (RamScanCallback) context;
        }
        systemWhiteList = new ArrayList<>();
        // Read only here, so whitelist changes made later are seen only by a new RamScanner.
        ramBoosterWhiteList = PrefsStore.INSTANCE.getStringList("ram_booster_white_list");
    }

    public void scan() {
        ScanTask task = new ScanTask();
        task.execute();
    }

    public void cancel() {
        scanning = false;
    }

    public interface RamScanCallback {
        void onScanProgress(String appName, int progress, int max);

        void onScanFinished(ArrayList<AppInfo> apps);

        void onScanStarted();
    }

    private class ScanProgress {
        String name;
        int progress;
        int max;

        public ScanProgress(String appName, int progress, int max) {
            name = appName;
            this.progress = progress;
            this.max = max;
        }
    }

    private class ScanTask extends AsyncTask<Void, ScanProgress, ArrayList<AppInfo>> {
        PackageManager packageManager;
        private int progress = 0;

        @Override
        protected void onPreExecute() {
            scanning = true;
            if (listener != null) {
                listener.onScanStarted();
            }
        }

        /**
         * Fetches the full installed-application list on every call and compares each entry's
         * processName; returns null for a null name or when nothing matches.
         */
        private ApplicationInfo findAppInfo(String processName) {
            if (processName == null)
                return null;
            List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (ApplicationInfo applicationInfo : applicationInfos) { //linear finding of process
                if (processName.equals(applicationInfo.processName))
                    return applicationInfo;
            }
            return null;
        }

        protected ArrayList<AppInfo> scanProcesses(Void... params) {
            systemWhiteList.addAll(CommonUtils.loadSystemPackages(context));

            packageManager = context.getPackageManager();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<AppInfo> appsWithMemoryUsage = new ArrayList<>();
            List<ActivityManager.RunningAppProcessInfo> runningApps = ProcessLister.listRunningProcesses(context);

            // Sends the total count before any work, with progress 0 and an empty name, so the UI
            // knows the maximum up front.
            publishProgress(new ScanProgress("", 0, runningApps.size()));
            for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                if (!scanning) {
                    // On cancel the partial list is returned unsorted, and onScanDone will not
                    // deliver it because scanning is now false.
                    return appsWithMemoryUsage;
                }

                AppInfo appInfo;

                // A name like "com.app:service" yields package "com.app"; pid and uid still come
                // from this process.
                if (processInfo.processName.contains(":")) {
                    String[] splitted = processInfo.processName.split(":");
                    appInfo = new AppInfo(splitted[0], processInfo.pid, processInfo.uid);
                } else {
                    appInfo = new AppInfo(processInfo.processName, processInfo.pid, processInfo.uid);
                }

                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.packageName, PackageManager.GET_META_DATA);
                    appInfo.systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    appInfo.icon = applicationInfo.loadIcon(packageManager);
                    appInfo.label = applicationInfo.loadLabel(packageManager).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.logInfo(e.getMessage() + ", " + processInfo);
                    // Fallback when the package name is unknown: match it against the processName
                    // of installed applications.
                    ApplicationInfo nameFoundInfo = findAppInfo(appInfo.packageName); // if the app isn't found, slow linear search is done
                    if (nameFoundInfo != null) {
                        appInfo.icon = nameFoundInfo.loadIcon(packageManager);
                        appInfo.systemApp = (nameFoundInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        appInfo.label = nameFoundInfo.loadLabel(packageManager).toString();
                    } else {
                        appInfo.icon = context.getResources().getDrawable(R.drawable.ic_unknow_app);
                        // Entirely unknown processes count as system apps with a generic icon and
                        // their package name as label, so only the system-whitelist check can
                        // remove them.
                        appInfo.systemApp = true;
                        appInfo.label = appInfo.packageName;
                    }
                }

                int pids[] = new int[1];
                Debug.MemoryInfo memInfo;

                pids[0] = processInfo.pid;
                memInfo = activityManager.getProcessMemoryInfo(pids)[0];
                // getTotalPrivateDirty is in kilobytes; for example 2048 KB becomes 2,097,152
                // bytes, which passes the 1 MB (1,048,576 byte) limit below.
                appInfo.memorySize = (memInfo.getTotalPrivateDirty()) * 1024;//in bytes

                //add only non-system apps, or system apps missing from systemWhiteList, using more than 1 MB
                if (((!appInfo.systemApp) || (appInfo.systemApp && !systemWhiteList.contains(appInfo.packageName)))
                        && appInfo.memorySize > 1048576) {
                    // The scanner's own package is never listed.
                    if (!appInfo.packageName.equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
                        // Whitelisted apps are still listed, but start unselected and ignored, so
                        // a kill skips them.
                        if (ramBoosterWhiteList.contains(appInfo.packageName)) {
                            appInfo.selected = false;
                            appInfo.ignored = true;
                        }
                        // contains and indexOf use AppInfo equality; when an equal entry already
                        // exists, this process's memory is added to it instead of adding a second
                        // row.
                        if (appsWithMemoryUsage.contains(appInfo)) {
                            appsWithMemoryUsage.get(appsWithMemoryUsage.indexOf(appInfo)).memorySize += appInfo.memorySize;
                        } else {
                            appsWithMemoryUsage.add(appInfo);
                        }
                    }
                }
                // Counted for every process, filtered or not, so progress reaches max on a
                // complete scan.
                publishProgress(new ScanProgress(appInfo.label, ++progress, runningApps.size()));
            }

            // Ordering comes from AppInfo's Comparable implementation.
            Collections.sort(appsWithMemoryUsage);
            return appsWithMemoryUsage;
        }

        @Override
        protected ArrayList<AppInfo> doInBackground(Void... voids) {
            return scanProcesses(voids);
        }

        @Override
        protected void onPostExecute(ArrayList<AppInfo> apps) {
            onScanDone(apps);
        }

        @Override
        protected void onProgressUpdate(ScanProgress[] values) {
            reportProgress(values);
        }

        protected void onScanDone(ArrayList<AppInfo> apps) {
            // The result is delivered only if the scan was not cancelled; the flag is then
            // cleared.
            if (listener != null && scanning) {
                listener.onScanFinished(apps);
            }
            scanning = false;
        }

        protected void reportProgress(ScanProgress... progresses) {
            if (listener != null && scanning) {
                // Progress is always published one item at a time, so only the first element is
                // read.
                listener.onScanProgress(progresses[0].name, progresses[0].progress, progresses[0].max);
            }
        }
    }
}
