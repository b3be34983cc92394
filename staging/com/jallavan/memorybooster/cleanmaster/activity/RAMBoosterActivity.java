package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real RAMBoosterActivity leaves the exclude list. */
public class RAMBoosterActivity extends android.app.Activity {
    public static void launch(android.content.Context context) {
    }
}
