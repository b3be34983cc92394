/*
 * Manages one banner and one interstitial ad through the Google Mobile Ads library, holding a
 * single shared instance. init replaces that instance with one that weakly holds a context, while
 * getInstance creates a context-free one on first use. Banners are built from the held context on
 * each showBanner call, with the unit id read from AdsConfig. The interstitial must be loaded with
 * loadInterstitial before showInterstitial can display it. showInterstitial shows it at most once
 * per configured interval and calls the callback whether or not an ad appears.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.lang.ref.WeakReference;

public class AdManager {

    /**
     * Shared instance. Each init call builds a new object, so an interstitial loaded on the
     * previous instance is no longer reachable.
     */
    private static AdManager instance;

    private InterstitialAd interstitialAd;

    /**
     * Weak, so the manager does not keep the context alive. It stays null when the instance came
     * from getInstance without init.
     */
    private WeakReference<Context> contextRef;

    private AdManager(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Without a prior init the instance has no context, so createBannerAd returns null and
     * showBanner adds nothing.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager(null);
        }
        return instance;
    }

    public static void init(Context context) {
        instance = new AdManager(context);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns null when no context was given or it has been collected; the banner stays hidden
     * until its first load callback fires.
     */
    private AdView createBannerAd() {
        Context context = contextRef != null ? contextRef.get() : null;
        if (context != null) {
            final AdView adView = new AdView(context);
            adView.setAdUnitId(AdsConfig.getInstance().getString(AdsConfig.bannerAdsUnitKey)); // my ad unit id
            adView.setAdSize(AdSize.BANNER); // ad size in dip values
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The listener is dropped after the first load, so later loads on the same
                    // view do not run it again.
                    adView.setAdListener(null);
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(new AdRequest.Builder().build()); // request ad to be displayed
            return adView;
        }

        return null;
    }

    /**
     * 在容器中显示一个横幅广告
     *
     * @param mAdContainer 显示广告的容器
     */
    public void showBanner(FrameLayout mAdContainer) {
        AdView adView = createBannerAd();

        // A null banner or a null container leaves the container unchanged.
        if (adView != null && mAdContainer != null) {
            mAdContainer.addView(adView); // add ad to container
        }
    }

    /**
     * 播放插页广告
     *
     * @param callback 播放广告后，回调
     */
    public void showInterstitial(AdCallback callback) {
        // Shows only if an interstitial exists, has finished loading, and the stored timestamp has
        // expired. The configured interval is multiplied by 1000 and truncated to long, so 30.0
        // becomes 30000.
        if (interstitialAd != null && interstitialAd.isLoaded() && PrefsStore.INSTANCE.isExpired("last_time_show_interstitial", (long) (AdsConfig.getInstance().getDouble(AdsConfig.interstitialIntervalKey) * 1000))) {
            // The time is recorded before showing, so the interval counts from the attempt to
            // show.
            PrefsStore.INSTANCE.putLong("last_time_show_interstitial", System.currentTimeMillis());

            interstitialAd.show();
            // The callback is deferred until the user closes the ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
        } else {
            // The callback runs at once when nothing is shown, so callers continue the same way in
            // both branches.
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * 读取插页广告
     */
    public void loadInterstitial(Context context) {
        if (context != null) {
            // Each call replaces any earlier interstitial object, loaded or not.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdsConfig.getInstance().getString(AdsConfig.interstitialAdsUnitKey));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public interface AdCallback {
        void onFinished();
    }

}
