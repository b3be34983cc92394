package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real StorageCategoryActivity leaves the exclude list. */
public class StorageCategoryActivity extends android.app.Activity {
    public static void start2(android.content.Context context) {
    }
}
