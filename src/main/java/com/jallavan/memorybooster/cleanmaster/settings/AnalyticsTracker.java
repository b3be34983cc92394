/*
 * Enum singleton around one FirebaseAnalytics instance; initialize must run before logEvent, which
 * sends the named event without parameters.
 */
package com.jallavan.memorybooster.cleanmaster.settings;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public enum AnalyticsTracker {
    INSTANCE;

    private FirebaseAnalytics analytics;

    public void initialize(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String eventName) {
        analytics.logEvent(eventName, null);
    }
}
