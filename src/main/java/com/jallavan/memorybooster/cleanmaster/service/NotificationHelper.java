/*
 * Builds the app's notifications: an ongoing status-bar panel, and dismissable warnings that open
 * MainActivity with a boolean extra naming the screen to show. buildRemoteNotification draws the
 * RAM and storage rings into bitmaps, sets the temperature text and color, picks the Wi-Fi icon
 * and wires five buttons through PendingIntents with distinct request codes. The bitmaps and their
 * last percents are kept in fields, so a helper reused across calls redraws a ring only when its
 * value moves. The show methods post each warning under a fixed id through the NotificationManager
 * fetched in the constructor, so a new warning of one kind replaces the previous one of that kind.
 */
package com.jallavan.memorybooster.cleanmaster.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.MainActivity;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.receiver.WifiOnOffReceiver;
import com.jallavan.memorybooster.cleanmaster.ui.CircleProgressBar;

public class NotificationHelper {
    private Context appContext;
    private NotificationManager notificationManager;
    /**
     * Percents last drawn; together with ramBitmap and storageBitmap they form a cache that
     * buildRemoteNotification checks before redrawing.
     */
    private int lastRamPercent;
    private int lastStoragePercent;
    private Bitmap ramBitmap;
    private Bitmap storageBitmap;

    /**
     * Example: called twice with ramPercent 75, the second call reuses ramBitmap unless
     * CommonUtils reports it recycled; each last value is stored after its check, so the next call
     * compares against it.
     */
    public Notification buildRemoteNotification(int ramPercent, int storagePercent, int temperature) {
        RemoteViews views = new RemoteViews(appContext.getPackageName(),
                R.layout.notification_remote);
        if (CommonUtils.isBitmapRecycled(ramBitmap) || ramPercent != lastRamPercent) {
            ramBitmap = createPercentBitmap(ramPercent, colorForPercent(ramPercent));
        }
        lastRamPercent = ramPercent;
        if (CommonUtils.isBitmapRecycled(storageBitmap) || storagePercent != lastStoragePercent) {
            storageBitmap = createPercentBitmap(storagePercent, colorForPercent(storagePercent));
        }
        lastStoragePercent = storagePercent;
        views.setImageViewBitmap(R.id.boost_image, ramBitmap);
        views.setImageViewBitmap(R.id.storage_image, storageBitmap);
        views.setTextColor(R.id.temp_text, colorForTemperature(temperature));
        // The temperature shows as a whole number with the Celsius sign, colored by
        // colorForTemperature.
        views.setTextViewText(R.id.temp_text, temperature + "℃");
        // Both Wi-Fi branches use request code 6, so FLAG_UPDATE_CURRENT swaps the extra of the
        // existing PendingIntent for the current one: with Wi-Fi on the button sends wifi_flag
        // false, with it off true.
        if (isWifiEnabled()) {
            views.setImageViewResource(R.id.wifi_image, R.drawable.ic_wifi_on);
            views.setOnClickPendingIntent(
                    R.id.status_bar_wifi_btn,
                    PendingIntent.getBroadcast(appContext, 6,
                            WifiOnOffReceiver.createDisableIntent().setPackage(appContext.getPackageName()),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            views.setImageViewResource(R.id.wifi_image, R.drawable.ic_wifi_off);
            views.setOnClickPendingIntent(
                    R.id.status_bar_wifi_btn,
                    PendingIntent.getBroadcast(appContext, 6,
                            WifiOnOffReceiver.createEnableIntent().setPackage(appContext.getPackageName()),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // PendingIntents that differ only in extras count as the same, so each MainActivity button
        // gets its own request code (clean 4, boost 1, cooler 2, storage 3) to keep its extra;
        // SINGLE_TOP with CLEAR_TOP hands the intent to an existing MainActivity instead of
        // stacking a new one.
        Intent cleanIntent = new Intent(appContext, MainActivity.class);
        cleanIntent.putExtra("clean", true);
        cleanIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(
                R.id.status_bar_clean_btn,
                PendingIntent.getActivity(appContext, 4, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent boostIntent = new Intent(appContext, MainActivity.class);
        boostIntent.putExtra("ram_booster", true);
        boostIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(
                R.id.status_bar_boost_btn,
                PendingIntent.getActivity(appContext, 1, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent coolerIntent = new Intent(appContext, MainActivity.class);
        coolerIntent.putExtra("phone_cooler", true);
        coolerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(R.id.status_bar_cpu_btn,
                PendingIntent.getActivity(appContext, 2, coolerIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent storageIntent = new Intent(appContext, MainActivity.class);
        storageIntent.putExtra("storage", true);
        storageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(R.id.status_bar_storage_btn,
                PendingIntent.getActivity(appContext, 3, storageIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        // Ongoing and not auto-cancelled, so a tap on a button leaves the panel in place and it
        // can't be swiped away.
        builder.setAutoCancel(false).setOngoing(true).setSmallIcon(R.drawable.ic_notification_remote).setContent(views);
        // Private visibility hides the panel's content on a secure lock screen; it is set only on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        return builder.build();
    }

    /**
     * Keeps the given context for resources, views and PendingIntents, and fetches the
     * NotificationManager that the show methods post through.
     */
    public NotificationHelper(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Maps a percent to a ring color: under 80 whitesmoke, 80 to 89 warning orange, 90 and up
     * danger red; e.g. 85 passes the first test and returns orange.
     */
    private int colorForPercent(int percent) {
        if (percent < 60 || percent < 80) {
            // 使用 whitesmoke - 白色
            return appContext.getResources().getColor(R.color.whitesmoke);
        }

        if (percent < 90) {
            return appContext.getResources().getColor(R.color.warning_orange_color);
        }

        return appContext.getResources().getColor(R.color.danger_red_color);
    }

    /**
     * Passes an empty title argument, so the title string is used as is, without formatting.
     */
    private Notification buildWarningNotification(int iconRes, int titleRes, int descRes, int buttonRes, Intent intent) {
        return buildFormattedWarningNotification(iconRes, titleRes, descRes, buttonRes, intent, "");
    }

    /**
     * Shared by every warning: a non-empty titleArg fills the title's format placeholders through
     * String.format, as showNeedCleanNotification does with an app name. Auto-cancel removes the
     * warning once it is tapped.
     */
    private Notification buildFormattedWarningNotification(int iconRes, int titleRes, int descRes, int buttonRes, Intent intent, String titleArg) {
        RemoteViews views = new RemoteViews(appContext.getPackageName(), R.layout.notification_warning);
        views.setImageViewResource(R.id.notify_warning_icon, iconRes);
        views.setTextViewText(R.id.notify_warning_title, TextUtils.isEmpty(titleArg) ? appContext.getResources().getString(titleRes) : String.format(appContext.getResources().getString(titleRes), titleArg));
        views.setTextViewText(R.id.notify_warning_desc, appContext.getResources().getString(descRes));
        views.setTextViewText(R.id.notify_warning_btn, appContext.getResources().getString(buttonRes));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        // Each warning's title id is its own request code, so its extras overwrite neither another
        // warning's nor those of the ongoing notification's buttons (request codes 1 to 4).
        builder.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(appContext, titleRes, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setSmallIcon(R.drawable.icon_notify_warning).setContent(views);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        return builder.build();
    }

    /**
     * RemoteViews can't host the custom CircleProgressBar, so the layout is inflated off-screen,
     * measured with no size limit, laid out at that size and drawn onto a bitmap that the
     * notification then carries.
     */
    private Bitmap createPercentBitmap(int percent, int color) {
        ViewGroup layout = new RelativeLayout(appContext);
        LayoutInflater.from(appContext).inflate(R.layout.notify_percentage_size, layout, true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();
        TextView textView = layout.findViewById(R.id.percentage_text);
        textView.setText(percent + "%");
        textView.setTextColor(color);
        CircleProgressBar progressBar = layout.findViewById(R.id.ramProgressBar);
        progressBar.setProgress(percent);
        progressBar.setCirclePaintColor(color);
        layout.requestLayout();
        layout.layout(0, 0, width, height);
        // ARGB_4444 takes two bytes per pixel, half of ARGB_8888, which keeps the bitmap handed to
        // the notification small.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Below 60 degrees the text is whitesmoke, otherwise red; e.g. exactly 60 is red.
     */
    private int colorForTemperature(int temperature) {
        if (temperature < 60) {
            // 使用 whitesmoke
            return appContext.getResources().getColor(R.color.whitesmoke);
        } else {
            return appContext.getResources().getColor(R.color.danger_red_color);
        }
    }

    private boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public void showHighRamNotification() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.putExtra("ram_booster", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Fixed id 6858: posting again replaces the earlier high-RAM warning rather than adding a
        // second one.
        notificationManager.notify(
                6858,
                this.buildWarningNotification(
                        R.drawable.icon_notify_high_ram,
                        R.string.status_memory_booster_title,
                        R.string.status_memory_booster_desc,
                        R.string.status_memory_booster_btn,
                        intent));
    }

    public void showNeedCleanNotification(String appName) {
        // A null or empty app name posts nothing.
        if (!TextUtils.isEmpty(appName)) {
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.putExtra("clean", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationManager.notify(
                    3478,
                    this.buildFormattedWarningNotification(
                            R.drawable.icon_notify_need_clean,
                            R.string.status_memory_clean_app_title,
                            R.string.status_memory_clean_app_desc,
                            R.string.status_memory_clean_app_btn, intent, appName));
        }
    }

    public void showHighCpuTempNotification() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.putExtra("phone_cooler", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Id 5637 keeps one CPU temperature warning at a time, separate from the RAM (6858) and
        // clean (3478) warnings.
        notificationManager.notify(
                5637,
                this.buildWarningNotification(
                        R.drawable.icon_notify_cpu_high_temp,
                        R.string.status_memory_phone_cooler_title,
                        R.string.status_memory_phone_cooler_desc,
                        R.string.status_memory_phone_cooler_btn, intent));
    }
}
