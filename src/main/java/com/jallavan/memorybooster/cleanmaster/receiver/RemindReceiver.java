/*
 * Checks device state on each broadcast and posts at most one warning: low free RAM first, else a
 * hot CPU, each gated by its own preference that defaults to off.
 */
package com.jallavan.memorybooster.cleanmaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.TemperatureUtils;
import com.jallavan.memorybooster.cleanmaster.service.NotificationHelper;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class RemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 检查可用内存
        if (PrefsStore.INSTANCE.getBoolean("notification_ram_booster", false)  &&  (float)CommonUtils.getAvailableMemory(context) / (float)CommonUtils.getTotalMemory(context) < 0.2f) {
            new NotificationHelper(context).showHighRamNotification();
            return;
        }
        // 检查CPU温度
        if (PrefsStore.INSTANCE.getBoolean("notification_phone_cooler", false)) {
            long temperature = TemperatureUtils.readTemperature();
            // A reading of 80 or more posts the CPU temperature warning.
            if (temperature >= 80) {
                new NotificationHelper(context).showHighCpuTempNotification();
            }
        }
    }
}
