/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads is an ad service, not rebuilt
 * here): an empty banner view. loadAd never fills: onAdFailedToLoad is posted to the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Always posts no fill; the real AdView requests and shows a banner.
        NoFill.post(() -> adListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
