package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;

/**
 * NativeAdMatrixView under the name the storage category list uses (not the SDK's
 * formats.UnifiedNativeAdView, which NativeAdMatrixView wraps its layout in).
 */
public class UnifiedNativeAdView extends NativeAdMatrixView {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }
}
