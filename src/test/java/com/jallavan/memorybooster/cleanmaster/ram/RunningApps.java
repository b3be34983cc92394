/*
 * Fakes the device's running apps for the RAM booster tests: set() installs running services on
 * the ActivityManager shadow and fills a pid-to-kB map, and the two nested shadows read that map
 * and record stop and signal calls in static lists. All state is static and shared across tests,
 * so set() clears it first; RamBoosterTest calls it in setUp.
 */
package com.jallavan.memorybooster.cleanmaster.ram;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Debug;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's running apps: services set on ActivityManager's shadow, their memory, and a record of
 * what the app stops. Signals are recorded here and never reach a process of the machine.
 */
public final class RunningApps {
    /**
     * Packages passed to killBackgroundProcesses, in call order.
     */
    public static final List<String> stopped = new ArrayList<>();
    /**
     * Pids passed to sendSignal.
     */
    public static final List<Integer> signalled = new ArrayList<>();
    /**
     * Pid to memory in kB, reported back as otherPrivateDirty.
     */
    static final Map<Integer, Integer> privateDirtyKb = new HashMap<>();

    /** Sets the running apps: package names, pids from 4101 up, memory in kB. */
    public static void set(String[] packages, int[] kb) {
        stopped.clear();
        signalled.clear();
        privateDirtyKb.clear();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            // Each service is named package + ".Service"; app i gets pid 4101 + i and uid 10101 +
            // i, so the first package has pid 4101.
            info.service = new ComponentName(packages[i], packages[i] + ".Service");
            info.pid = 4101 + i;
            info.uid = 10101 + i;
            services.add(info);
            // kb is read at the same index as packages, so it needs at least as many entries.
            privateDirtyKb.put(info.pid, kb[i]);
        }
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    @Implements(ActivityManager.class)
    public static class AppsActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // A pid that set() never gave reports 0 kB instead of failing.
                Integer kb = privateDirtyKb.get(pids[i]);
                infos[i].otherPrivateDirty = kb == null ? 0 : kb;
            }
            return infos;
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            stopped.add(packageName);
        }
    }

    @Implements(android.os.Process.class)
    public static class NoSignalProcess extends ShadowProcess {
        @Implementation
        protected static void sendSignal(int pid, int signal) {
            signalled.add(pid);
        }
    }
}
