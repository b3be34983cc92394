package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real ChargingLockScreen leaves the exclude list. */
public class ChargingLockScreen extends android.app.Activity {
}
