package com.jallavan.memorybooster.cleanmaster.manager.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.text.DateFormat;
import java.util.Date;

/**
 * One installed app as the app manager lists it. AppManager fills size, version, time, state and
 * rate after building it.
 */
public class AppManagerInfo {

    /**
     * How safe it is to disable a system app.
     */
    public enum AppState {
        /**
         * Ordered from most to least suitable for disabling.
         */
        MOST_DISABLE,
        CAN_DISABLE,
        RECOMMEND_KEEPING
    }

    public int position;
    public int used;
    public String packageName;
    public String label;
    public ApplicationInfo info;
    /** Bytes. */
    public long size;
    /** The version name; never null. */
    public String summary = "";
    /** Install or last update time, in ms. */
    public long time;
    /**
     * Apps are kept unless a load says otherwise.
     */
    public AppState state = AppState.RECOMMEND_KEEPING;
    /** Percent of users who disable it, 0-100. */
    public int rate;

    public AppManagerInfo(int position, int used, String packageName, String label, ApplicationInfo info) {
        this.position = position;
        this.used = used;
        this.packageName = packageName;
        this.label = label;
        this.info = info;
    }

    /**
     * Shallow copy: info and summary end up shared with other.
     */
    public void copyFrom(AppManagerInfo other) {
        position = other.position;
        used = other.used;
        packageName = other.packageName;
        label = other.label;
        info = other.info;
        size = other.size;
        summary = other.summary;
        time = other.time;
        state = other.state;
        rate = other.rate;
    }

    /**
     * getAppName and getName both return label.
     */
    public String getAppName() {
        return label;
    }

    public String getName() {
        return label;
    }

    public long getSize() {
        return size;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Formatted in the device's default locale and time zone. A time of 0 gives the epoch date.
     */
    public String getDateText() {
        return DateFormat.getDateInstance().format(new Date(time));
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * info must not be null.
     */
    public Drawable loadIcon(Context context) {
        return info.loadIcon(context.getPackageManager());
    }

    /**
     * ApplicationInfo is a snapshot from load time. An app enabled or disabled since then keeps
     * its old value here until the next load.
     */
    public boolean isEnabled() {
        return info.enabled;
    }

    public AppState getState() {
        return state;
    }

    public int getRate() {
        return rate;
    }
}
