/*
 * Connects the action-bar back button to SettingActivity.onBackPressed through a debouncing click
 * listener. unbind drops the target, detaches the listener and clears the stored button view.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class SettingActivity_ViewBinding implements Unbinder {

    private SettingActivity target;
    private View backButton;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        backButton = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }

}
