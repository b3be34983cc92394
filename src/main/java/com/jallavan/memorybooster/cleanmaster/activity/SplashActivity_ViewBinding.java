/*
 * Connects the splash layout to SplashActivity: the constructor looks up each view by id, casts it
 * into the matching activity field and attaches debouncing click listeners for the start button,
 * the policy text and the ad counter layout. The three clickable views are kept in their own
 * fields so unbind can remove their listeners later. Unbind nulls every field it set and may be
 * called only once.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.GradientView;
import com.jallavan.memorybooster.cleanmaster.ui.ads.NativeAdsSplash;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; it also marks whether the bindings have already
     * been cleared.
     */
    private SplashActivity target;

    private View viewSplashStart;
    private View viewAgreePolicy;
    private View viewCounterLayout;

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.mGradientView = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'mGradientView'", GradientView.class);
        target.mSplashIcon = Utils.findRequiredViewAsType(source, R.id.splash_icon, "field 'mSplashIcon'", ImageView.class);
        target.mSplashName = Utils.findRequiredViewAsType(source, R.id.splash_name, "field 'mSplashName'", TextView.class);
        target.mSplashSlogan = Utils.findRequiredViewAsType(source, R.id.splash_slogan, "field 'mSplashSlogan'", TextView.class);
        // One lookup serves both the field and the click handler; the description string names
        // both so a missing id is reported against each use.
        view = Utils.findRequiredView(source, R.id.splash_start_btn, "field 'mSplashStart' and method 'onStartClick'");
        target.mSplashStart = Utils.castView(view, R.id.splash_start_btn, "field 'mSplashStart'", TextView.class);
        viewSplashStart = view;
        // The debouncing listener drops clicks that follow another too quickly, so a double tap
        // cannot launch the main screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.splash_start_by_agree_policy, "field 'mSplashAgreePolicy' and method 'onAgreePolicy'");
        target.mSplashAgreePolicy = Utils.castView(view, R.id.splash_start_by_agree_policy, "field 'mSplashAgreePolicy'", TextView.class);
        viewAgreePolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgreePolicy();
            }
        });
        target.mSplashLawOne = Utils.findRequiredViewAsType(source, R.id.splash_law_one, "field 'mSplashLawOne'", TextView.class);
        target.mSplashView = Utils.findRequiredView(source, R.id.splash_view, "field 'mSplashView'");
        target.mSplashAdsView = Utils.findRequiredView(source, R.id.splash_ads_view, "field 'mSplashAdsView'");
        target.mCounterText = Utils.findRequiredViewAsType(source, R.id.ads_counter_text, "field 'mCounterText'", TextView.class);
        target.nativeAdsSplash = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'nativeAdsSplash'", NativeAdsSplash.class);
        // This view is used only for its click handler and is never stored in the activity, which
        // routes taps on the counter area to skipAction.
        view = Utils.findRequiredView(source, R.id.ads_counter_layout, "method 'skipAction'");
        viewCounterLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skipAction();
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind call finds target already null and fails, rather than clearing the views
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGradientView = null;
        target.mSplashIcon = null;
        target.mSplashName = null;
        target.mSplashSlogan = null;
        target.mSplashStart = null;
        target.mSplashAgreePolicy = null;
        target.mSplashLawOne = null;
        target.mSplashView = null;
        target.mSplashAdsView = null;
        target.mCounterText = null;
        target.nativeAdsSplash = null;

        // Listeners are removed so the views no longer reference the activity through the
        // anonymous click classes.
        viewSplashStart.setOnClickListener(null);
        viewSplashStart = null;
        viewAgreePolicy.setOnClickListener(null);
        viewAgreePolicy = null;
        viewCounterLayout.setOnClickListener(null);
        viewCounterLayout = null;
    }
}
