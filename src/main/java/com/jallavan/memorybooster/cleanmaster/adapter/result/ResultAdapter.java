/*
 * Builds the card list shown after a feature finishes: a top spacer, two native ad slots,
 * suggestion cards for other features, an optional install-app promotion and an optional rating
 * card. The constructor runs its steps in order: it reads a random ad item into fields, builds the
 * list (which checks those fields), drops the card of the feature just used, then creates the ads.
 * Each card's enum ordinal doubles as its view type, and onCreateViewHolder maps it back to a
 * holder. Ad callbacks and the rating card edit the shared list and notify the adapter, and
 * destroyAds releases both ads when the owner calls it.
 */
package com.jallavan.memorybooster.cleanmaster.adapter.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.JunkClearActivity;
import com.jallavan.memorybooster.cleanmaster.activity.ResultCommonActivity;
import com.jallavan.memorybooster.cleanmaster.activity.StorageCategoryActivity;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.LikeUsView;
import com.jallavan.memorybooster.cleanmaster.ui.ads.NativeAdResultView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String iconUrl;
    private String appName;
    private String appDescription;
    private String appUrl;
    private String packageName;
    private NativeAdResultView largeAd;
    private NativeAdResultView smallAd;

    /**
     * Ordered cards, where list index equals adapter position; buildCardList adds each type at
     * most once, so indexOf finds the single slot of a type.
     */
    private ArrayList<CardType> cards;

    public ResultAdapter(Context context, ResultType type) {
        this.context = context;

        cards = new ArrayList();
        // Must run before removeFeatureCard, because buildCardList reads iconUrl and packageName
        // through shouldShowInstallApp; with the fields still null the install card would never be
        // added.
        loadConfig();
        removeFeatureCard(type);
        // Ads are created after the list is filled, so their callbacks look up the ad slots in a
        // complete list.
        initAds();
    }

    // Builds the card list without the card of the feature that was just used
    private void removeFeatureCard(ResultType type) {
        buildCardList();
        // The enum argument selects List.remove(Object), which drops the first match rather than
        // an index. For RAM_BOOSTER the list loses its RAM_BOOSTER card; STORAGE and APP_MANAGER
        // are never removed here.
        switch (type) {
            case JUNK_CLEANER:
                cards.remove(CardType.JUNK_CLEAN);
                break;
            case PHONE_COOLER:
                cards.remove(CardType.PHONE_COOLER);
                break;
            case RAM_BOOSTER:
                cards.remove(CardType.RAM_BOOSTER);
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    private void loadConfig() {
        // A null item skips parsing and leaves every field null, which hides the install card.
        JSONObject adsItem = AdsConfig.getInstance().getRandomAdsItem(context);
        if (adsItem != null) {
            // getString throws on a missing key, so the fields read before the bad key keep their
            // values and the rest stay null. For example, a missing package key leaves packageName
            // null, and shouldShowInstallApp then returns false.
            try {
                iconUrl = adsItem.getString(AdsConfig.adsCardInstallIconUrlKey);
                appName = adsItem.getString(AdsConfig.adsCardInstallTitleKey);
                appDescription = adsItem.getString(AdsConfig.adsCardInstallContentKey);
                appUrl = adsItem.getString(AdsConfig.adsCardInstallUrlKey);
                packageName = adsItem.getString(AdsConfig.adsCardInstallPackageKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires an icon URL and a package name and the package not already installed; the title,
     * description and URL are not checked.
     */
    private boolean shouldShowInstallApp() {
        return (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(packageName)
                && !CommonUtils.isPackageInstalled(context, packageName));
    }

    /**
     * With neither optional card the list has 8 entries and with both it has 10; after
     * removeFeatureCard drops one feature card these become 7 or 9.
     */
    private void buildCardList() {
        cards.add(CardType.SPACE_TOP);
        cards.add(CardType.ADS_NATIVE);
        cards.add(CardType.JUNK_CLEAN);
        cards.add(CardType.STORAGE);

        if (shouldShowInstallApp()) {
            cards.add(CardType.ADS_INSTALL_APP);
        }

        cards.add(CardType.RAM_BOOSTER);
        if (shouldShowLikeUs()) {
            cards.add(CardType.LIKE_US);
        }
        cards.add(CardType.APP_MANAGER);
        cards.add(CardType.ADS_NATIVE_SMALL);
        cards.add(CardType.PHONE_COOLER);

    }

    /**
     * Hidden for good once a five-star score was stored; otherwise shown when PrefsStore.isExpired
     * reports the last low-score click as older than the limit passed, 1000 * 60 = 60000
     * milliseconds.
     */
    private boolean shouldShowLikeUs() {
        boolean hasRated = PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false);
        return !hasRated && PrefsStore.INSTANCE.isExpired("last_rate_us_click", 1000 * 60);
    }

    private void initAds() {
        // The null checks mean a second call creates no new ads.
        if (largeAd == null) {
            largeAd = new NativeAdResultView(context);
            largeAd.setup(context, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Looks up the slot on each callback because earlier removals may have shifted
                    // it; -1 means the slot is already gone, so nothing is refreshed.
                    int index = cards.indexOf(CardType.ADS_NATIVE);
                    if (index != -1) {
                        notifyItemChanged(index);
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    // A failed ad removes its slot so no empty card stays, and notifyItemRemoved
                    // shifts later positions instead of redrawing the whole list.
                    int index = cards.indexOf(CardType.ADS_NATIVE);
                    if (index != -1) {
                        cards.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
        }

        if (smallAd == null) {
            smallAd = new NativeAdResultView(context);
            smallAd.setup(context, new AdListener() {
                @Override
                public void onAdLoaded() {
                    int index = cards.indexOf(CardType.ADS_NATIVE_SMALL);
                    if (index != -1) {
                        notifyItemChanged(index);
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    int index = cards.indexOf(CardType.ADS_NATIVE_SMALL);
                    if (index != -1) {
                        cards.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only function cards bind per position; the other holders fill their content once in
        // their constructors.
        if (holder instanceof FunctionCardHolder) {
            ((FunctionCardHolder) holder).bind(cards.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every card type gets its own view type, so a recycled holder is only reused for the same
        // kind of card.
        return cards.get(position).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType; JUNK_CLEAN, STORAGE, RAM_BOOSTER, APP_MANAGER and PHONE_COOLER
        // all fall to the default function card holder.
        CardType card = CardType.values()[viewType];
        switch (card) {
            case SPACE_TOP:
                return new SpaceHolder(LayoutInflater.from(context).inflate(R.layout.card_result_space, parent, false));
            case ADS_NATIVE:
                return new AdContainerHolder(LayoutInflater.from(context).inflate(R.layout.card_result_ads_view, parent, false));
            case ADS_NATIVE_SMALL:
                return new SmallAdContainerHolder(LayoutInflater.from(context).inflate(R.layout.card_result_small_ads_view, parent, false));
            case ADS_INSTALL_APP:
                return new InstallAppHolder(LayoutInflater.from(context).inflate(R.layout.card_result_ads_install_app, parent, false));
            case LIKE_US:
                return new LikeUsHolder(LayoutInflater.from(context).inflate(R.layout.card_result_recomend_like_us, parent, false));
            default:
                return new FunctionCardHolder(LayoutInflater.from(context).inflate(R.layout.card_result_suggest_function, parent, false));
        }
    }

    /**
     * Either ad may be null if initAds never ran, hence the checks.
     */
    public void destroyAds() {
        if (largeAd != null) {
            largeAd.destroy();
        }

        if (smallAd != null) {
            smallAd.destroy();
        }
    }

    private class SpaceHolder extends RecyclerView.ViewHolder {
        private SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    private class AdContainerHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        private AdContainerHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.card_result_ads_content);
            attachAd();
        }

        private void attachAd() {
            // The ad view is detached from any earlier container first, since Android lets a View
            // have only one parent and addView throws IllegalStateException when the child already
            // has one.
            adContainer.removeAllViews();
            if (largeAd != null) {
                if (largeAd.getParent() != null) {
                    ((ViewGroup) largeAd.getParent()).removeView(largeAd);
                }
                adContainer.addView(largeAd);
            }
        }
    }

    private class SmallAdContainerHolder extends RecyclerView.ViewHolder {
        private FrameLayout smallAdContainer;

        private SmallAdContainerHolder(View itemView) {
            super(itemView);
            smallAdContainer = itemView.findViewById(R.id.card_result_small_ads_content);
            attachSmallAd();
        }

        /**
         * Same detach-then-add steps as attachAd, applied to the small ad.
         */
        private void attachSmallAd() {
            smallAdContainer.removeAllViews();
            if (smallAd != null) {
                if (smallAd.getParent() != null) {
                    ((ViewGroup) smallAd.getParent()).removeView(smallAd);
                }
                smallAdContainer.addView(smallAd);
            }
        }
    }

    private class InstallAppHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private TextView appNameView, packageNameView, installButton;

        private InstallAppHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.card_install_app_icon);
            appNameView = itemView.findViewById(R.id.card_install_app_appname);
            packageNameView = itemView.findViewById(R.id.card_install_app_pkgname);
            installButton = itemView.findViewById(R.id.card_install_app_install);

            bind();
        }

        private void bind() {
            // Glide loads the icon from iconUrl into the image view; the description text goes
            // into the view whose id names the package name.
            Glide.with(context).load(iconUrl).into(appIcon);
            appNameView.setText(appName);
            packageNameView.setText(appDescription);

            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A configured URL takes priority; with an empty URL the app store page for
                    // packageName is opened.
                    if (!TextUtils.isEmpty(appUrl)) {
                        CommonUtils.openUrl(context, appUrl);
                    } else {
                        CommonUtils.openInMarket(context, packageName);
                    }
                }
            });
        }
    }

    private class LikeUsHolder extends RecyclerView.ViewHolder {
        private LikeUsView likeUsView;

        private LikeUsHolder(View itemView) {
            super(itemView);
            likeUsView = itemView.findViewById(R.id.like_us_view);
            likeUsView.setListener(new LikeUsView.OnScoreListener() {
                @Override
                public void onScoreSelected(int score) {
                    // A score of 4 or 5 opens this app's store listing and finishes the activity,
                    // which requires context to be an Activity. Only 5 is stored, so after a 4 the
                    // card can appear again later.
                    if (score >= 4) {
                        if (score == 5) {
                            PrefsStore.INSTANCE.putBoolean("rate_us_five_star", true);
                        }
                        CommonUtils.openInMarket(context, context.getPackageName());
                        ((Activity) context).finish();
                    } else {
                        // A score below 4 records the time that shouldShowLikeUs checks and
                        // removes the card from the list at once.
                        PrefsStore.INSTANCE.putLong("last_rate_us_click", System.currentTimeMillis());
                        int position = cards.indexOf(CardType.LIKE_US);
                        if (position != -1) {
                            cards.remove(position);
                            notifyItemRemoved(position);
                        }
                    }
                }
            });
        }
    }

    private class FunctionCardHolder extends RecyclerView.ViewHolder {
        private View iconBackground;
        private ImageView icon;
        private TextView titleView, descriptionView, actionButton;

        private FunctionCardHolder(View itemView) {
            super(itemView);
            iconBackground = itemView.findViewById(R.id.card_function_icon_bg);
            icon = itemView.findViewById(R.id.card_function_icon);
            titleView = itemView.findViewById(R.id.card_function_appname);
            descriptionView = itemView.findViewById(R.id.card_function_des);
            actionButton = itemView.findViewById(R.id.card_function_button);
        }

        private void bind(final CardType card) {
            // Icon, background, texts and button label all come from resource ids held by the card
            // enum.
            iconBackground.setBackgroundResource(card.iconBgRes);
            icon.setImageResource(card.iconRes);
            titleView.setText(context.getResources().getString(card.titleRes));
            descriptionView.setText(context.getResources().getString(card.descriptionRes));
            actionButton.setText(context.getResources().getString(card.buttonTextRes));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage and junk cards need storage permission. Without it they call
                    // requestStoragePermissions with 102 or 103 on the context, which must then be
                    // a ResultCommonActivity.
                    if (card == CardType.STORAGE) {
                        if (CommonUtils.hasStoragePermission(context)) {
                            StorageCategoryActivity.start(context);
                            ((Activity) context).finish();
                        } else {
                            ((ResultCommonActivity) context).requestStoragePermissions(102);
                        }
                    } else if (card == CardType.JUNK_CLEAN) {
                        if (CommonUtils.hasStoragePermission(context)) {
                            JunkClearActivity.start((Activity) context);
                            ((Activity) context).finish();
                        } else {
                            ((ResultCommonActivity) context).requestStoragePermissions(103);
                        }
                    } else {
                        // Any other card starts its targetActivity and then finishes the current
                        // activity.
                        Intent intent = new Intent(context, card.targetActivity);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }


}
