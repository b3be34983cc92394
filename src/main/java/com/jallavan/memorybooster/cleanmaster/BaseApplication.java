/*
 * Sets up app-wide helpers when the process starts, before any activity is created, in a fixed
 * order: the preference store, analytics, ad settings and the ad manager. It then starts
 * ReaderService and lastly calls CommonUtils.initLanguage.
 */
package com.jallavan.memorybooster.cleanmaster;

import android.app.Application;

import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.settings.AnalyticsTracker;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.INSTANCE.init(this);
        AnalyticsTracker.INSTANCE.initialize(this);
        AdsConfig.init(this);
        AdManager.init(this);
        ReaderService.start(this);
        CommonUtils.initLanguage(this);
    }
}
