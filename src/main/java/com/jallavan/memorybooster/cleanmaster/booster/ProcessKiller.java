/*
 * Scans the running services on a background AsyncTask and, for each service outside the "android"
 * package and this app, sends it a kill signal and asks ActivityManager to kill that package's
 * background processes, unless it is a system app whose package is in the list loaded from
 * CommonUtils. Progress and completion are posted back on the main thread to a listener, which is
 * the Context itself when it implements ScanListener. start() sets the running flag before
 * launching the task, and stop() clears it, which ends the loop at the next service and mutes
 * later callbacks.
 */
package com.jallavan.memorybooster.cleanmaster.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessKiller {

    private Context context;
    private ScanListener listener;
    /**
     * Filled at the start of every scan with addAll, so a second start() appends the loaded
     * packages again; contains() still gives the same answers.
     */
    private ArrayList<String> whitelist;
    /**
     * Volatile because start() and stop() write it on the caller's thread while the AsyncTask
     * worker reads it before each service.
     */
    private volatile boolean running;


    public ProcessKiller(Context c) {
        context = c;
        // The listener exists only when the Context implements ScanListener; otherwise it stays
        // null and every callback is skipped.
        if (context instanceof ScanListener) {
            listener = (ScanListener) context;
        }
        whitelist = new ArrayList<>();
    }

    public void start() {
        running = true;
        // Each call builds a new task; the flag is set first so the loop's first check passes.
        new ScanTask().execute();
    }

    public void stop() {
        // Does not cancel the task: the loop exits at its next check, and because both callbacks
        // also test the flag, onScanFinished is never delivered after stop().
        running = false;
    }

    public interface ScanListener {
        /**
         * index is 1-based and maxIndex is the total number of services returned, so the last call
         * has index equal to maxIndex.
         */
        void onProcessScanned(String appName, int index, int maxIndex);

        void onScanFinished();
    }

    private class ProgressInfo {
        private String appName;
        private int index, lastIndex;

        private ProgressInfo(String name, int index, int lastIndex) {
            this.appName = name;
            this.index = index;
            this.lastIndex = lastIndex;
        }
    }

    /**
     * Takes no parameters, publishes one ProgressInfo per handled service and returns no result.
     */
    private class ScanTask extends AsyncTask<Void, ProgressInfo, Void> {
        private ActivityManager mActivityManager;

        @Override
        protected Void doInBackground(Void... params) {
            whitelist.addAll(CommonUtils.loadSystemPackages(context));
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            // Integer.MAX_VALUE asks for every running service with no cap.
            List<ActivityManager.RunningServiceInfo> scanList = mActivityManager.getRunningServices(Integer.MAX_VALUE);

            boolean systemApp = false;
            String name;

            for (Iterator<ActivityManager.RunningServiceInfo> iterator = scanList.iterator(); iterator.hasNext(); ) {
                if (!running) break;
                ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
                // The platform package is matched ignoring case, while this app's own package
                // needs an exact match; both skip the progress update and the pause.
                if (serviceInfo.service.getPackageName().equalsIgnoreCase("android"))
                    continue;
                if (serviceInfo.service.getPackageName().equals(context.getPackageName())) {
                    continue;
                }
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(serviceInfo.service.getPackageName(), PackageManager.GET_META_DATA);
                    name = appInfo.loadLabel(pm).toString();
                    systemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be resolved is labelled "Android" and marked
                    // non-system, so it always falls into the kill path.
                    name = "Android";
                    systemApp = false;
                    e.printStackTrace();
                }
                // indexOf is a linear search, and with duplicate entries it returns the first
                // match. Reported 1-based against the size, for example 1 to 10 for 10 services.
                publishProgress(new ProgressInfo(name, scanList.indexOf(serviceInfo) + 1, scanList.size()));
                // only whitelisted system apps are spared
                if (!systemApp || !whitelist.contains(serviceInfo.service.getPackageName())) {
                    try {
                        // If sendSignal throws, killBackgroundProcesses is skipped for this
                        // service, but the catch keeps the loop going.
                        android.os.Process.sendSignal(serviceInfo.pid, android.os.Process.SIGNAL_KILL);
                        mActivityManager.killBackgroundProcesses(serviceInfo.service.getPackageName());
                        DebugLog.logWarn("#kill " + serviceInfo.service.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pauseBetweenScans();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(ProgressInfo... values) {
            // Runs on the main thread; publishProgress always sends one ProgressInfo, so only
            // values[0] is read.
            notifyProgress(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onScanFinished(aVoid);
        }

        /**
         * The listener hears of completion only while running is still true, so a stopped scan
         * ends without a final callback.
         */
        protected void onScanFinished(Void aVoid) {
            if (listener != null) {
                if (running) {
                    listener.onScanFinished();
                }

            }
        }

        protected void notifyProgress(ProgressInfo... values) {
            if (listener != null) {
                if (running) {
                    listener.onProcessScanned(values[0].appName, values[0].index, values[0].lastIndex);
                }

            }
        }

        private void pauseBetweenScans() {
            try {
                // Adds 50 ms per handled service, so 20 services take at least one second; an
                // interrupt is only printed and the scan continues.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
