package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real AppManagerActivity leaves the exclude list. */
public class AppManagerActivity extends android.app.Activity {
    public static void start(android.content.Context context) {
    }
}
