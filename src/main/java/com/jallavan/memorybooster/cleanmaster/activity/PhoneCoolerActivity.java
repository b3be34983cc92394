/*
 * Runs the phone cooling screen. initViews preloads an interstitial, starts the scan animation and
 * a ProcessKiller that reports back through the ScanListener callbacks. Each onProcessScanned call
 * updates the counter text and the current process name, and animates the scan view's progress.
 * onScanFinished records the time and shows the interstitial; when the ad callback finishes, it
 * opens the result screen with a random temperature drop and closes this activity. onDestroy stops
 * the ProcessKiller.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.booster.ProcessKiller;
import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.cpucooler.CoolDownScanView;

import java.util.Random;

public class PhoneCoolerActivity extends BaseActivity implements ProcessKiller.ScanListener {

    @BindView(R.id.cooler_loading_progress)
    TextView mScanProgressView;

    @BindView(R.id.cooler_name_current_loading_progress)
    TextView mNameScanView;

    @BindView(R.id.cooler_scan_view)
    CoolDownScanView mScanView;

    /**
     * Created and started in initViews with this activity as the listener for progress and
     * completion, and stopped in onDestroy.
     */
    private ProcessKiller processKiller;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cool_down;
    }

    @Override
    public void initViews() {
        // The interstitial is loaded at start so it has the scan's duration to become ready before
        // onScanFinished shows it.
        AdManager.getInstance().loadInterstitial(this);
        mScanView.startAnimation();
        processKiller = new ProcessKiller(this);
        processKiller.start();
    }

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.safe_bg_1);
    }

    @Override
    public void onScanFinished() {
        // Remember when the cooler last ran
        PrefsStore.INSTANCE.putLong("last_time_phone_cooler", System.currentTimeMillis());

        // Show the interstitial ad, then the result screen
        AdManager.getInstance().showInterstitial(new AdManager.AdCallback() {
            @Override
            public void onFinished() {
                showCoolResult();
            }
        });
    }

    private void showCoolResult() {
        Random random = new Random();
        // nextInt(4) yields 0 to 3, so the drop shown is 2 to 5 degrees; for example, a draw of 1
        // gives "-3" followed by a space and the Celsius sign.
        int degree = random.nextInt(4) + 2;
        ResultCommonActivity.start(this, ResultType.PHONE_COOLER, "-" + degree + " \u2103");
        // Finishing here means Back on the result screen does not return to the completed scan.
        finish();
    }

    @Override
    public void onProcessScanned(String processName, int currentPosition, int numberProcess) {
        updateProgress(currentPosition, numberProcess);
        // The format receives the position and the total as its two arguments, for example 3 and
        // 12.
        mScanProgressView.setText(String.format(getResources().getString(R.string.phone_cooler_scan_format), currentPosition, numberProcess));
        mNameScanView.setText(processName);

    }

    /**
     * Kept across calls so each new step can cancel the previous animator; otherwise two animators
     * would both call setProgress and the bar could jump backwards.
     */
    private ValueAnimator progressAnimator;
    private void updateProgress(int currentPosition, int numberProcess) {
        // Fraction of processes scanned, e.g. 3 of 12 gives 0.25.
        float progress = (float) currentPosition / numberProcess;
        // A numberProcess of 0 turns the float division above into NaN or infinity rather than
        // throwing an exception.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Starting from the view's current progress rather than the last target keeps the motion
        // continuous when a new step interrupts the running 150 ms animation.
        progressAnimator = ValueAnimator.ofFloat(mScanView.getProgress(), progress);
        progressAnimator.setDuration(150);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScanView.setProgress((float) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, PhoneCoolerActivity.class));
    }

    @OnClick
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        processKiller.stop();
    }

}
