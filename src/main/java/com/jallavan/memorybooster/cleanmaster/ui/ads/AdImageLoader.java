package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

/**
 * Puts the first image of a native ad into an ImageView; a null or empty list leaves it as it is.
 */
class AdImageLoader {
    static void loadImages(Context context, ImageView imageView, List<NativeAd.Image> images) {
        // Only the first image is used; the rest are ignored.
        if (images == null || images.isEmpty()) return;
        imageView.setImageDrawable(images.get(0).getDrawable());
    }
}
