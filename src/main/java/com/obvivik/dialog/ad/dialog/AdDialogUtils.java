/*
 * Resolves resources by name at run time and decides when the antivirus promotion should appear by
 * keeping a call counter in shared preferences while that package is absent. The dialogs in this
 * package use its lookups to build their views and its store launcher for their action buttons.
 */
package com.obvivik.dialog.ad.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AdDialogUtils {

    private static final String PACKAGE_AV = "com.obvivik.mobilesecurity.viruscleaner.applock";

    public static int getStyleResource(Context context, String name) {
        return getIdentifier(context, "style", name);
    }

    /**
     * Searches the calling app's own package; Resources.getIdentifier returns 0 when no resource
     * of that type and name exists.
     */
    public static int getIdentifier(Context context, String location, String name) {
        return context.getResources().getIdentifier(name, location, context.getPackageName());
    }

    public static boolean isAppNotInstalled(Context context) {
        try {
            // Only a thrown NameNotFoundException counts as absence; flags 0 requests no extra
            // package details.
            context.getPackageManager().getPackageInfo(PACKAGE_AV, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return false;
    }

    public static int getLayoutResource(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    // While the antivirus app is missing, returns true on every fifth call.
    public static boolean shouldShowAd(Context context) {
        if (AdDialogUtils.isAppNotInstalled(context)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("dialog_antivirus", Context.MODE_PRIVATE);
            // The counter defaults to 3, so on a fresh install the first call stores 4 and returns
            // false, and the second resets to 0 and returns true.
            int c = sharedPreferences.getInt(PACKAGE_AV, 3);
            if (c >= 4) {
                sharedPreferences.edit().putInt(PACKAGE_AV, 0).apply();
                return true;
            } else {
                sharedPreferences.edit().putInt(PACKAGE_AV, c + 1).apply();
            }
        }
        return false;
    }

    public static int getIdResource(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    public static void openPlayStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obvivik.mobilesecurity.viruscleaner.applock&referrer=utm_source%3Drecorder-inhouse%26utm_medium%3Dcpc")));
    }
}
