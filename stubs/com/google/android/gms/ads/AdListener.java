/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads is an ad service, not
 * rebuilt here). No ad ever fills, so the stand-ins only ever call onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
