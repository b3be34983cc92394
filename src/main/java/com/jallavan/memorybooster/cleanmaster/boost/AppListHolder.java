/*
 * Process-wide holder for a growing list of AppInfo entries. getInstance creates it lazily, reset
 * swaps in an empty one, and addItems appends without removing duplicates.
 */
package com.jallavan.memorybooster.cleanmaster.boost;

import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;

import java.util.ArrayList;

public class AppListHolder {
    private static AppListHolder instance;
    ArrayList<AppInfo> items = new ArrayList<>();

    private AppListHolder() {}

    public static void reset() {
        instance = new AppListHolder();
    }

    public static AppListHolder getInstance() {
        if (instance == null) {
            instance = new AppListHolder();
        }

        return instance;
    }

    public void addItems(ArrayList<AppInfo> items) {
        this.items.addAll(items);
    }

    public ArrayList<AppInfo> getItems() {
        return items;
    }
}
