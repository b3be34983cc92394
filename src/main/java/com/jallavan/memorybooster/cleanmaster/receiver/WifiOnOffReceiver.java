/*
 * Turns Wi-Fi on or off from a broadcast whose boolean extra wifi_flag holds the wanted state; the
 * two factory methods build such intents with the receiver's own action string.
 */
package com.jallavan.memorybooster.cleanmaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public class WifiOnOffReceiver extends BroadcastReceiver {

    public static Intent createEnableIntent() {
        Intent intent = new Intent("com.jallavan.memorybooster.cleanmaster.receiver.WifiOnOffReceiver");
        intent.putExtra("wifi_flag", true);
        return intent;
    }

    public static Intent createDisableIntent() {
        Intent intent = new Intent("com.jallavan.memorybooster.cleanmaster.receiver.WifiOnOffReceiver");
        intent.putExtra("wifi_flag", false);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // An intent without the extra turns Wi-Fi off, since the default passed here is false.
        wifiManager.setWifiEnabled(intent.getBooleanExtra("wifi_flag", false));
    }
}
