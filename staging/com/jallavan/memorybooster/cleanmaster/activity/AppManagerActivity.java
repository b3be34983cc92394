package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Context;

/** Build placeholder (see staging/README.md): delete when the real AppManagerActivity leaves the exclude list. */
public class AppManagerActivity {
    public static void start(Context context) {
    }
}
