/*
 * Loads a Google Mobile Ads unified native ad for a settable ad unit and fills a caller-chosen
 * layout with it. The layout, given as a resource id or a view, is wrapped in a new
 * UnifiedNativeAdView, and its parts are looked up by fixed ids, each of them optional. loadAd
 * needs both a layout and a non-empty unit id, and the ad it brings goes through populateAd, which
 * binds only the parts that were found. With auto-hide on, the view is gone from the start of a
 * load until a load succeeds, and a caller's AdListener hears loaded, failed and clicked events.
 */
package com.jallavan.memorybooster.cleanmaster.ui.ads;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jallavan.memorybooster.cleanmaster.R;

public class NativeAdMatrixView extends FrameLayout {
    /**
     * False from the start of each loadAd until an ad arrives; a failed load leaves it false.
     */
    private boolean loaded = false;
    private Context context;

    private String adUnitId;
    private UnifiedNativeAdView nativeAdView;

    private ImageView iconView;
    private TextView headlineView;
    private TextView bodyView;
    private TextView advertiserView;

    private ImageView imageView;
    private MediaView mediaView;

    private Button callToActionView;

    private AdListener adListener;

    /**
     * When set, loadAd hides the view and only a successful load shows it again.
     */
    private boolean autoHide = false;

    public NativeAdMatrixView(Context context) {
        this(context, null);
    }

    public NativeAdMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * The context is stored before the null check, so the one-argument constructor still has it
     * for later inflating and loading. Layout and unit are applied before autoLoad is checked, so
     * a load started from XML sees both.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (attrs == null) return;
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.UnifiedNativeAdMatrix, defStyleAttr, 0);

        // Values are read by position in R.styleable.UnifiedNativeAdMatrix; the defaults are no
        // layout, no unit, no auto-load and no auto-hide.
        int layoutId = array.getResourceId(2, 0);
        String adUnit = array.getString(3);
        boolean autoLoad = array.getBoolean(1, false);
        autoHide = array.getBoolean(0, false);

        // All four values are copied into locals before the array is recycled and before any of
        // them is used.
        array.recycle();
        setNativeAdLayout(layoutId);
        setAdUnit(adUnit);
        if (autoLoad) loadAd();
    }

    private void populateAd(UnifiedNativeAd nativeAd) {
        // Image and media slots are bound only as a pair: if either id was missing from the
        // layout, neither is touched.
        if (imageView != null && mediaView != null) {
            if (nativeAd.getVideoController().hasVideoContent()) {
                nativeAdView.setMediaView(mediaView);
                imageView.setVisibility(GONE);
            } else {
                nativeAdView.setImageView(imageView);
                mediaView.setVisibility(GONE);
                AdImageLoader.loadImages(context, imageView, nativeAd.getImages());
            }
        }
        if (headlineView != null) {
            nativeAdView.setHeadlineView(headlineView);
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (bodyView != null) {
            nativeAdView.setBodyView(bodyView);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (callToActionView != null) {
            nativeAdView.setCallToActionView(callToActionView);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (iconView != null) {
            nativeAdView.setIconView(iconView);
            // With no icon, the first of the ad's images stands in; with neither, the icon view is
            // hidden with GONE.
            if (nativeAd.getIcon() == null) {
                if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                    nativeAdView.getIconView().setVisibility(VISIBLE);
                } else {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                }
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(VISIBLE);
            }
        }
        if (advertiserView != null) {
            nativeAdView.setAdvertiserView(advertiserView);
            // A missing advertiser uses INVISIBLE, which keeps its space, unlike the GONE used for
            // a missing icon.
            if (nativeAd.getAdvertiser() == null) {
                nativeAdView.getAdvertiserView().setVisibility(INVISIBLE);
            } else {
                ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                nativeAdView.getAdvertiserView().setVisibility(VISIBLE);
            }
        }
        // Set last, after every found part has been registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Without a layout or with an empty unit id nothing is requested and no callback fires, so
     * with auto-hide the view stays gone.
     */
    public void loadAd() {
        loaded = false;
        if (autoHide) setVisibility(GONE);
        if (nativeAdView != null && !TextUtils.isEmpty(adUnitId)) {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    loaded = true;
                    populateAd(nativeAd);
                }
            }).build();

            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    // Undoes the hide applied at the start of loadAd.
                    if (autoHide) setVisibility(View.VISIBLE);
                    if (NativeAdMatrixView.this.adListener != null) {
                        NativeAdMatrixView.this.adListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (autoHide) setVisibility(GONE);
                    if (NativeAdMatrixView.this.adListener != null) {
                        NativeAdMatrixView.this.adListener.onAdFailedToLoad(errorCode);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (NativeAdMatrixView.this.adListener != null) {
                        NativeAdMatrixView.this.adListener.onAdClicked();
                    }
                }

            });

            AdLoader adLoader = builder.build();


            adLoader.loadAd(new AdRequest.Builder()
                    .build());

        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Only stored; it takes effect on the next loadAd.
     */
    public void setAdUnit(String adUnit) {
        this.adUnitId = adUnit;
    }

    /**
     * Changes no visibility now; it is read by the next loadAd and its callbacks.
     */
    public void setAutoHide(boolean flag) {
        autoHide = flag;
    }

    /**
     * Ids of zero or below are ignored. The layout is inflated with no parent, and a missing
     * resource is caught, leaving the current layout in place.
     */
    public void setNativeAdLayout(int layoutId) {
        if (layoutId > 0) {
            try {
                View view = LayoutInflater.from(context).inflate(layoutId, null);

                setNativeAdLayout(view);

            } catch (Resources.NotFoundException e) {
            }
        }
    }

    /**
     * Every part field is overwritten, with null where its id is absent. The view is detached from
     * any parent first, since a view can have only one, and the old wrapper is removed, so each
     * call leaves one fresh UnifiedNativeAdView as the only child.
     */
    public void setNativeAdLayout(View view) {
        if (view != null) {
            iconView = view.findViewById(R.id.ad_matrix_icon);
            headlineView = view.findViewById(R.id.ad_matrix_headline);
            bodyView = view.findViewById(R.id.ad_matrix_body);
            advertiserView = view.findViewById(R.id.ad_matrix_advertiser);

            imageView = view.findViewById(R.id.ad_matrix_image);
            mediaView = view.findViewById(R.id.ad_matrix_media);

            callToActionView = view.findViewById(R.id.ad_matrix_call_to_action);
            removeAllViews();
            if (view.getParent() != null) {
                ((ViewGroup) (view.getParent())).removeView(view);
            }
            nativeAdView = new UnifiedNativeAdView(context);
            nativeAdView.addView(view);
            this.addView(nativeAdView);

        }
    }
}
