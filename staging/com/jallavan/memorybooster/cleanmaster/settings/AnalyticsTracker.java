package com.jallavan.memorybooster.cleanmaster.settings;

import android.content.Context;

/** Build placeholder (see staging/README.md): delete when the real AnalyticsTracker leaves the exclude list. */
public enum AnalyticsTracker {
    INSTANCE;

    public void initialize(Context context) {
    }
}
