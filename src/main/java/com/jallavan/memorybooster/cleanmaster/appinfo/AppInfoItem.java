/*
 * Extends AppManagerInfo with no new state. copyFrom delegates to the superclass copy and returns
 * this, so the result keeps the subclass type and calls can be chained.
 */
package com.jallavan.memorybooster.cleanmaster.appinfo;

import android.content.pm.ApplicationInfo;

import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;

public class AppInfoItem extends AppManagerInfo {

    public AppInfoItem(int position, int used, String packageName, String label, ApplicationInfo info) {
        super(position, used, packageName, label, info);
    }

    public AppInfoItem copyFrom(AppInfoItem other) {
        super.copyFrom(other);
        return this;
    }
}
