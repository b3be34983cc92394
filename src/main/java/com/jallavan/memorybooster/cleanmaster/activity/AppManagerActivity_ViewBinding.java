/*
 * Assigns AppManagerActivity's annotated view fields from the inflated layout and routes clicks on
 * the action-bar back view to onBackPressed. The constructor does all the wiring. unbind drops the
 * activity reference and detaches the click listener.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.manager.tab.SlidingTabLayout;

public class AppManagerActivity_ViewBinding implements Unbinder {
    private AppManagerActivity target;

    private View backButton;

    public AppManagerActivity_ViewBinding(final AppManagerActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.adsBannerContainer = Utils.findRequiredViewAsType(source, R.id.ads_banner_container, "field 'adsBannerContainer'", FrameLayout.class);
        // The back view is kept here only so that unbind can remove its listener. The message
        // names the bound method and is used in the error raised when the view is missing.
        backButton = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
        // The listener captures the constructor's final target parameter, not the field. Clearing
        // it in unbind is what releases the activity.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        backButton.setOnClickListener(null);
    }

}
