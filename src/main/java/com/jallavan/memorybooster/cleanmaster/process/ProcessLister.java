/*
 * Lists running processes with pid and uid, choosing a source by API level. From Android N it uses
 * running services, from 5.1 it reads /proc directly, and before that it asks ActivityManager.
 * Every result is returned as RunningAppProcessInfo, so callers handle one type whatever the
 * source.
 */
package com.jallavan.memorybooster.cleanmaster.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jallavan.memorybooster.cleanmaster.process.proc.ProcessEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessLister {
    /**
     * While false, logError produces no output at all.
     */
    private static boolean debug = false;

    public static List<ProcessEntry> listProcesses() {
        List<ProcessEntry> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                int pid;
                try {
                    // Only directories with numeric names, such as /proc/1234, are processes;
                    // names like "self" fail to parse and are skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    // not a process directory
                    continue;
                }
                try {
                    ProcessEntry process = new ProcessEntry(pid);
                    processes.add(process);
                } catch (ProcessEntry.ProcessReadException e) {
                    // ignore.
                } catch (IOException e) {
                    logError(e, "Error reading from /proc/%d.", pid);
                }
            }
        }
        return processes;
    }

    public static List<ActivityManager.RunningAppProcessInfo> listRunningProcesses(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every service. Each running service yields one entry, so
            // a package with several services appears several times. The entry's name is the
            // package name rather than the process name.
            List<ActivityManager.RunningServiceInfo> service = manager.getRunningServices(Integer.MAX_VALUE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = new ArrayList<>();
            for (ActivityManager.RunningServiceInfo serviceInfo : service) {
                // Services of the "android" system package are left out.
                if (!serviceInfo.service.getPackageName().equals("android")) {
                    ActivityManager.RunningAppProcessInfo temp = new ActivityManager.RunningAppProcessInfo(serviceInfo.service.getPackageName(), serviceInfo.pid, null);
                    temp.uid = serviceInfo.uid;
                    runningAppProcessInfos.add(temp);
                }
            }
            return runningAppProcessInfos;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<ProcessEntry> processes = ProcessLister.listProcesses();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = new ArrayList<>();
            for (ProcessEntry entry : processes) {
                // The null argument leaves the package list of each entry unset; only name, pid
                // and uid are filled.
                ActivityManager.RunningAppProcessInfo temp = new ActivityManager.RunningAppProcessInfo(entry.processName, entry.pid, null);
                temp.uid = entry.uid;
                runningAppProcessInfos.add(temp);
            }
            return runningAppProcessInfos;
        } else
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    }

	public static void logError(Throwable throwable, String message, Object... args) {
		if (debug) {
			// Formatting is skipped when there are no args, so a message holding a literal % is
			// logged unchanged.
			if (args.length != 0) message = String.format(message, args);
			Log.d("AndroidProcesses", message, throwable);
		}
	}
}
