package com.jallavan.memorybooster.cleanmaster.manager.fragment;

import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;

import java.util.ArrayList;

/**
 * Hands the app lists to the pager's fragments. Either list may be null before loading or after
 * the lists are cleared.
 */
public interface AppListProvider {

    /**
     * The hosting activity must implement this; the fragments cast getActivity() to it.
     */
    ArrayList<AppManagerInfo> getUserApps();

    ArrayList<AppManagerInfo> getSystemApps();
}
