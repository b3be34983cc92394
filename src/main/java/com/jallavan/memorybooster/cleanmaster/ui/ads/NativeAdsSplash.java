package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdListener;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;

/**
 * The splash screen's native ad: a NativeAdMatrixView (layout from XML) loaded with the splash
 * ad unit, reporting its load and failure to the splash screen's listener.
 */
public class NativeAdsSplash extends NativeAdMatrixView {

    public NativeAdsSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Context context, AdListener listener) {
        // The listener is set before loading, so an early load or failure still reaches it.
        setAdListener(listener);
        setAdUnit(AdsConfig.getInstance().getString(AdsConfig.nativeAdSplashKey));
        loadAd();
    }

    /**
     * Drops the listener so no more load events reach the splash screen.
     */
    public void destroy() {
        setAdListener(null);
    }
}
