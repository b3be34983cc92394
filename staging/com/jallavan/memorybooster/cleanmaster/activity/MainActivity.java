package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real MainActivity leaves the exclude list. */
public class MainActivity extends android.app.Activity {
}
