package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Context;

import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;

/** Build placeholder (see staging/README.md): delete when the real ResultCommonActivity leaves the exclude list. */
public class ResultCommonActivity extends android.app.Activity {
    public static void start(Context context, ResultType params, String summary) {
    }
}
