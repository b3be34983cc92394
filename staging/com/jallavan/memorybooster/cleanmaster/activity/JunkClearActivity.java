package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real JunkClearActivity leaves the exclude list. */
public class JunkClearActivity extends android.app.Activity {
    public static void start(android.app.Activity activity) {
    }
}
