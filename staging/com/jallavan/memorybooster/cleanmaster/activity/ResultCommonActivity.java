package com.jallavan.memorybooster.cleanmaster.activity;

/** Build placeholder (see staging/README.md): delete when the real ResultCommonActivity leaves the exclude list. */
public class ResultCommonActivity extends android.app.Activity {
    public static void start(android.content.Context context, com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType params, String summary) {
    }
}
