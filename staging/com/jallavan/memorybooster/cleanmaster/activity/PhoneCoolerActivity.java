package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real PhoneCoolerActivity leaves the exclude list. */
public class PhoneCoolerActivity extends android.app.Activity {
    public static void launch(android.content.Context activity) {
    }
}
