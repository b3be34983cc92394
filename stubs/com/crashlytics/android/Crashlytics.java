/*
 * Stand-in for com.crashlytics.android.Crashlytics (its server can't be had here): messages and
 * exceptions are written to android.util.Log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        // Writes to logcat only; the real log(String) keeps the message for crash reports instead.
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
