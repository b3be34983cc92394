/*
 * Runs a JunkCleaner while a vacuum animation plays, updating the freed-size and status text for
 * each cleaned item. When cleaning ends, the activity only stores the total and registers as the
 * vacuum view's listener. The view's onFinished then shows an interstitial. When that ad callback
 * fires, the activity opens the junk-cleaner result screen with the formatted total and closes.
 * The interstitial is requested in initViews, before cleaning starts.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.clean.JunkCleaner;
import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.ui.junk.VacuumCleanerView;

public class JunkCleaningActivity extends BaseActivity
        implements JunkCleaner.CleanListener, VacuumCleanerView.Listener {

    private JunkCleaner junkCleaner;
    private long totalSize;
    @BindView(R.id.vacuum_cleaner_view)
    VacuumCleanerView mCleanerView;
    @BindView(R.id.float_title_number)
    TextView mFreeSize;
    @BindView(R.id.float_title_unit)
    TextView mFreeUnit;
    @BindView(R.id.clean_current_status)
    TextView mStatus;

    public static void start(Context context) {
        Intent starter = new Intent(context, JunkCleaningActivity.class);
        context.startActivity(starter);
    }

    private void showResultAndFinish() {
        // totalSize is the value stored by onCleanFinished; it is still zero if that method never
        // ran.
        ResultCommonActivity.start(this, ResultType.JUNK_CLEANER, Formatter.formatShortFileSize(this, totalSize));
        finish();
    }

    /**
     * The result is not shown here. Setting the listener makes the vacuum view report
     * onFinished, which then shows the ad and the result.
     */
    @Override
    public void onCleanFinished(long totalSize) {
        this.totalSize = totalSize;
        mCleanerView.setListener(this);
    }

    @Override
    public void onItemCleaned(String appName, Drawable icon, long size) {
        // Each item adds its icon as a particle. The labels show this item's size, split into
        // number and unit, not a running total.
        mCleanerView.addParticle(icon);
        String[] sizeParts = CommonUtils.formatSizeParts(size);
        mFreeSize.setText(sizeParts[0]);
        mFreeUnit.setText(sizeParts[1]);
        mStatus.setText(appName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_cleaning;
    }

    @Override
    public void initViews() {
        AdManager.getInstance().loadInterstitial(this);
        junkCleaner = new JunkCleaner(this);
        junkCleaner.start();
    }

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.safe_bg_1);
    }

    @Override
    public void onFinished() {
        AdManager.getInstance().showInterstitial(new AdManager.AdCallback() {
            @Override
            public void onFinished() {
                showResultAndFinish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cleaner if the activity is destroyed mid-run; junkCleaner is created in
        // initViews.
        junkCleaner.stop();
    }
}
