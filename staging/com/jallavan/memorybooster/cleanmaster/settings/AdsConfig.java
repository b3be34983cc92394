package com.jallavan.memorybooster.cleanmaster.settings;

import android.content.Context;

/** Build placeholder (see staging/README.md): delete when the real AdsConfig leaves the exclude list. */
public class AdsConfig {
    public static void init(Context context) {
    }
}
