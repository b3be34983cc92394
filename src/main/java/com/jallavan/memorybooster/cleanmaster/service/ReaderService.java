/*
 * Long-running started service that samples RAM use, storage use and CPU temperature on a
 * background thread and shows them in an ongoing foreground notification built by
 * NotificationHelper. Static helpers start it with one boolean extra, which onStartCommand turns
 * into loading or releasing JunkCacheLoader, or into showing or removing the notification; every
 * start then recomputes whether the thread refreshes and how often. Registered receivers redraw
 * the notification on network changes, open a charging lock screen when the screen turns off, and
 * track charging speed from battery broadcasts. Bound clients get the instance through
 * ServiceBinder to set a StatsListener or keep-alive mode.
 */
package com.jallavan.memorybooster.cleanmaster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.jallavan.memorybooster.cleanmaster.activity.ChargingLockScreen;
import com.jallavan.memorybooster.cleanmaster.appinfo.MemorySize;
import com.jallavan.memorybooster.cleanmaster.manager.AppManager;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.helper.StorageUtils;
import com.jallavan.memorybooster.cleanmaster.helper.TemperatureUtils;
import com.jallavan.memorybooster.cleanmaster.junk.query.JunkCacheLoader;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class ReaderService extends Service implements AppManager.UninstallCallback {
    private static final String CREATE_RESOURCES = "com.jallavan.memorybooster.cleanmaster.service.ReaderService.CREATE_RESOURCE";
    private static final String DESTROY_RESOURCES = "com.jallavan.memorybooster.cleanmaster.service.ReaderService.DESTROY_RESOURCE";
    private static final String START_NOTIFICATION = "com.jallavan.memorybooster.cleanmaster.service.ReaderService.START_NOTIFICATION";
    private static final String STOP_NOTIFICATION = "com.jallavan.memorybooster.cleanmaster.service.ReaderService.STOP_NOTIFICATION";
    /**
     * Rebuilds the notification on each Wi-Fi network state change, so the Wi-Fi icon and button
     * action follow the current state.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification();
        }
    };
    private NotificationHelper notificationHelper;
    private int ramPercent;
    private int storagePercent;
    private int cpuTemperature;
    private AppManager uninstallObserver;
    /**
     * Sleep between refreshes: 2000 ms in keep-alive mode, else 15000 ms, as set by
     * updatePollInterval; the loop rereads it on each pass, so a change applies after the current
     * sleep.
     */
    private long pollIntervalMs = 2000L;
    // Refreshes the stats periodically until this thread is no longer the monitor thread
    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            Thread self = Thread.currentThread();
            while (true) {
                // Exits once onDestroy has cleared monitorThread; an interrupt during the sleep
                // ends the loop through the catch below.
                if (self != monitorThread) {
                    break;
                }
                // monitoring stays false until updatePollInterval finds keep-alive or the
                // notification toggle on; until then the thread only sleeps.
                if (monitoring) {
                    refreshStats();
                }
                try {
                    Thread.sleep(ReaderService.this.pollIntervalMs);
                } catch (InterruptedException ex) {
                    break;
                }
            }
        }
    };
    /**
     * volatile so the loop sees the null that onDestroy writes from another thread.
     */
    private volatile Thread monitorThread = new Thread(monitorTask, "readThread");
    private boolean monitoring = false;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }

            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                if (PrefsStore.INSTANCE.getBoolean("charging_lock_screen", false)) {
                    DebugLog.logDebug((new StringBuilder())
                            .append("LockScreenService ACTION_SCREEN_OFF")
                            .toString());
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // The lock screen opens only with the charging_lock_screen preference on and
                    // no call ringing or active.
                    if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                        openChargingLockScreen();
                        return;
                    }
                }
            } else if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
                // Records progress only while charging and only when the level differs from the
                // last saved one, so repeated broadcasts at the same level change nothing.
                if (isCharging
                        && level != PrefsStore.INSTANCE.getInt(
                        "battery_history", -1)) {
                    PrefsStore.INSTANCE.putInt("battery_history", level);
                    // With no saved time the default is one hour ago, so the first gap is at least
                    // an hour and becomes 180000 ms; e.g. levels 50 then 51 ten minutes apart
                    // store 600000 ms per percent.
                    long lastTime = PrefsStore.INSTANCE
                            .getLong(
                                    "battery_time_history",
                                    System.currentTimeMillis() - 60 * 60
                                            * 1000L);
                    long currentTime = System.currentTimeMillis();
                    long gap = currentTime - lastTime;
                    if (gap >= 60 * 60 * 1000L) {
                        gap = 180 * 1000L;
                    }
                    PrefsStore.INSTANCE.putLong("battery_time_history",
                            currentTime);
                    PrefsStore.INSTANCE.putLong(
                            "battery_time_per_percent_history", gap);
                    DebugLog.logDebug((new StringBuilder())
                            .append("LockScreenService ACTION_BATTERY_CHANGED ")
                            .append(level).append(", ").append(gap).toString());
                }
                // The same intent, with its battery extras, is sent again under the app's own
                // action.
                intent.setAction("com.jallavan.memorybooster.cleanmaster.util.battery_changed");
                sendBroadcast(intent);
            }
        }
    };
    private StatsListener statsListener;
    private boolean keepAlive = false;

    /**
     * Callbacks come from refreshStats on the monitor thread, or on the thread of whoever calls
     * updateRamStats, updateStorageStats or setKeepAlive; values are in the units CommonUtils and
     * StorageUtils return.
     */
    public interface StatsListener {
        void onRamUpdated(long available, long total);
        void onStorageUpdated(long available, long total);
    }

    /**
     * Each of these helpers sends one start intent whose extra onStartCommand maps to a single
     * action; the start also creates the service if it isn't running.
     */
    public static void startResources(Context context) {
        Intent intent = new Intent(context, ReaderService.class);
        intent.putExtra(CREATE_RESOURCES, true);
        context.startService(intent);
    }

    public static void stopResources(Context context) {
        Intent intent = new Intent(context, ReaderService.class);
        intent.putExtra(DESTROY_RESOURCES, true);
        context.startService(intent);
    }

    public static void startNotification(Context context) {
        Intent intent = new Intent(context, ReaderService.class);
        intent.putExtra(START_NOTIFICATION, true);
        context.startService(intent);
    }

    private void openChargingLockScreen() {
        Intent intent = new Intent(this, ChargingLockScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static void stopNotification(Context context) {
        Intent intent = new Intent(context, ReaderService.class);
        intent.putExtra(STOP_NOTIFICATION, true);
        context.startService(intent);
    }

    private void createResources() {
        JunkCacheLoader.getInstance(this);
    }

    /**
     * Plain start with no extras: it only creates the service if needed and reruns
     * updatePollInterval.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, ReaderService.class));
    }

    /**
     * Both receivers are unregistered in onDestroy; because BATTERY_CHANGED is sticky,
     * batteryReceiver gets the current battery state right after registering.
     */
    private void registerReceivers() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, ifilter);
        IntentFilter iff = new IntentFilter();
        iff.addAction(Intent.ACTION_SCREEN_OFF);
        iff.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, iff);
    }

    /**
     * Does nothing while notification_toggle is off; otherwise each call posts the panel under id
     * 6548 and keeps the service in the foreground.
     */
    private void showNotification() {
        if (PrefsStore.INSTANCE.getBoolean("notification_toggle", false)) {
            startForeground(
                    6548,
                    notificationHelper.buildRemoteNotification(ramPercent,
                            storagePercent, cpuTemperature));
        }
    }

    /**
     * Refreshing runs when a client asked for keep-alive or the notification is enabled;
     * keep-alive also shortens polling from 15 to 2 seconds.
     */
    private void updatePollInterval() {
        monitoring = keepAlive || PrefsStore.INSTANCE.getBoolean("notification_toggle",
                false);
        this.pollIntervalMs = keepAlive ? 2000L : 15000L;
    }

    /**
     * RAM and storage are refreshed on every call so listeners still get them; the temperature is
     * read and the panel redrawn only when the notification is enabled.
     */
    private void refreshStats() {
        updateRamStats();
        updateStorageStats();
        if (PrefsStore.INSTANCE.getBoolean("notification_toggle", false)) {
            cpuTemperature = TemperatureUtils.readTemperature();
            showNotification();
        }
    }

    private void releaseResources() {
        JunkCacheLoader.release();
    }

    /**
     * Created lazily here and eagerly in onCreate; onDestroy releases and nulls it, so a later
     * call builds a new AppManager.
     */
    public AppManager getUninstallObserver() {
        if (uninstallObserver == null) {
            uninstallObserver = new AppManager(this);
        }
        return uninstallObserver;
    }

    public void setStatsListener(StatsListener listener) {
        this.statsListener = listener;
    }

    @Override
    public void onAppUninstalled(String packageName) {
        DebugLog.logDebug("onUninstall " + packageName);
        // An uninstall posts the clean warning naming the package only when
        // notification_junk_clean is on.
        if (PrefsStore.INSTANCE.getBoolean("notification_junk_clean", false))
            notificationHelper.showNeedCleanNotification(packageName);
    }

    /**
     * Enabling refreshes at once, so a listener gets values without waiting for the next poll.
     */
    public void setKeepAlive(boolean flag) {
        keepAlive = flag;
        if (keepAlive) {
            refreshStats();
        }
        updatePollInterval();
    }

    public void updateRamStats() {
        long available = CommonUtils.getAvailableMemory(this);
        long total = CommonUtils.getTotalMemory(this);
        // Used share of RAM as a truncated whole percent: e.g. total 4000 and available 1000 give
        // 3000 / 4000 * 100 = 75.
        ramPercent = (int) ((double) (total - available) / total * 100);
        if (statsListener != null) {
            statsListener.onRamUpdated(available, total);
        }
    }

    public void updateStorageStats() {
        long available = 0L;
        long total = 0L;
        MemorySize external = StorageUtils.getExternalStorageInfo();
        MemorySize internal = StorageUtils.getStorageInfo(this);
        // External storage counts only together with internal storage; with no internal info both
        // sums stay 0.
        if (external != null && internal != null) {
            available = external.free + internal.free;
            total = external.total + internal.total;
        } else if (internal != null) {
            available = internal.free;
            total = internal.total;
        }

        // With total 0 the double division gives NaN, which the int cast turns into 0.
        storagePercent = (int) ((double) (total - available) / total * 100);
        if (statsListener != null) {
            statsListener.onStorageUpdated(available, total);
        }
    }

    /**
     * Each bind returns a new binder, and every one of them exposes this same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logDebug("ReaderService onCreate");
        this.notificationHelper = new NotificationHelper(this);
        this.uninstallObserver = new AppManager(this);
        this.monitorThread.start();
        updatePollInterval();
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug("ReaderService onDestroy");
        releaseResources();
        unregisterReceiver(wifiStateReceiver);
        unregisterReceiver(batteryReceiver);
        if (uninstallObserver != null)
            uninstallObserver.release();
        uninstallObserver = null;
        try {
            // The interrupt wakes the thread from its sleep; clearing monitorThread below also
            // stops it if it was mid-refresh.
            this.monitorThread.interrupt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The field is cleared while holding the service's monitor, and notify wakes any thread
        // waiting on it.
        synchronized (this) {
            this.monitorThread = null;
            notify();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can pass a null intent, in which case only the poll settings are
        // updated.
        if (intent != null) {
            // Extras are checked in order and the first true one wins, so one intent performs one
            // action.
            boolean needCreate = intent.getBooleanExtra(CREATE_RESOURCES, false);
            if (needCreate) {
                createResources();
            } else {
                boolean needDestry = intent.getBooleanExtra(DESTROY_RESOURCES, false);
                if (needDestry) {
                    releaseResources();
                } else {
                    boolean needStart = intent.getBooleanExtra(START_NOTIFICATION, false);
                    if (needStart) {
                        showNotification();
                    } else {
                        boolean needStop = intent.getBooleanExtra(STOP_NOTIFICATION, false);
                        if (needStop) {
                            // true also removes the panel from the status bar.
                            stopForeground(true);
                        }
                    }
                }
            }
        }
        updatePollInterval();
        return START_STICKY;
    }

    public class ServiceBinder extends Binder {
        public ReaderService getService() {
            return ReaderService.this;
        }
    }
}
