package com.jallavan.memorybooster.cleanmaster.junk.query;

import android.content.Context;

/** Build placeholder (see staging/README.md): delete when the real JunkCacheLoader leaves the exclude list. */
public class JunkCacheLoader {
    public static JunkCacheLoader getInstance(Context context) {
        return null;
    }

    public static void release() {
    }
}
