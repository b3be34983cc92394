/*
 * Keeps one shared Firebase Remote Config instance seeded from an XML defaults resource, plus an
 * ads card JSON file cached in the app's files directory under a name built from a remote version
 * number. Building an instance starts a card download for the current version, then fetches remote
 * values and, when that succeeds, activates them and tries the download again for the possibly new
 * version. getRandomAdsItem reads the cached card, keeps the entries whose package is not
 * installed and returns one at random; when no card is cached it starts a download and returns
 * null. File paths need the Context, so an instance made by getInstance() without init() can never
 * save or read a card.
 */
package com.jallavan.memorybooster.cleanmaster.settings;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsConfig {
    /**
     * Replaced on every init(); getInstance() lazily creates one without a Context if init() has
     * not run.
     */
    private static AdsConfig instance;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    private Random random;
    /**
     * Null when built without a Context; once the Context is collected, getFilePath returns null
     * as well.
     */
    private WeakReference<Context> context;

    public static String splashAdsEnabledKey = "cleaner_show_splash_ads";
    public static String splashOpenCountKey = "cleaner_number_open_show_splash_ads";
    public static String bannerAdsUnitKey = "cleaner_banner_ads_unit";
    public static String interstitialAdsUnitKey = "cleaner_interstitial_ads_unit";
    public static String nativeAdSplashKey = "cleaner_native_ad_splash";
    public static String nativeAdResultKey = "cleaner_native_ad_result";
    public static String nativeAdStorageItemKey = "cleaner_native_ad_storage_item";
    public static String nativeAdExitDialogKey = "cleaner_native_ad_exit_dialog";
    public static String triggerInterstitialAdsUnitKey = "cleaner_trigger_interstitial_ads_unit";
    public static String adsCardResultVersionKey = "cleaner_ads_card_result_version";
    /**
     * Joined with the truncated version number, for example 3.0 gives the file and storage name
     * "ads_card_v3".
     */
    public static String adsCardPrefix = "ads_card_v";
    public static String interstitialIntervalKey = "cleaner_time_per_show_interstitial_ads_s";

    public static String adsCardInstallIconUrlKey = "ads_card_install_icon_url";
    public static String adsCardInstallTitleKey = "ads_card_install_title";
    public static String adsCardInstallContentKey = "ads_card_install_content";
    public static String adsCardInstallUrlKey = "ads_card_install_url";
    public static String adsCardInstallPackageKey = "ads_card_install_package";

    public static AdsConfig getInstance() {
        if (instance == null) {
            instance = new AdsConfig(null);
        }
        return instance;
    }

    public static void init(Context context) {
        // Always builds a new instance, which starts another fetch and download.
        instance = new AdsConfig(context);
    }

    private AdsConfig(Context context) {
        if (context != null) {
            this.context = new WeakReference<>(context);
        }

        this.random = new Random();
        this.remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());

        // Getters return these defaults until fetched values are activated.
        this.remoteConfig.setDefaults(R.xml.config_defaults);

        fetchConfig();
    }

    /**
     * Returns the total number of bytes copied and leaves both streams open.
     */
    private int copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Overwrites any existing file; with no path nothing is written, and write errors are only
     * printed.
     */
    private void saveAdsConfig(byte[] config, String filename) {
        String targetFile = getFilePath(filename);
        if (targetFile != null) {
            DebugLog.logDebug("copyAdsConfig " + targetFile);
            BufferedOutputStream oStream = null;
            try {
                oStream = new BufferedOutputStream(
                        new FileOutputStream(targetFile));
                oStream.write(config);
                oStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (oStream != null) {
                    try {
                        oStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isAdsCardCached(int version) {
        String path = getAdsCardPath(version);
        if (path != null) {
            File file = new File(path);
            // Only existence is checked, so an empty or partly written file still counts as
            // cached.
            return file.exists();
        }

        return false;
    }

    private String getAdsCardPath(int version) {
        return getFilePath(adsCardPrefix + version);
    }

    private void fetchConfig() {
        // The first download uses whatever version is active now, defaults or values activated
        // earlier.
        downloadAdsCard();
        // A cache expiration of 0 seconds asks for values without reusing earlier fetched ones.
        this.remoteConfig.fetch(0L).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values become visible to the getters only after activation, which is
                    // why the download is retried after it.
                    remoteConfig.activateFetched();
                    downloadAdsCard();
                }
            }
        });
    }

    private void downloadAdsCard() {
        final int adsCardVersion = (int) getDouble(adsCardResultVersionKey);
        if (isAdsCardCached(adsCardVersion)) {
            return;
        }

        final String name = adsCardPrefix + adsCardVersion;
        // A stored object larger than this limit fails the task, so only the failure listener
        // runs.
        final long ONE_MEGABYTE = 1024 * 1024;
        com.google.firebase.storage.FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example").child(name).getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The bytes are saved under the same name the cache check looks for, so later
                // calls with this version skip the network.
                saveAdsConfig(bytes, name);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                DebugLog.logInfo("onFailure " + exception.getMessage());
                exception.printStackTrace();
            }
        });
    }

    public String getString(String key) {
        return remoteConfig.getString(key);
    }

    /**
     * Decodes with the platform default charset. The stream is closed when the read ends.
     */
    private String readFile(String path) throws IOException {
        FileInputStream stream = new FileInputStream(path);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            copyStream(stream, buffer);
            return new String(buffer.toByteArray());
        } finally {
            stream.close();
        }
    }

    public JSONObject getRandomAdsItem(Context target) {
        // Reads the version at call time, so a newly activated version points at a different file
        // than before.
        int adsCardVersion = (int) getDouble(adsCardResultVersionKey);
        if (isAdsCardCached(adsCardVersion)) {
            String json = null;
            try {
                json = readFile(getAdsCardPath(adsCardVersion));
                DebugLog.logDebug("getAdsJson " + json);
                JSONArray array = new JSONArray(json);

                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String packageName = object.getString(adsCardInstallPackageKey);
                    // Entries with an empty package name or an installed package are dropped; an
                    // entry missing the package key makes getString throw, and the catch then
                    // returns null for the whole call.
                    if (!TextUtils.isEmpty(packageName) && !CommonUtils.isPackageInstalled(target, packageName)) {
                        list.add(object);
                    }
                }

                if(list.size() > 0) {
                    // Reseeds from the current time on every call before picking; nextInt(size)
                    // gives an index from 0 to size-1.
                    random.setSeed(System.currentTimeMillis());
                    return list.get(random.nextInt(list.size()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //download new
            downloadAdsCard();
        }
        // Reached when no card is cached, when reading or parsing fails, or when every entry was
        // filtered out.
        return null;
    }

    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    public double getDouble(String key) {
        return remoteConfig.getDouble(key);
    }

    private String getFilePath(String filename) {
        if (context != null && context.get() != null) {
            // Built from the live Context each time, for example a files directory plus
            // "/ads_card_v3".
            return context.get().getFilesDir().getAbsolutePath() + File.separator + filename;
        }
        return null;
    }
}
