/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads is an ad service,
 * not rebuilt here). No native ad ever fills, so no instance is ever made.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
