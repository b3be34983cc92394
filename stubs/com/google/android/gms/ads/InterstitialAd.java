/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads is an ad service, not
 * rebuilt here). loadAd never fills: onAdFailedToLoad is posted to the main thread; isLoaded() is
 * always false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.post(() -> adListener);
    }

    public boolean isLoaded() {
        // Always false here; the real one turns true after an ad loads.
        return false;
    }

    public void show() {
    }
}
