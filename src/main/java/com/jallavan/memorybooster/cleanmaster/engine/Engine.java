/*
 * Loads the native cleansdk library when the class is first used and exposes its init call, which
 * returns a String.
 */
package com.jallavan.memorybooster.cleanmaster.engine;

import android.content.Context;

public class Engine {

    static {
        System.loadLibrary("cleansdk");
    }

    public static native String init(Context context);
}
