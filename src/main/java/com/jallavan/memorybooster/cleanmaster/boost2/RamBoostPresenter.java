/*
 * Kills the background processes of the apps the user selected, on a background AsyncTask, and
 * reports each kill and the total freed memory to the Context when it implements RamBoostView.
 * kill copies the list into an array and starts a KillTask. The task sets the shared active flag
 * in onPreExecute and works through the apps. stop clears that flag, which ends the loop early and
 * blocks any further callbacks. The final result is the change in available memory, measured
 * before and after the loop.
 */
package com.jallavan.memorybooster.cleanmaster.boost2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;

import java.util.ArrayList;

public class RamBoostPresenter {
    private Context context;
    private RamBoostView listener;
    private boolean active;

    public RamBoostPresenter(Context context) {
        this.context = context;
        // Callbacks are only wired when the Context itself implements the view; otherwise kills
        // still run but nothing is reported.
        if (context instanceof RamBoostView) {
            listener = (RamBoostView) context;
        }
    }

    /**
     * Clearing the flag makes the running loop return 0 at its next check, and makes
     * onKillFinished and reportProgress skip their callbacks.
     */
    public void stop() {
        active = false;
    }

    public void kill(ArrayList<AppInfo> apps) {
        // AsyncTask.execute takes varargs, so the list is copied into an array of the same size.
        AppInfo[] appInfos = new AppInfo[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            appInfos[i] = apps.get(i);
        }
        KillTask task = new KillTask();
        task.execute(appInfos);
    }

    public interface RamBoostView {
        void onMemoryFreed(long freedMemory);

        void onAppKilled(AppInfo appInfo, long freedMemory);

        void onKillStarted();
    }

    private class KillTask extends AsyncTask<AppInfo, KillProgress, Long> {
        private ActivityManager activityManager;

        @Override
        protected void onPreExecute() {
            active = true;
            if (listener != null) {
                listener.onKillStarted();
            }
        }

        private void killProcess(String packageName) {
            try {
                // A process name such as "com.app:remote" is cut to "com.app", because
                // killBackgroundProcesses works on package names.
                if (packageName.contains(":")) {
                    String splitElements[] = packageName.split(":");
                    packageName = splitElements[0];
                }
                activityManager.killBackgroundProcesses(packageName);
                DebugLog.logWarn("#kill "+packageName);
            } catch (Exception e) {
                // Failures are only printed, so one package that cannot be killed does not stop
                // the loop over the rest.
                e.printStackTrace();
            }
        }

        protected Long killAll(AppInfo... appInfos) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfoStart = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfoStart);
            // This running sum of the apps' estimated sizes only feeds the progress updates; the
            // returned value is the measured change in available memory instead.
            long freedMemory = 0;

            for (AppInfo appInfo : appInfos) {
                if (!active)
                    return 0L;
                // Unselected apps are skipped but still take the 10 ms sleep below.
                if (appInfo.selected) {
                    killProcess(appInfo.packageName);
                    freedMemory += appInfo.memorySize;
                    this.publishProgress(new KillProgress(appInfo, freedMemory));
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ActivityManager.MemoryInfo memoryInfoEnd = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfoEnd);

            // Example: 500 MB available before and 620 MB after gives 120 MB; the value can be
            // negative if other processes took memory meanwhile.
            return memoryInfoEnd.availMem - memoryInfoStart.availMem;
        }

        @Override
        protected Long doInBackground(AppInfo... appInfos) {
            return killAll(appInfos);
        }

        @Override
        protected void onPostExecute(Long freedMemory) {
            onKillFinished(freedMemory);
        }

        @Override
        protected void onProgressUpdate(KillProgress[] values) {
            reportProgress(values);
        }

        protected void onKillFinished(Long freedMemory) {
            // Only reported when the task was not stopped; the flag is then cleared so a later
            // stop or callback sees the task as finished.
            if (listener != null && active) {
                listener.onMemoryFreed(freedMemory);
            }
            active = false;
        }

        protected void reportProgress(KillProgress... progresses) {
            if (listener != null && active) {
                // publishProgress is always called with a single KillProgress, so only the first
                // element is read.
                listener.onAppKilled(progresses[0].app, progresses[0].freedBytes);
            }
        }

    }

    class KillProgress {
        AppInfo app;
        long freedBytes;

        private KillProgress(AppInfo appInfo, long freed) {
            app = appInfo;
            freedBytes = freed;
        }
    }
}
