/*
 * Shows a rocket picture whose smoke image pulses while the view is attached to a window. Every
 * constructor inflates the layout and binds both image fields. Attaching starts an endless scale
 * animation on the smoke image, and detaching clears it.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * 火箭加速 展示页面;
 *
 */


public class RocketBigView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initViews, so every constructor binds them.
     */
    @BindView(R.id.rocket_big_img)
    ImageView mRocketImg;

    @BindView(R.id.rocket_smoke_big_img)
    ImageView mSmokeRocket;

    public RocketBigView(Context context){
        super(context);
        initViews(context);
    }


    public RocketBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RocketBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RocketBigView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void startSmokeAnimation(){
        // Posted so the smoke image has been laid out and getWidth returns its real width for the
        // pivot.
        mSmokeRocket.post(new Runnable() {
            @Override
            public void run() {
                // Scales only vertically, from 60% to full height, with the pivot in pixels at the
                // top edge's centre. The smoke therefore grows downward from the top and shrinks
                // back, each half taking 500 ms.
                Animation animation = new ScaleAnimation(1f,1f,0.6f,1f,
                        mSmokeRocket.getWidth()/2,0);
                animation.setDuration(500);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);

                mSmokeRocket.startAnimation(animation);
            }
        });
    }


    private void initViews(Context context){

        inflate(context, R.layout.rocket_booster_layout,this);
        // Binding must follow the inflate, because the lookups search the children it just added.
        ButterKnife.bind(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSmokeAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pulse; the next attach posts a fresh animation.
        mSmokeRocket.clearAnimation();
    }


    @Override
    protected void onFinishInflate() {
        // Runs when this view is inflated from XML; its children were already bound in initViews.
        super.onFinishInflate();
    }
}
