/*
 * Plays the RAM boost screen. After a 100 ms delay, the rocket view slides up into place. When
 * that slide ends, the clouds start and the presenter is asked to kill the apps held in
 * AppListHolder. Of the RamBoostView callbacks this activity receives, only onMemoryFreed reacts:
 * it pauses the clouds and flies the rocket up out of the window. The presenter must exist before
 * the slide ends, because the slide's end listener calls kill on it.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.boost.AppListHolder;
import com.jallavan.memorybooster.cleanmaster.boost2.RamBoostPresenter;
import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;
import com.jallavan.memorybooster.cleanmaster.ui.booster.CloudView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RocketBigView;

public class RAMBoosterKillDownActivity extends BaseActivity implements RamBoostPresenter.RamBoostView {

    private RamBoostPresenter presenter;
    @BindView(R.id.cloud_view)
    CloudView mCloudView;
    @BindView(R.id.rocket_big_layout)
    RocketBigView mRocketBigView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ram_booster_kill_down;
    }

    @Override
    public void initViews() {
        // Created before the delayed slide is posted, so kill in the slide's end listener always
        // finds it set.
        presenter = new RamBoostPresenter(this);
        // Posted on the rocket view's queue, so slideRocketIn runs 100 ms after initViews returns.
        mRocketBigView.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideRocketIn();
            }
        }, 100L);
    }

    // Slides the rocket in from below, then starts boosting the held app list.
    private void slideRocketIn() {
        // X stays fixed while Y runs from 1.0 to 0.0 of the view's own height, so a 400 px tall
        // rocket starts 400 px below its laid-out place.
        Animation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(250L);
        slideIn.setInterpolator(new LinearInterpolator());
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The rocket is shown only once the slide begins.
                mRocketBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCloudView.start();
                // Boosting starts only after the slide ends, so the rocket is already in place
                // when the presenter begins killing apps.
                presenter.kill(AppListHolder.getInstance().getItems());
            }
        });
        mRocketBigView.startAnimation(slideIn);
    }

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(R.color.safe_bg_1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter is stopped before the clouds are stopped; both are created or started before
        // this, so neither is null here.
        presenter.stop();
        mCloudView.stop();
    }

    @Override
    public void onMemoryFreed(long freedMemory) {
        int[] rocketPos = new int[2];
        mCloudView.pause();
        // aimPos is the rocket's window top plus its height. With a top of 900 px and a height of
        // 400 px it is 1300, and moving up by 1300 puts the rocket's bottom edge at the window
        // top.
        mRocketBigView.getLocationInWindow(rocketPos);
        int aimPos = rocketPos[1] + mRocketBigView.getHeight();
        ValueAnimator rocketUpAnimator = ValueAnimator.ofInt(0, aimPos);
        rocketUpAnimator.setDuration(600L);
        rocketUpAnimator.setInterpolator(new LinearInterpolator());
        rocketUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // A negative translation moves the rocket up.
                mRocketBigView.setTranslationY(-value);
            }
        });
        rocketUpAnimator.start();
    }

    /**
     * Left empty, so per-app kill reports cause no change on screen.
     */
    @Override
    public void onAppKilled(AppInfo appInfo, long memory) {

    }

    /**
     * Left empty, so nothing happens when killing begins.
     */
    @Override
    public void onKillStarted() {

    }

}
