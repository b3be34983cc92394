/*
 * Stand-in for com.google.android.gms.ads.formats.NativeContentAdView (Google Mobile Ads is an ad
 * service, not rebuilt here): a FrameLayout that remembers its asset views. No ad ever fills it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps each of six asset views and returns it from its getter; the real view ties these views to
 * the ad for clicks, whereas this stub only stores them.
 */
public final class NativeContentAdView extends NativeAdView {
    private View headlineView;
    private View imageView;
    private View bodyView;
    private View callToActionView;
    private View logoView;
    private View advertiserView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public View getImageView() {
        return imageView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public View getLogoView() {
        return logoView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }
}
