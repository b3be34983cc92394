/*
 * On any broadcast it receives, starts ReaderService and then schedules the next reminder through
 * CommonUtils; the intent's contents are ignored.
 */
package com.jallavan.memorybooster.cleanmaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;

public class BoostReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReaderService.start(context);
        CommonUtils.scheduleReminder(context);
    }
}
