/*
 * Shows installed apps in a tabbed pager whose data comes from the AppManager held by the bound
 * ReaderService. initViews builds the adapter and tab strip, then binds the service. Once
 * connected, the activity registers itself as the uninstall callback, copies the user and system
 * lists and refreshes the adapter. Callback events later re-copy one list or drop both. The copies
 * are handed out through the AppListProvider getters, which return null until the service has
 * connected.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.manager.AppManager;
import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.manager.adapter.AppManagerPagerAdapter;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;
import com.jallavan.memorybooster.cleanmaster.manager.fragment.AppListProvider;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.ui.manager.tab.SlidingTabLayout;

import java.util.ArrayList;

public class AppManagerActivity extends BaseActivity implements AppManager.UninstallCallback, AppListProvider {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.ads_banner_container)
    FrameLayout adsBannerContainer;

    private AppManagerPagerAdapter appAdapter;
    private AppManager appManager;
    private ArrayList<AppManagerInfo> userApps;
    private ArrayList<AppManagerInfo> systemApps;
    private ReaderService readerService;

    /**
     * onServiceConnected calls notifyDataSetChanged on appAdapter, so the adapter must already
     * exist; initViews creates it before calling bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            readerService = ((ReaderService.ServiceBinder) service).getService();
            appManager = readerService.getUninstallObserver();
            appManager.setCallback(AppManagerActivity.this);
            loadUserApps();
            loadSystemApps();
            appAdapter.notifyDataSetChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the callback is detached, so later events no longer reach this activity;
            // appManager itself keeps its last value.
            appManager.setCallback(null);
            readerService = null;
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, AppManagerActivity.class);
        context.startActivity(starter);
    }

    private void loadUserApps() {
        // When the manager has no list yet, userApps keeps its previous value, which may be null.
        // Otherwise it gets a fresh copy, so clearing it in onAppsCleared does not empty the
        // manager's own list.
        if (appManager.getUserApps() != null) {
            userApps = new ArrayList<>();
            userApps.addAll(appManager.getUserApps());
        }
    }

    private void loadSystemApps() {
        // Same rule as loadUserApps: no change when the manager returns null, otherwise a fresh
        // copy.
        if (appManager.getSystemApps() != null) {
            systemApps = new ArrayList<>();
            systemApps.addAll(appManager.getSystemApps());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    public void initViews() {
        AdManager.getInstance().showBanner(adsBannerContainer);
        appAdapter = new AppManagerPagerAdapter(AppManagerActivity.this, getSupportFragmentManager());
        mViewPager.setAdapter(appAdapter);
        mTabLayout.setViewPager(mViewPager);
        final Intent service = new Intent(this, ReaderService.class);
        // BIND_AUTO_CREATE creates the service if needed; the lists are filled only later, in
        // onServiceConnected.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public int getNavigationBarColor() {
        return 0xFFB7B7B7;
    }

    @Override
    public void onAppsCleared() {
        if (userApps != null) {
            userApps.clear();
        }
        if (systemApps != null) {
            systemApps.clear();
        }
        userApps = null;
        systemApps = null;
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserAppsChanged() {
        loadUserApps();
        appAdapter.notifyDataSetChanged();
    }

    /**
     * Called both by the back key and by the action-bar back view, which the view binding wires
     * here; either way it just finishes the activity.
     */
    @Override
    @OnClick
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in initViews.
        unbindService(serviceConnection);
    }

    @Override
    public void onSystemAppsChanged() {
        loadSystemApps();
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList<AppManagerInfo> getUserApps() {
        return userApps;
    }

    @Override
    public ArrayList<AppManagerInfo> getSystemApps() {
        return systemApps;
    }
}
