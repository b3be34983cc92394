/*
 * Static helpers used across the app: dp-to-pixel conversion, byte-size formatting, memory and
 * screen queries, storage permission checks, and intents that open settings, uninstall, store and
 * web pages. initLanguage sets the shared language field from preferences or the device locale.
 * scheduleReminder installs a repeating 12-hour alarm. loadSystemPackages reads an encrypted raw
 * resource that holds a JSON array of package names.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.engine.AssetDecryptor;
import com.jallavan.memorybooster.cleanmaster.receiver.RemindReceiver;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils {

    /**
     * Current language code. It starts as "en" and initLanguage overwrites it.
     */
    public static String language = "en";

    /**
     * 将dp转为px
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values: 3dp at density 2.625 gives 7.875
        // + 0.5 = 8.375, which becomes 8. Negative inputs truncate toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. context must be an Activity
     * whenever finishActivity is true, and also for the settings button, because openAppSettings
     * casts it.
     */
    public static Dialog buildNoStoragePermissionDialog(final Context context, final boolean finishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.no_storage_permission);
        builder.setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CommonUtils.openAppSettings(context, context.getPackageName());
                if (finishActivity) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (finishActivity) {
                    ((Activity) context).finish();
                }
            }
        });
        return builder.create();
    }

    /**
     * 释放资源
     */
    public static Bitmap recycleBitmap(Bitmap bitmap) {
        // Always returns null, so callers can write bitmap = recycleBitmap(bitmap) to drop the
        // reference in the same step.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return null;
    }

    public static String formatSize(long size) {
        // Divides by 1048576 bytes per MB and switches to GB only above 1024 MB. 3221225472 bytes
        // gives 3072 MB, shown as "3.0GB"; exactly 1024 MB stays "1024.0MB". Locale.ROOT keeps a
        // dot as the decimal separator.
        float cacheSize = size / 1048576.0f;
        String unit = "MB";
        if (cacheSize > 1024) {
            cacheSize /= 1024.0f;
            return String.format(Locale.ROOT, "%.1f", cacheSize) + "GB";
        }
        return String.format(Locale.ROOT,"%.1f", cacheSize) + unit;
    }

    public static String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int start = filePath.lastIndexOf(File.separatorChar);
            // Returns the text after the last separator. "/a/b.txt" gives "b.txt". A name with no
            // separator (start is -1), a trailing separator, or an empty path gives null.
            if (start >= 0 && start < (filePath.length() - 1)) {
                return filePath.substring(start + 1, filePath.length());
            }
        }
        return null;
    }

    public static void initLanguage(Context context) {
        // A saved preference wins. Otherwise the device language is matched against
        // R.array.language, and the first array entry is the fallback, so that array must not be
        // empty.
        language = PrefsStore.INSTANCE.getString("language", "");
        if (TextUtils.isEmpty(language)) {
            String[] list = context.getResources().getStringArray(R.array.language);
            String lang = Locale.getDefault().getLanguage();
            for (String code : list) {
                if (lang.equals(code)) {
                    language = code;
                    return;
                }
            }
            language = list[0];
        }
    }

    public static void launchActivity(Context context, Class activityClazz) {
        Intent intent = new Intent(context, activityClazz);
        context.startActivity(intent);
    }

    /**
     * 打开应用详情
     */
    public static void openAppSettings(final Context context, final String packageName) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only a missing settings screen is caught and logged. A context that is not an Activity
        // throws ClassCastException.
        try {
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.lsq_push_in, R.anim.lsq_push_out);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本号 M
     */
    public static boolean isMarshmallowOrLater() {
        // True when the release string starts with "M" or the SDK level is 23 or higher.
        return Build.VERSION.RELEASE.startsWith("M") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 将dp值乘以屏幕密度并四舍五入为px值
     */
    public static int dpToPxRounded(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Math.round rounds half up, so it can differ from dpToPx for negative values.
        return Math.round(dpValue * scale);
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Available memory in bytes as reported by ActivityManager.
        return mi.availMem;
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The second setAction replaces the first, so the intent carries ACTION_DELETE.
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Uses the same thresholds as formatSize but returns the number and the unit as separate
     * elements, e.g. {"3.0", "GB"}.
     */
    public static String[] formatSizeParts(long size) {
        float cacheSize = size / 1048576.0f;
        String unit = "MB";
        if (cacheSize > 1024) {
            cacheSize /= 1024.0f;
            unit = "GB";
            return new String[]{String.format(Locale.ROOT, "%.1f", cacheSize), unit};
        }
        return new String[]{String.format(Locale.ROOT,"%.1f", cacheSize), unit};
    }

    public static long getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine = "";
        String[] fields;
        long initial_memory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo has the form "MemTotal:  3809516 kB". Splitting on
            // whitespace makes fields[1] the kB count.
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");
            // A read failure, an unexpected format, or a count beyond int range throws, is caught,
            // and leaves 0.
            initial_memory = Integer.valueOf(fields[1]).intValue();// 获得系统总内存，单位是KB

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initial_memory is a long, so multiplying by 1024 cannot overflow int. 3809516 kB becomes
        // 3900944384 bytes.
        return initial_memory * 1024;// KB 转换为字节
    }

    public static void openInMarket(Context context, String packageName) {
        try {
            // Tries the market: scheme first. If no app handles it, the https store page is
            // opened, and a failure there is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Uses binary thresholds with strict greater-than comparisons. 1536 gives {"1.5", "KB"}, while
     * exactly 1024 stays {"1024.0", "b"}.
     */
    public static String[] formatSizeWithUnit(long size) {
        float cacheSize = size;
        String unit = "b";
        if (cacheSize > 1073741824) {
            cacheSize /= 1073741824;
            unit = "GB";
            return new String[]{String.format(Locale.ROOT, "%.01f", cacheSize), unit};
        } else if (cacheSize > 1048576) {
            cacheSize /= 1048576;
            unit = "MB";
            return new String[]{String.format(Locale.ROOT, "%.01f", cacheSize), unit};
        } else if (cacheSize > 1024) {
            cacheSize /= 1024;
            unit = "KB";
            return new String[]{String.format(Locale.ROOT, "%.01f", cacheSize), unit};
        }
        return new String[]{String.format(Locale.ROOT, "%.01f", cacheSize), unit};
    }

    public static void openUrl(Context context, String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static boolean hasStoragePermission(Context context) {
        // Before Marshmallow, permissions are granted at install time, so the check is skipped.
        // From Marshmallow on, both read and write must be granted.
        return !isMarshmallowOrLater() || (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager;
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager == null) {
            // Falls back to a width of 1080 when no WindowManager is available.
            return 1080;
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        try {
            // Counts a package as installed only if it has a launch intent, so packages without a
            // launcher activity report false. The null case is thrown into the catch, which
            // returns false.
            Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
            if (null != appStartIntent){
                return true;
            }else{
                throw new PackageManager.NameNotFoundException();
            }
        }catch (Exception e){
            return false;
        }
    }

    public static void scheduleReminder(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RemindReceiver.class);
        // FLAG_CANCEL_CURRENT plus am.cancel remove any earlier alarm, so repeated calls leave one
        // schedule. The first alarm fires 43200000 ms (12 h) from now and then repeats about every
        // 12 h. ELAPSED_REALTIME does not wake the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
        long firstTime = SystemClock.elapsedRealtime() + 12 * 60 * 60 * 1000;
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, firstTime, 12 * 60 * 60 * 1000, pendingIntent);
    }

    public static ArrayList<String> loadSystemPackages(Context context) {
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.system);
            // The raw resource is decrypted to text and parsed as a JSON array of strings.
            String json = AssetDecryptor.readEncryptedString(context, inputStream);
            JSONArray jsonArray = new JSONArray(json);
            ArrayList<String> packages = new ArrayList<String>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Each element is cast to String. Only JSONException is caught, which yields an
                // empty list.
                String packageName = (String) jsonArray.get(i);
                packages.add(packageName);
            }
            return packages;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

}
