/*
 * Shows one native ad of the app-install or content format inside a card layout that holds a
 * separate view for each format. setup stores the context and listener and starts a load whose
 * unit id comes from AdsConfig; whichever format arrives is bound into its own view while the
 * other is hidden. Before each bind, the ad view that is visible at that moment is destroyed. An
 * exception while binding is logged to Crashlytics with device and SDK level and hides the whole
 * card, and load success and failure are passed on to the caller's listener.
 */
package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;

import java.util.List;

public class NativeAdResultView extends FrameLayout {
    /**
     * Null until setup; the ad loader and the image loading both use it.
     */
    private Context adContext;
    private NativeAppInstallAdView installAdView;
    private NativeContentAdView contentAdView;
    private AdListener adListener;

    public NativeAdResultView(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * The card layout is attached to this view at construction, so both ad views exist before any
     * load.
     */
    private void inflateLayout(Context context) {
        View rootView = inflate(context, R.layout.native_ads_card_result, this);
        installAdView = rootView.findViewById(R.id.native_install_ads_result);
        contentAdView = rootView.findViewById(R.id.native_content_ads_result);
    }

    private void populateInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        try {
            // Releases the ad that an earlier setup showed, before its layout is reused or hidden.
            destroy();
            // destroy() picks what to release by current visibility, so it has to run before these
            // two lines switch which view is shown.
            this.contentAdView.setVisibility(GONE);
            this.installAdView.setVisibility(VISIBLE);

            // Asset views are looked up inside the install-ad view and registered before their
            // text and images are set.
            this.installAdView.setHeadlineView(this.installAdView.findViewById(R.id.native_install_ads_result_title));
            this.installAdView.setBodyView(this.installAdView.findViewById(R.id.native_install_ads_result_content));
            this.installAdView.setCallToActionView(this.installAdView.findViewById(R.id.native_install_ads_result_callToAction));
            this.installAdView.setIconView(this.installAdView.findViewById(R.id.native_install_ads_result_icon));

            ((TextView) this.installAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) this.installAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button) this.installAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            ((ImageView) this.installAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

            // A video ad plays in the MediaView and hides the image; any other ad hides the
            // MediaView and has its images loaded into the ImageView.
            MediaView mediaView = this.installAdView.findViewById(R.id.nnative_install_ads_result_media_content);
            ImageView img_content = this.installAdView.findViewById(R.id.native_install_ads_result_img_content);
            if (nativeAppInstallAd.getVideoController().hasVideoContent()) {
                installAdView.setMediaView(mediaView);
                img_content.setVisibility(GONE);
            } else {
                installAdView.setImageView(img_content);
                mediaView.setVisibility(GONE);
                AdImageLoader.loadImages(adContext, img_content, nativeAppInstallAd.getImages());
            }
            // Called after every asset view has been registered and filled.
            this.installAdView.setNativeAd(nativeAppInstallAd);
        } catch (Exception e) {
            // Any exception from the binding above lands here, and the card is hidden rather than
            // left half filled.
            Crashlytics.log("populateAppInstallAdView crash device = " + Build.DEVICE + ", android sdk = " + Build.VERSION.SDK_INT);
            Crashlytics.logException(e);
            setVisibility(View.GONE);
        }

    }

    private void populateContentAd(NativeContentAd nativeContentAd) {
        try {
            // Same order as for install ads: release the shown ad, then swap which of the two
            // views is visible.
            destroy();
            this.installAdView.setVisibility(GONE);
            this.contentAdView.setVisibility(VISIBLE);

            this.contentAdView.setHeadlineView(this.contentAdView.findViewById(R.id.native_content_ads_result_title));
            this.contentAdView.setImageView(this.contentAdView.findViewById(R.id.native_content_ads_result_img_content));
            this.contentAdView.setBodyView(this.contentAdView.findViewById(R.id.native_content_ads_result_content));
            this.contentAdView.setCallToActionView(this.contentAdView.findViewById(R.id.native_content_ads_result_callToAction));
            // The content format's logo is shown in the icon slot of the layout.
            this.contentAdView.setLogoView(this.contentAdView.findViewById(R.id.native_content_ads_result_icon));
            this.contentAdView.setAdvertiserView(this.contentAdView.findViewById(R.id.native_content_ads_result_averting));

            ((TextView) this.contentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) this.contentAdView.getBodyView()).setText(nativeContentAd.getBody());
            ((Button) this.contentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
            ((TextView) this.contentAdView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

            // All of the ad's images go to AdImageLoader; this format has no video branch.
            List<NativeAd.Image> images = nativeContentAd.getImages();
            AdImageLoader.loadImages(adContext, (ImageView) this.contentAdView.getImageView(), images);

            NativeAd.Image logoImage = nativeContentAd.getLogo();
            // A null logo makes the slot INVISIBLE, so it keeps its space.
            if (logoImage == null) {
                this.contentAdView.getLogoView().setVisibility(INVISIBLE);
            } else {
                ((ImageView) this.contentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                this.contentAdView.getLogoView().setVisibility(VISIBLE);
            }
            this.contentAdView.setNativeAd(nativeContentAd);
        } catch (Exception e) {
            Crashlytics.log("populateContentAdView crash device = " + Build.DEVICE + ", android sdk = " + Build.VERSION.SDK_INT);
            Crashlytics.logException(e);
            setVisibility(View.GONE);
        }
    }

    /**
     * Both formats are registered on the same loader, so one request can bring either; the request
     * itself comes from AdManager.buildAdRequest.
     */
    private void loadAd() {
        AdLoader.Builder builder = new AdLoader.Builder(adContext, AdsConfig.getInstance()
                .getString(AdsConfig.nativeAdResultKey));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
                populateInstallAd(nativeAd);
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                populateContentAd(nativeContentAd);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Only loaded and failed events are forwarded; clicks are not.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        }).build();

        adLoader.loadAd(AdManager.buildAdRequest());
    }

    /**
     * Only a view that is visible at the time is destroyed; a hidden one is skipped.
     */
    public void destroy() {
        if (installAdView.getVisibility() == VISIBLE) {
            installAdView.destroy();
        }
        if (contentAdView.getVisibility() == VISIBLE) {
            contentAdView.destroy();
        }
    }

    /**
     * Stores the context and listener and then starts the load right away. Calling it again starts
     * another load, and the ad it brings releases the one shown before.
     */
    public void setup(Context context, AdListener adListener) {
        this.adContext = context;
        this.adListener = adListener;
        loadAd();
    }

}
