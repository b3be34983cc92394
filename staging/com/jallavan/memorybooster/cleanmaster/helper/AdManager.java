package com.jallavan.memorybooster.cleanmaster.helper;

import android.content.Context;

/** Build placeholder (see staging/README.md): delete when the real AdManager leaves the exclude list. */
public class AdManager {
    public static void init(Context context) {
    }
}
