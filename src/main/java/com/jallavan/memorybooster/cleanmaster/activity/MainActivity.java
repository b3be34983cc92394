/*
 * Runs the home screen: it shows live RAM and storage usage, sends taps, drawer items and launch
 * intents to the cleaner features, and picks which prompt or ad to show. A bound ReaderService
 * pushes stats into onRamUpdated and onStorageUpdated, which switch to the UI thread and feed the
 * two animators. The service is kept alive between onResume and onPause. Each feature open bumps
 * counters in PrefsStore, and showPendingDialog reads them on resume and resets one when it shows
 * a dialog. A storage permission request returns through onRequestPermissionsResult with code 102
 * or 103 and continues to the matching screen only when every permission was granted.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvivik.dialog.ad.dialog.AdDialogUtils;
import com.obvivik.dialog.ad.dialog.AntivirusAdDialog;
import com.obvivik.dialog.ad.dialog.ExitAdDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.settings.AnalyticsTracker;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.ui.dialog.ChargingDisplayDialog;
import com.jallavan.memorybooster.cleanmaster.ui.dialog.RateUsDialog;
import com.jallavan.memorybooster.cleanmaster.ui.dialog.SuggestDialog;
import com.jallavan.memorybooster.cleanmaster.ui.main.MainWaveView;
import com.jallavan.memorybooster.cleanmaster.ui.main.RamAnimator;
import com.jallavan.memorybooster.cleanmaster.ui.main.RippleBackground;
import com.jallavan.memorybooster.cleanmaster.ui.main.StorageWaveAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the drawer's item listener and as the ReaderService stats listener, which is
 * registered once the service connects.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ReaderService.StatsListener {

    /**
     * Views bound by ButterKnife from the layout ids. The rocket, cloud and RAM percent views
     * drive RamAnimator, and the ripple, wave and storage percent views drive StorageWaveAnimator.
     */
    @BindView(R.id.main_rocket_img)
    ImageView mRocketView;
    @BindView(R.id.main_cloud_img)
    ImageView mCloudView;
    @BindView(R.id.main_used_ram_textview)
    TextView mRamUsed;
    @BindView(R.id.main_used_ram_percent_txv)
    TextView mRamPercent;
    @BindView(R.id.wave_view)
    MainWaveView mStorageWave;

    @BindView(R.id.ripple_background)
    RippleBackground mRippleBackground;

    @BindView(R.id.main_used_storage_percent_txv)
    TextView mStoragePercent;
    @BindView(R.id.main_used_storage_textview)
    TextView mStorageUsed;
    /**
     * Becomes visible only when giftAd loads and is hidden again on a failed load or a click.
     */
    @BindView(R.id.gift_image)
    ImageView mGiftImage;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    private RamAnimator ramAnimator;
    private StorageWaveAnimator storageAnimator;
    /**
     * Shown before the storage screen. Its listener is set only at show time, in
     * showInterstitialThenStorage.
     */
    private InterstitialAd interstitialAd;
    /**
     * Ad behind the gift icon; it reloads after every close so the icon can reappear.
     */
    private InterstitialAd giftAd;
    /**
     * Keeps the most recent permission dialog built by showPermissionDialog.
     */
    private Dialog dialog = null;
    /**
     * The two frame animations alternate on the gift icon; giftFlipped records which one was set
     * last.
     */
    private AnimationDrawable charAnimation;
    private AnimationDrawable rabbitAnimation;
    private boolean giftFlipped = false;
    /**
     * Created on first use and reused for every suggestion type.
     */
    private SuggestDialog suggestDialog;
    private ExitAdDialog exitDialog;
    /**
     * Null until the service connects and again after it disconnects, so every use checks for
     * null.
     */
    private ReaderService readerService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Assumes the service's onBind returns its ServiceBinder, since any other binder type
            // would throw ClassCastException here.
            readerService = ((ReaderService.ServiceBinder) binder).getService();
            readerService.setStatsListener(MainActivity.this);
            // Set here as well as in onResume, because onResume can run before binding finishes,
            // while readerService is still null.
            readerService.setKeepAlive(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes onPause and onResume skip their keep-alive calls.
            readerService = null;
        }
    };

    /**
     * The service may call this off the main thread, so the view updates are posted with
     * runOnUiThread.
     */
    @Override
    public void onRamUpdated(final long ramFree, final long ramTotal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Used share in percent: total 4 GB with 1 GB free gives (4 - 1) / 4 * 100 = 75.
                double percent = (double) (ramTotal - ramFree) / ramTotal * 100;
                ramAnimator.setPercent((int) percent);
                // The string resource takes the used size first, then the total, both formatted by
                // CommonUtils.formatSize.
                mRamUsed.setText(String.format(getResources().getString(R.string.main_ram_info_text), CommonUtils.formatSize(ramTotal - ramFree), CommonUtils.formatSize(ramTotal)));
            }
        });

    }

    /**
     * Same thread hop and layout as onRamUpdated, but it drives the storage wave and text.
     */
    @Override
    public void onStorageUpdated(final long storageFree, final long storageTotal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The formula is the same
                // as for RAM: free 16 GB of total 64 GB gives 75 percent. The cast to int
                // truncates, so 74.9 shows as 74.
                double percent = (double) (storageTotal - storageFree) / storageTotal * 100;
                storageAnimator.setPercent((int) percent);
                mStorageUsed.setText(String.format(getResources().getString(R.string.main_storage_info_text), CommonUtils.formatSize(storageTotal - storageFree), CommonUtils.formatSize(storageTotal)));
            }
        });
    }

    /**
     * Only the first true extra, checked in the order ram_booster, phone_cooler, storage, clean,
     * is acted on. An intent with both ram_booster and clean opens only the booster, and one with
     * none leaves the id at 0, so nothing opens.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) return;

        int executeFunctionId = 0;
        if (intent.getBooleanExtra("ram_booster", false)) {
            executeFunctionId = R.id.main_boost_layout;
        } else if (intent.getBooleanExtra("phone_cooler", false)) {
            executeFunctionId = R.id.main_cooler_layout;
        } else if (intent.getBooleanExtra("storage", false)) {
            executeFunctionId = R.id.main_card_storage_layout;
        } else if (intent.getBooleanExtra("clean", false)) {
            executeFunctionId = R.id.main_clean_layout;
        }

        if (executeFunctionId != 0) {
            openFeature(executeFunctionId);
        }
    }

    /**
     * Asks only for the storage permissions still missing; when both are granted the method does
     * nothing.
     */
    public void requestStoragePermission(int requestCode) {
        int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> arrPers = new ArrayList<>();
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            arrPers.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
            arrPers.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!arrPers.isEmpty()) {
            boolean dialogShown = PrefsStore.INSTANCE.getBoolean("has_permission_storage_dialog", false);
            if (!dialogShown) {
                // Marks the first request as made, so a later refusal for good shows the dialog.
                PrefsStore.INSTANCE.putBoolean("has_permission_storage_dialog", true);
            }

            // Check for ActivityCompat#shouldShowRequestPermissionRationale
            if (dialogShown &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(false);
            } else {
                // The request code comes back in onRequestPermissionsResult: 102 leads on to the
                // storage screen and 103 to the junk cleaner.
                requestPermissions(arrPers.toArray(new String[arrPers.size()]), requestCode);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Starts and binds ReaderService, resets launch counters, builds the animators and ads, and
     * acts on the launch intent.
     */
    @Override
    public void initViews() {
        ReaderService.startResources(this);
        CommonUtils.scheduleReminder(this);
        bindService(new Intent(this, ReaderService.class), serviceConnection, BIND_AUTO_CREATE);

        // Until the user rates five stars, each init resets the rate counter. One storage open
        // then raises it to 1, which is the value at which showPendingDialog offers the rate
        // dialog once.
        if (!PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false)) {
            PrefsStore.INSTANCE.putInt("need_show_after_action", 0);
        }
        // Counts launches while the charging screen is off. showPendingDialog offers it at 3 and
        // sets the counter back to 0.
        if (!PrefsStore.INSTANCE.getBoolean("charging_lock_screen", false)) {
            PrefsStore.INSTANCE.putInt("number_open_app", PrefsStore.INSTANCE.getInt("number_open_app", 0) + 1);
        }

        ramAnimator = new RamAnimator(mRocketView, mCloudView, mRamPercent);
        storageAnimator = new StorageWaveAnimator(mRippleBackground, mStorageWave, mStoragePercent);
        Resources res = getResources();

        // The casts require both drawables to be animation lists; each animation is a separate
        // instance, so toggleGiftImage can swap them.
        charAnimation = (AnimationDrawable) res.getDrawable(R.drawable.char_icon_animlist);
        rabbitAnimation = (AnimationDrawable) res.getDrawable(R.drawable.rabbit_icon_animlist);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only the launch intent is handled here; later intents arrive through onNewIntent.
        handleIntent(getIntent());
        loadInterstitialAd();
        setupGiftAd();
        initExitDialog();
    }

    /**
     * A failed load hides the icon, and closing the ad starts a new load so the icon can come back
     * through onAdLoaded.
     */
    private void setupGiftAd() {
        giftAd = new InterstitialAd(this);
        giftAd.setAdUnitId(AdsConfig.getInstance().getString(AdsConfig.triggerInterstitialAdsUnitKey));
        giftAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mGiftImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mGiftImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClosed() {
                giftAd.loadAd(AdManager.buildAdRequest());
            }
        });
        giftAd.loadAd(AdManager.buildAdRequest());
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    /**
     * Doesn't call super, so back never closes the screen directly; only confirming the exit
     * dialog calls finish.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    /**
     * Routes a clicked view's id through openFeature; an id with no matching case there does
     * nothing.
     */
    @OnClick
    public void onBottomClick(View view) {
        openFeature(view.getId());
    }

    /**
     * Loads with a plain AdRequest, while giftAd uses AdManager.buildAdRequest.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdsConfig.getInstance().getString(AdsConfig.interstitialAdsUnitKey));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void initExitDialog() {
        exitDialog = new ExitAdDialog(this);
        exitDialog.setListener(new ExitAdDialog.ExitCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * Undoes the bindService and startResources calls made in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        ReaderService.stopResources(this);
    }

    /**
     * Hides the icon and flips its animation before trying the ad. If the ad isn't loaded, nothing
     * is shown and the icon stays hidden until giftAd's listener makes it visible again.
     */
    @OnClick
    public void onGifClick() {
        mGiftImage.setVisibility(View.INVISIBLE);
        toggleGiftImage();
        if (giftAd != null && giftAd.isLoaded()) {
            giftAd.show();
        }
    }

    @OnClick
    public void onMainMenuClick() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The feature items reuse openFeature with the home-screen ids, so their counters and checks
     * are the same as for a tap; duplicate photos goes down the storage card path.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_nav_phone_booster:
                openFeature(R.id.main_boost_layout);
                break;
            case R.id.main_nav_phone_cooler:
                openFeature(R.id.main_cooler_layout);
                break;
            case R.id.main_nav_junk_cleaner:
                openFeature(R.id.main_clean_layout);
                break;
            case R.id.main_nav_app_manager:
                openFeature(R.id.main_apps_layout);
                break;
            case R.id.main_nav_duplicate_photos:
                openFeature(R.id.main_card_storage_layout);
                break;
            case R.id.main_nav_feedback:
                // The subject is built from the package name, the device model and the brand, so
                // replies can be sorted by device.
                Intent sendFeedback = new Intent(Intent.ACTION_SEND);
                sendFeedback.setType("text/email");
                sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "Supper Cleaner" + "_" + getPackageName() + "_v1.0.2_"
                        + Build.MODEL + "_" + Build.BRAND + " " + "Feedback");

                // A chooser lets the user pick any app that accepts the send intent.
                startActivity(Intent.createChooser(sendFeedback, "Send Feedback:"));
                break;
            case R.id.main_nav_family:
                openDeveloperPage();
                break;
            case R.id.main_nav_rate:
                new RateUsDialog(this).show();
                break;
            case R.id.main_nav_settings:
                SettingActivity.start(this);
                break;
        }

        // Closes the drawer for every item, including ids with no case; returning false leaves the
        // item unmarked as selected.
        mDrawerLayout.closeDrawers();
        return false;
    }

    /**
     * Handles intents delivered to the running activity. setIntent isn't called, so getIntent
     * still returns the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Pairs with onResume so the service keeps its work alive only while this screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (readerService != null) {
            readerService.setKeepAlive(false);
        }
    }

    /**
     * Result is true only if every requested permission was granted; the loop stops at the first
     * denial or missing grant entry. A cancelled request with empty arrays leaves it false, so
     * nothing opens. Grants of [GRANTED, DENIED] also give false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = false;
        if (requestCode == 102 || requestCode == 103) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }

            if (result) {
                switch (requestCode) {
                    case 102:
                        // Opens storage directly, without the counters and ad step that
                        // showStorageAdThenOpen adds on a normal tap.
                        StorageCategoryActivity.start(this);
                        break;
                    case 103:
                        JunkClearActivity.start(this);
                        break;
                }
            }
        }
    }

    /**
     * The gift animation flips on every resume, then at most one pending dialog is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (readerService != null) {
            readerService.setKeepAlive(true);
        }
        toggleGiftImage();

        showPendingDialog();
    }

    /**
     * The branches are checked in priority order and at most one fires per resume. With
     * number_open_ram_booster at 3 and number_open_clean at 5, only LOW_RAM shows and its counter
     * drops to 0; the clean suggestion waits for a later resume where no earlier branch fires.
     */
    private void showPendingDialog() {
        int showAfterAction = PrefsStore.INSTANCE.getInt("need_show_after_action", 0);
        if (showAfterAction == 1 && !PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false)) {
            // Setting 2 stops the rate dialog from showing again until initViews resets the
            // counter.
            PrefsStore.INSTANCE.putInt("need_show_after_action", 2);
            new RateUsDialog(this).show();
        } else if (PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false) &&
                AdDialogUtils.shouldShowAd(this)) {
            AntivirusAdDialog.showAd(this);
        } else if (PrefsStore.INSTANCE.getInt("number_open_ram_booster", 0) >= 3 &&
                !PrefsStore.INSTANCE.getBoolean("notification_ram_booster", false)) {
            PrefsStore.INSTANCE.putInt("number_open_ram_booster", 0);
            showSuggestDialog(SuggestDialog.SuggestType.LOW_RAM);
        } else if (PrefsStore.INSTANCE.getInt("number_open_phone_cooler", 0) >= 3 &&
                !PrefsStore.INSTANCE.getBoolean("notification_phone_cooler", false)) {
            PrefsStore.INSTANCE.putInt("number_open_phone_cooler", 0);
            showSuggestDialog(SuggestDialog.SuggestType.PHONE_COOLER);
        } else if (PrefsStore.INSTANCE.getInt("number_open_clean", 0) >= 3 &&
                !PrefsStore.INSTANCE.getBoolean("notification_junk_clean", false)) {
            PrefsStore.INSTANCE.putInt("number_open_clean", 0);
            showSuggestDialog(SuggestDialog.SuggestType.JUNK_CLEAN);
        } else if (PrefsStore.INSTANCE.getInt("number_open_storage", 0) >= 3 &&
                !PrefsStore.INSTANCE.getBoolean("notification_toggle", false)) {
            PrefsStore.INSTANCE.putInt("number_open_storage", 0);
            showSuggestDialog(SuggestDialog.SuggestType.NOTIFICATION_TOGGLE);
        } else {
            if (PrefsStore.INSTANCE.getInt("number_open_app", 0) >= 3 &&
                    !PrefsStore.INSTANCE.getBoolean("charging_lock_screen", false)) {
                PrefsStore.INSTANCE.putInt("number_open_app", 0);
                ChargingDisplayDialog chargingDisplayDialog = new ChargingDisplayDialog(this);
                chargingDisplayDialog.show();
            }
        }
    }

    /**
     * Returns true on a third or later storage open, or when PrefsStore.isExpired reports true for
     * the stored time with 120000 ms. A true result resets the counter and stamps the current time
     * even if no ad ends up being shown.
     */
    private boolean shouldShowStorageAd() {
        int number = PrefsStore.INSTANCE.getInt("number_open_storage_for_ads", 0);

        if (number >= 3 || PrefsStore.INSTANCE.isExpired("last_time_show_interstitial_storage", 120000L)) {
            PrefsStore.INSTANCE.putInt("number_open_storage_for_ads", 0);
            PrefsStore.INSTANCE.putLong("last_time_show_interstitial_storage", System.currentTimeMillis());
            return true;
        }

        return false;
    }

    private void showSuggestDialog(SuggestDialog.SuggestType type) {
        if (suggestDialog == null) {
            suggestDialog = new SuggestDialog(this);
        }
        // Reuses a single dialog instance; setSuggestType fills it for the type and shows it.
        suggestDialog.setSuggestType(type);
    }

    /**
     * Relies on initViews having created both animators.
     */
    @Override
    protected void onStart() {
        super.onStart();
        storageAnimator.start();
        ramAnimator.start();
    }

    /**
     * Only the storage animator is stopped here; ramAnimator is left running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        storageAnimator.stop();
    }

    /**
     * requestStoragePermission passes false here; the dialog is kept in the dialog field.
     */
    private void showPermissionDialog(boolean shouldRequest) {
        dialog = CommonUtils.buildNoStoragePermissionDialog(this, shouldRequest);
        dialog.show();
    }

    /**
     * Each case logs an analytics event and bumps that feature's suggestion counter only while its
     * notification preference is off. Ids with no case do nothing.
     */
    private void openFeature(int featureId) {
        switch (featureId) {
            case R.id.main_boost_layout:
            case R.id.main_card_ram_layout:
                AnalyticsTracker.INSTANCE.logEvent(featureId == R.id.main_card_ram_layout ? "ram_booster_home_card" : "ram_booster_home_button");
                if (!PrefsStore.INSTANCE.getBoolean("notification_ram_booster", false)) {
                    PrefsStore.INSTANCE.putInt("number_open_ram_booster", PrefsStore.INSTANCE.getInt("number_open_ram_booster", 0) + 1);
                }
                // A run within the last 45000 ms skips the booster and goes straight to its result
                // screen; the same cooldown applies to the cooler below.
                if (PrefsStore.INSTANCE.isExpired("last_time_ram_booster", 45000L)) {
                    RAMBoosterActivity.launch(this);
                } else {
                    ResultCommonActivity.start(this, ResultType.RAM_BOOSTER, "");
                }
                break;
            case R.id.main_cooler_layout:
                AnalyticsTracker.INSTANCE.logEvent("cooler_home_button");
                if (!PrefsStore.INSTANCE.getBoolean("notification_phone_cooler", false)) {
                    PrefsStore.INSTANCE.putInt("number_open_phone_cooler", PrefsStore.INSTANCE.getInt("number_open_phone_cooler", 0) + 1);
                }
                if (PrefsStore.INSTANCE.isExpired("last_time_phone_cooler", 45000L)) {
                    PhoneCoolerActivity.launch(this);
                } else {
                    ResultCommonActivity.start(this, ResultType.PHONE_COOLER, "");
                }
                break;
            case R.id.main_card_storage_layout:
                AnalyticsTracker.INSTANCE.logEvent("storage_home_card");
                if (!PrefsStore.INSTANCE.getBoolean("notification_toggle", false)) {
                    PrefsStore.INSTANCE.putInt("number_open_storage", PrefsStore.INSTANCE.getInt("number_open_storage", 0) + 1);
                }
                // Without permission, the flow resumes in onRequestPermissionsResult with code
                // 102.
                if (CommonUtils.hasStoragePermission(this)) {
                    if (!PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false)) {
                        PrefsStore.INSTANCE.putInt("need_show_after_action", PrefsStore.INSTANCE.getInt("need_show_after_action", 0) + 1);
                    }
                    showStorageAdThenOpen();
                } else {
                    requestStoragePermission(102);
                }
                break;
            case R.id.main_clean_layout:
                AnalyticsTracker.INSTANCE.logEvent("junk_home_button");
                if (!PrefsStore.INSTANCE.getBoolean("notification_junk_clean", false)) {
                    PrefsStore.INSTANCE.putInt("number_open_clean", PrefsStore.INSTANCE.getInt("number_open_clean", 0) + 1);
                }
                if (CommonUtils.hasStoragePermission(this)) {
                    JunkClearActivity.start(this);
                } else {
                    requestStoragePermission(103);
                }
                break;
            case R.id.main_apps_layout:
                AnalyticsTracker.INSTANCE.logEvent("app_manager_button");
                AppManagerActivity.start(this);
                break;

        }
    }

    /**
     * The counter is raised before the check, so starting at 0 the third open reaches 3. The ad
     * shows only if it is also loaded; otherwise storage opens at once.
     */
    private void showStorageAdThenOpen() {
        PrefsStore.INSTANCE.putInt("number_open_storage_for_ads", PrefsStore.INSTANCE.getInt("number_open_storage_for_ads", 0) + 1);
        if (shouldShowStorageAd()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitialThenStorage();
                return;
            }
        }
        StorageCategoryActivity.start(this);
    }

    /**
     * Replaces any earlier listener, so storage opens only after the ad closes, and then a new ad
     * is loaded for the next time.
     */
    private void showInterstitialThenStorage() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                StorageCategoryActivity.start(MainActivity.this);
                reloadInterstitialAd();
            }
        });

        interstitialAd.show();
    }

    private void reloadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * giftFlipped starts false, so the first call shows the char animation. A click followed by a
     * resume flips the icon twice.
     */
    private void toggleGiftImage() {
        if (giftFlipped) {
            giftFlipped = false;
            mGiftImage.setImageDrawable(rabbitAnimation);
            rabbitAnimation.start();
        } else {
            giftFlipped = true;
            mGiftImage.setImageDrawable(charAnimation);
            charAnimation.start();
        }
    }

    /**
     * Tries the store app's scheme first and, if no app handles it, opens the same page over https
     * instead.
     */
    private void openDeveloperPage() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            startActivity(intent);
        }
    }
}
