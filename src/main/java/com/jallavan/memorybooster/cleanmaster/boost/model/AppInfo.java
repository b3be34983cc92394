package com.jallavan.memorybooster.cleanmaster.boost.model;

import android.graphics.drawable.Drawable;

/**
 * One running app in the RAM booster list. Processes of one package are one entry (equality is by
 * package name); apps off the ignore list sort first, then the larger memory use.
 */
public class AppInfo implements Comparable<AppInfo> {
    public String packageName;
    public int pid;
    public int uid;
    public String label;
    public Drawable icon;
    public long memorySize;
    public boolean systemApp;
    public boolean selected = true;
    public boolean ignored;
    public boolean needsRefresh;

    public AppInfo(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && packageName.equals(((AppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public int compareTo(AppInfo other) {
        if (ignored != other.ignored) {
            return ignored ? 1 : -1;
        }
        return Long.compare(other.memorySize, memorySize);
    }
}
