package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;

/**
 * NativeAdMatrixView under the name the exit dialog uses.
 */
public class NativeAdContainerView extends NativeAdMatrixView {
    public NativeAdContainerView(Context context) {
        super(context);
    }
}
