/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAdView (Google Mobile Ads is an ad service,
 * not rebuilt here): the FrameLayout that NativeAppInstallAdView and NativeContentAdView extend.
 * It keeps the ad set on it; destroy() lets it go.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    /**
     * Only forgets the ad, whereas the library's destroy also destroys the view.
     */
    public void destroy() {
        this.nativeAd = null;
    }
}
