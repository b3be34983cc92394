/*
 * Runs the launch screen and chooses between two flows by whether the policy has been agreed. On
 * first use it shows the start button and policy link, and waits for a tap that records agreement
 * and opens the main screen. Otherwise it may load a native ad, depending on remote config and a
 * launch counter in preferences. A delayed runnable opens the main screen when no ad has loaded in
 * time. When an ad loads, the icon slides up, the ad fades in and a countdown starts, after which
 * the counter area can be tapped to continue. The navigated, adLoaded and countdownFinished flags
 * are shared by these callbacks so that only one navigation happens.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.ui.CubicBezierInterpolator;
import com.jallavan.memorybooster.cleanmaster.ui.GradientView;
import com.jallavan.memorybooster.cleanmaster.ui.ads.NativeAdsSplash;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.background_view)
    GradientView mGradientView;

    @BindView(R.id.splash_icon)
    ImageView mSplashIcon;

    @BindView(R.id.splash_name)
    TextView mSplashName;

    @BindView(R.id.splash_slogan)
    TextView mSplashSlogan;

    @BindView(R.id.splash_start_btn)
    TextView mSplashStart;

    @BindView(R.id.splash_start_by_agree_policy)
    TextView mSplashAgreePolicy;

    @BindView(R.id.splash_law_one)
    TextView mSplashLawOne;

    @BindView(R.id.splash_view)
    View mSplashView;

    @BindView(R.id.splash_ads_view)
    View mSplashAdsView;

    @BindView(R.id.ads_counter_text)
    TextView mCounterText;

    @BindView(R.id.ads_container)
    NativeAdsSplash nativeAdsSplash;

    private CountDownTimer countDownTimer;
    /**
     * Set only by the ad callbacks; a true value stops the timeout runnable from navigating, so
     * the user leaves through the skip control instead.
     */
    private boolean adLoaded;
    /**
     * Set before leaving and in onDestroy, so late ad or timer callbacks see it and do nothing.
     */
    private boolean navigated;
    private boolean countdownFinished = false;

    /**
     * Gives each view its own new animation set, so the offsets differ; index i starts i*60 ms
     * late, e.g. the fourth view waits 180 ms.
     */
    private void animateViews(View[] views) {
        // 使每个view在延时后依次显示
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setVisibility(View.VISIBLE);
            AnimationSet set = createAnimationSet();
            set.setStartOffset(i * 60);
            view.startAnimation(set);
        }
    }

    /**
     * Slides a view up from one parent height below to its laid-out place while fading it from 0
     * to 1, both over 1500 ms; fillAfter keeps the end state once the animation stops.
     */
    private AnimationSet createAnimationSet() {
        // 入场动画参数
        AnimationSet set = new AnimationSet(getApplicationContext(), null);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(1500L);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(1500L);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new CubicBezierInterpolator(0.0f, 1.0f, 0.0f, 1.0f));
        set.setFillAfter(true);
        return set;
    }

    /**
     * Requests the ad only after shouldShowAds has approved it; a failure leaves navigation to the
     * timeout runnable scheduled in initViews.
     */
    private void loadSplashAd() {
        nativeAdsSplash.loadAd(this, new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad loaded successfully
                adLoaded = true;
                // The ad can arrive after the timeout has already navigated or after the activity
                // is gone, and then the layout must not change.
                if (!navigated && !isDestroyed()) {
                    moveIconUp();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Ad failed to load — wait for timeout to navigate
                adLoaded = false;
            }
        });
    }

    /**
     * Uses the icon's laid-out height and top, so it must run after layout. Example: a 120 dp
     * header of 360 px and an icon 180 px tall give offset 90; with top at 600 the icon moves up
     * 510 px, so its top ends at 90 and it sits centred in the header.
     */
    private void moveIconUp() {
        // Hide name text
        mSplashName.setVisibility(View.GONE);

        // Move the icon so that it ends up vertically centered in a 120dp header
        int iconHeight = mSplashIcon.getHeight();
        int offset = (CommonUtils.dpToPx(this, 120.0F) - iconHeight) / 2;
        int moveUpPx = mSplashIcon.getTop() - offset;

        mSplashIcon.animate()
                .setDuration(400)
                .translationY(-moveUpPx)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fadeInAds();
                    }
                });
    }

    /**
     * Alpha is reset to 0 before animating, so the ad always fades in from fully transparent; the
     * countdown starts only when the fade ends.
     */
    private void fadeInAds() {
        mSplashAdsView.setVisibility(View.VISIBLE);
        nativeAdsSplash.setAlpha(0f);
        nativeAdsSplash.animate()
                .setDuration(600)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startCountdown();
                    }
                });
    }

    /**
     * Integer division truncates, so a tick at 5999 ms shows 5. Skipping is allowed only once
     * onFinish has run and hidden the counter.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                mCounterText.setText("" + seconds);
            }

            @Override
            public void onFinish() {
                countdownFinished = true;
                mCounterText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Counts launches and shows an ad once the stored count reaches the configured threshold, then
     * resets it. With a threshold of 3 the count goes 0→1, 1→2, 2→3, and the next launch sees 3,
     * resets to 0 and shows the ad. When the config flag is off, the counter is left unchanged.
     */
    private boolean shouldShowAds() {
        if (AdsConfig.getInstance().getBoolean(AdsConfig.splashAdsEnabledKey)) {
            if (PrefsStore.INSTANCE.getInt("number_to_show_ads", 0) >= AdsConfig.getInstance().getDouble(AdsConfig.splashOpenCountKey)) {
                PrefsStore.INSTANCE.putInt("number_to_show_ads", 0);
                return true;
            } else {
                PrefsStore.INSTANCE.putInt("number_to_show_ads", PrefsStore.INSTANCE.getInt("number_to_show_ads", 0) + 1);
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        //设置agreePolicy
        mSplashAgreePolicy.setText(Html.fromHtml(getString(R.string.privacy_start_by_agree_policy)));

        View[] views;
        // Before agreement only the start button leads on, so no timeout is scheduled on this
        // path.
        if (!PrefsStore.INSTANCE.getBoolean("agree_policy", false)) {
            views = new View[]{mSplashIcon, mSplashName, mSplashSlogan, mSplashStart, mSplashAgreePolicy, mSplashLawOne};
        } else {
            navigated = false;
            final boolean shouldShow = shouldShowAds();
            if (shouldShow) {
                loadSplashAd();
            }

            views = new View[]{mSplashIcon, mSplashName, mSplashSlogan, mSplashLawOne};
            mSplashIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 5 s after start when an ad was requested and 2 s after start otherwise,
                    // and does nothing if an ad has loaded or navigation already happened.
                    if (!navigated && !adLoaded) {
                        // Timeout -- navigate to main
                        if (shouldShow) {
                            // Storing 4 makes the next launch's check pass for any threshold of 4
                            // or less, so an ad that timed out is tried again at once.
                            PrefsStore.INSTANCE.putInt("number_to_show_ads", 4);
                        }
                        navigateToMain();
                    }
                }
            }, shouldShow ? 5000 : 2000);
        }
        animateViews(views);
    }

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.safe_bg_1);
    }

    /**
     * The flag is set first so pending callbacks see it; the transition is overridden after finish
     * so the fade applies to this exit.
     */
    public void navigateToMain() {
        navigated = true;
        CommonUtils.launchActivity(this, MainActivity.class);
        finish();
        overridePendingTransition(R.anim.lsq_fade_in, R.anim.lsq_fade_out);
    }

    /**
     * Opens the policy page over the splash without finishing it, so returning shows the same
     * screen.
     */
    @OnClick({R.id.splash_start_by_agree_policy})
    public void onAgreePolicy() {
        CommonUtils.launchActivity(this, PrivacyPolicyActivity.class);
        overridePendingTransition(R.anim.lsq_fade_in, R.anim.lsq_fade_out);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        if (nativeAdsSplash != null) {
            nativeAdsSplash.destroy();
        }
        // Set after teardown so the pending timeout runnable and a late ad callback do not start
        // the main screen from a destroyed activity.
        navigated = true;
    }

    /**
     * Bound to the start button by the generated binding, since the annotation names no id; saving
     * agreement makes later launches take the ad-or-timeout path.
     */
    @OnClick
    public void onStartClick(View view) {
        PrefsStore.INSTANCE.putBoolean("agree_policy", true);
        navigateToMain();
    }

    /**
     * Bound to the ad counter layout; taps are ignored until the countdown has ended.
     */
    @OnClick
    public void skipAction() {
        if (countdownFinished && !navigated && !isDestroyed()) {
            navigateToMain();
        }
    }
}
