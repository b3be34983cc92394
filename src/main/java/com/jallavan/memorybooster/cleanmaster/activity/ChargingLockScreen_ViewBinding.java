package com.jallavan.memorybooster.cleanmaster.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.BatteryProgress;
import com.jallavan.memorybooster.cleanmaster.ui.FontText;
import com.jallavan.memorybooster.cleanmaster.ui.shimmer.ShimmerTextView;

/**
 * Assigns ChargingLockScreen's annotated view fields from the inflated layout and wires its
 * handlers. The three shortcut buttons call onFunctionClick through debouncing click listeners,
 * and the slide touch area forwards touch events to onTouch. Each wired view is also kept here, so
 * that unbind can detach its listener after dropping the activity reference.
 */
public class ChargingLockScreen_ViewBinding implements Unbinder {
    private ChargingLockScreen target;

    private View cleanerButton;
    private View boosterButton;
    private View coolerButton;
    private View touchArea;

    /**
     * Silences the lint warning about setting a touch listener on a view that does not call
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ChargingLockScreen_ViewBinding(final ChargingLockScreen target, View source) {
        this.target = target;

        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_lock_view, "field 'mTimeView'", FontText.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.date_lock_view, "field 'mDateView'", FontText.class);
        target.mBatteryProgress = Utils.findRequiredViewAsType(source, R.id.battery_percent_progress, "field 'mBatteryProgress'", BatteryProgress.class);
        target.mBatteryText = Utils.findRequiredViewAsType(source, R.id.battery_percent_text, "field 'mBatteryText'", FontText.class);
        target.mBatteryInfo = Utils.findRequiredViewAsType(source, R.id.battery_info, "field 'mBatteryInfo'", FontText.class);
        target.mTimeCharging = Utils.findRequiredViewAsType(source, R.id.time_time_charging, "field 'mTimeCharging'", FontText.class);
        target.mUnlockLayout = Utils.findRequiredViewAsType(source, R.id.slide_to_unlock_layout, "field 'mUnlockLayout'", ShimmerTextView.class);

        // The chained assignment stores the view both in the activity field and here for unbind.
        // The message names the field and the method for the missing-view error.
        cleanerButton = target.mBtnCleaner = Utils.findRequiredView(source, R.id.btn_lock_screen_cleaner, "field 'mBtnCleaner' and method 'onFunctionClick'");
        // The listener captures the final target parameter, not the field. Nulling the field alone
        // would leave the activity reachable, so unbind also clears each listener.
        cleanerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFunctionClick(clicked);
            }
        });

        boosterButton = target.mBtnBooster = Utils.findRequiredView(source, R.id.btn_lock_screen_booster, "field 'mBtnBooster' and method 'onFunctionClick'");
        boosterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFunctionClick(clicked);
            }
        });

        coolerButton = target.mBtnCooler = Utils.findRequiredView(source, R.id.btn_lock_screen_cooler, "field 'mBtnCooler' and method 'onFunctionClick'");
        coolerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFunctionClick(clicked);
            }
        });

        target.mRootView = Utils.findRequiredView(source, R.id.content_lock_view, "field 'mRootView'");

        // The touch area has no field in the activity; it is kept here only so that its listener
        // can be removed.
        touchArea = Utils.findRequiredView(source, R.id.slide_unlock_touch_area, "method 'onTouch'");
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                // Passes on onTouch's result: a consumed down event lets the view keep receiving
                // the rest of the gesture.
                return target.onTouch(touched, event);
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        cleanerButton.setOnClickListener(null);
        boosterButton.setOnClickListener(null);
        coolerButton.setOnClickListener(null);
        touchArea.setOnTouchListener(null);
    }
}
