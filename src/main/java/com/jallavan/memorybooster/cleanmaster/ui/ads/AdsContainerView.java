package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;

/**
 * The result list's native ad card: NativeAdResultView under the name the result adapter uses.
 */
public class AdsContainerView extends NativeAdResultView {
    public AdsContainerView(Context context) {
        super(context);
    }
}
