/*
 * Lock screen shown while the device charges. It draws over the keyguard, shows the clock, the
 * date and the battery level, and closes itself once the battery is neither charging nor full.
 * initViews creates the shimmer and calendar that onResume and updateTime rely on. It also
 * registers a single receiver for time ticks and the app's battery broadcast, and reads the sticky
 * battery intent for a first update. Three shortcut buttons pulse in turn and open MainActivity.
 * Dragging the content right past a third of its width slides it away and finishes.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.BatteryProgress;
import com.jallavan.memorybooster.cleanmaster.ui.FontText;
import com.jallavan.memorybooster.cleanmaster.ui.shimmer.ShimmerAnimator;
import com.jallavan.memorybooster.cleanmaster.ui.shimmer.ShimmerTextView;

import java.util.Calendar;

public class ChargingLockScreen extends BaseActivity implements ValueAnimator.AnimatorUpdateListener {

    private PointF touchStart;
    private ValueAnimator pulseAnimator;
    private View[] buttons;
    private ShimmerAnimator shimmer;
    private Calendar calendar;
    @BindView(R.id.battery_percent_progress)
    BatteryProgress mBatteryProgress;
    @BindView(R.id.btn_lock_screen_cleaner)
    View mBtnCleaner;
    @BindView(R.id.btn_lock_screen_booster)
    View mBtnBooster;
    @BindView(R.id.btn_lock_screen_cooler)
    View mBtnCooler;
    @BindView(R.id.content_lock_view)
    View mRootView;
    @BindView(R.id.battery_percent_text)
    FontText mBatteryText;
    @BindView(R.id.battery_info)
    FontText mBatteryInfo;
    @BindView(R.id.time_time_charging)
    FontText mTimeCharging;
    @BindView(R.id.date_lock_view)
    FontText mDateView;
    @BindView(R.id.time_lock_view)
    FontText mTimeView;
    @BindView(R.id.slide_to_unlock_layout)
    ShimmerTextView mUnlockLayout;

    /**
     * One receiver serves both time and battery actions; any other action falls through the switch
     * and is ignored.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.jallavan.memorybooster.cleanmaster.util.battery_changed":
                    updateBattery(intent);
                    return;
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIME_TICK:
                    updateTime();
                    return;
            }
        }
    };

    /**
     * Subscribes to minute ticks, clock changes and the app-defined battery action; onDestroy
     * unregisters the receiver.
     */
    private void registerTimeReceiver() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_TIME_TICK);
        batteryFilter.addAction(Intent.ACTION_TIME_CHANGED);
        batteryFilter.addAction("com.jallavan.memorybooster.cleanmaster.util.battery_changed");
        registerReceiver(batteryReceiver, batteryFilter);
    }

    /**
     * A missing status extra gives -1, which is neither charging nor full, so the screen closes at
     * once.
     */
    public void updateBattery(Intent intent) {
        int level = intent.getIntExtra("level", 0);
        int status = intent.getIntExtra("status", -1);
        if (!(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)) {
            finish();
            return;
        }
        // Redraws only when the level differs from the bar's progress. Once a full battery has set
        // the bar to 100, a later full intent with level 100 skips the whole block.
        if (((float) level) != mBatteryProgress.getProgress()) {
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                mBatteryText.setText("100%");
                mBatteryProgress.setProgress(100.0F);
                mTimeCharging.setVisibility(View.GONE);
                mBatteryInfo.setText(getResources().getString(R.string.battery_is_full));
                return;
            }
            mTimeCharging.setVisibility(View.VISIBLE);
            mBatteryInfo.setText(getResources().getString(R.string.battery_full_time_start_text));
            mBatteryProgress.setProgressWithAnimation((float) level);
            mBatteryText.setText(level + "%");
            // Stored milliseconds per percent; the default 60 * 3 * 1000 = 180000 ms is three
            // minutes.
            long batteryTime = PrefsStore.INSTANCE.getLong("battery_time_per_percent_history", 60 * 3 * 1000);
		// Remaining percent times time per percent gives whole hours here, and leftover minutes on
		// the next line. For level 40 with the default: 60 * 180000 = 10800000 ms, so h = 3 and m
		// = 180 - 180 = 0, shown as "3h0m" with no zero padding.
		int h = (int) (((100 - level) * batteryTime) / DateUtils.HOUR_IN_MILLIS);
		int m = (int) (((100 - level) * batteryTime) / DateUtils.MINUTE_IN_MILLIS) - (h * 60);
            mTimeCharging.setText(h + "h" + m + "m");
        }
    }

    /**
     * Pads single digits: 7 gives "07", while 12 stays "12".
     */
    public String twoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    /**
     * From Lollipop on, finishAndRemoveTask also removes the activity's task; the zero transition
     * turns off the exit animation.
     */
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charging_lockscreen;
    }

    @Override
    public void initViews() {
        // The shimmer runs over 1500 ms; onResume starts it on the unlock text and onPause cancels
        // it.
        shimmer = new ShimmerAnimator().setDuration(1500);
        registerTimeReceiver();
        calendar = Calendar.getInstance();
        updateTime();
        // Registering a null receiver only returns the current sticky battery intent, which gives
        // the screen its first reading without waiting for a broadcast.
        updateBattery(registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        startButtonPulse();
    }

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.safe_bg_1);
    }

    /**
     * Animates from 0 to 3 over 3000 ms and repeats forever, so each of the three buttons gets one
     * second per cycle; onDestroy cancels it.
     */
    public void startButtonPulse() {
        buttons = new View[]{mBtnCleaner, mBtnBooster, mBtnCooler};
        pulseAnimator = ValueAnimator.ofFloat(0.0F, 3.0F);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setDuration(3000);
        pulseAnimator.addUpdateListener(this);
        pulseAnimator.start();
    }

    public void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        mTimeView.setText(twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(calendar.get(Calendar.MINUTE)));
        mDateView.setText(twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "-" + twoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
    }

    // Each button in turn pulses during its third of the animation cycle.
    public void onAnimationUpdate(ValueAnimator value) {
        float position = (float) value.getAnimatedValue();
        // Clamping maps the end value 3.0 to the last button (index 2). There progress becomes
        // 0.4, matches no branch and leaves the scale at 1.0.
        int index = Math.min(2, Math.max(0, (int) position));
        // Within each third, progress runs from 0 to 0.4, and the scale dips from 1.0 to 0.9,
        // rises to 1.1 and falls back to 1.0. For example, position 1.5 gives index 1, progress
        // 0.2 and scale 1.0.
        float progress = (position - ((float) index)) * 0.4F;
        float scale = 1.0F;
        if (progress >= 0.0F && progress < 0.1F) {
            scale = 1.0F - progress;
        } else if (progress >= 0.1F && progress < 0.2F) {
            scale = 0.9F + progress - 0.1F;
        } else if (progress >= 0.2F && progress < 0.3F) {
            scale = 1.0F + progress - 0.2F;
        } else if (progress >= 0.3F && progress < 0.4F) {
            scale = 1.1F - progress + 0.3F;
        }
        buttons[index].setScaleX(scale);
        buttons[index].setScaleY(scale);
    }

    public void onAttachedToWindow() {
        // Show over the keyguard, dismiss it and keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onAttachedToWindow();
    }

    /**
     * Left empty so the back key cannot close the lock screen.
     */
    public void onBackPressed() {
    }

    /**
     * Stops the pulse and unregisters the receiver added in initViews.
     */
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug("Lock Screen onDestroy");
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        unregisterReceiver(batteryReceiver);
    }

    /**
     * The view binding wires the three shortcut buttons here. Each one sets a single boolean extra
     * for MainActivity, and then the lock screen closes.
     */
    @OnClick
    public void onFunctionClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // New task, clear top and single top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        switch (view.getId()) {
            case R.id.btn_lock_screen_booster:
                intent.putExtra("ram_booster", true);
                break;
            case R.id.btn_lock_screen_cleaner:
                intent.putExtra("clean", true);
                break;
            case R.id.btn_lock_screen_cooler:
                intent.putExtra("phone_cooler", true);
                break;
        }
        startActivity(intent);
        finish();
    }

    protected void onPause() {
        super.onPause();
        shimmer.cancel();
        DebugLog.logDebug("Lock Screen onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmer.start(mUnlockLayout);
        DebugLog.logDebug("Lock Screen onResume");
    }

    /**
     * Wired to the slide touch area. Returning true on a down event keeps the move events coming.
     * Only horizontal motion is applied, and the content is never moved left of 0.
     */
    @OnTouch
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart = new PointF(motionEvent.getX(), motionEvent.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down event is ignored.
                if (touchStart == null) {
                    return false;
                }
                float deltaOffsetX = motionEvent.getX() - touchStart.x;
                // The anchor is reset on every move, so each delta is measured from the previous
                // event, not from the first touch.
                touchStart.set(motionEvent.getX(), motionEvent.getY());
                float posX = mRootView.getX() + deltaOffsetX;
                if (posX < 0.0F) {
                    posX = 0.0F;
                }
                mRootView.setX(posX);
                return true;
            case MotionEvent.ACTION_UP:
            // Lifting the finger and a cancelled gesture both clear the anchor and settle the
            // view.
            case MotionEvent.ACTION_CANCEL:
                touchStart = null;
                settleSlideToEdge();
                return false;
        }
        return false;
    }

    /**
     * If the view lies past a third of its width, for example beyond 360 px on a 1080 px view, it
     * animates out to its full width and finishes when the animation ends. Otherwise it slides
     * back to 0. Both moves take 250 ms and decelerate.
     */
    public void settleSlideToEdge() {
        float x = mRootView.getX();
        ObjectAnimator anim;
        if (x > (1.0F * ((float) mRootView.getWidth())) / 3.0F) {
            anim = ObjectAnimator.ofFloat(mRootView, "x", new float[]{x, (float) mRootView.getWidth()});
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    finish();
                }
            });
        } else {
            anim = ObjectAnimator.ofFloat(mRootView, "x", new float[]{x, 0.0F});
        }
        anim.setDuration(250);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }
}
