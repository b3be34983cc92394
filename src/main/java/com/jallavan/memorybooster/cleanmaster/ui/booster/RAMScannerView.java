/*
 * Runs a scan effect in which a scan line image sweeps up and down over the lower view while the
 * cropped image above it is resized to follow the line. startScanAnimation posts its setup to the
 * scan line, then builds an endlessly reversing animator that drives both the line's translation
 * and the upper view's height. stopScanAnimation clears the shared scanning flag and cancels that
 * animator. initViews must have found the three children first, which each constructor does.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * RAM 一键优化 扫描效果
 *
 */

public class RAMScannerView extends FrameLayout {

    private CropImageView aboveView;//上部的裁剪View;
    private View belowView;//下部View;它只充当位移显示位置的作用
    private ImageView scanLine;//扫描线图片

    private ValueAnimator animator;
    private boolean scanning;

    public RAMScannerView(Context context) {
        super(context);
        initViews(context);
    }

    public RAMScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RAMScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 开始执行动画
     */
    public void startScanAnimation() {

        scanning = true;
        // Posted so scanLine and belowView are laid out first; before layout their heights read as
        // 0. A stop before the post runs leaves the animator unmade.
        scanLine.post(new Runnable() {
            @Override
            public void run() {
                if (!scanning) return;
                final int scanLineHeight = scanLine.getHeight();
                // Pushes the line down by its own height until the first frame moves it.
                scanLine.setTranslationY(scanLineHeight);

                // Values run from minus one and a half line heights to the lower view's height
                // plus half a line. The line is moved by the negated value, so it rises as the
                // value grows: a 20 px line over a 300 px lower view gives values -30 to 310 and
                // translations 30 to -310.
                animator = ValueAnimator.ofFloat(
                        -(scanLineHeight * 1.5f),
                        (belowView.getHeight() + scanLineHeight * 0.5f));

                animator.setDuration(1500L);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        scanLine.setTranslationY(-value);

                        // The upper view is resized only while value plus line height lies between
                        // 0 and the lower view's height. In the example that is values -20 to 280,
                        // giving heights 0 to 300; outside that band the view keeps its last
                        // height.
                        if (value + scanLineHeight >= 0
                                &&
                                value + scanLineHeight <= belowView.getHeight()) {
                            LayoutParams params = (LayoutParams) aboveView.getLayoutParams();
                            params.height = (int) value + scanLineHeight;
                            aboveView.setLayoutParams(params);
                        }
                    }
                });

                // Each 1500 ms pass runs back the other way, so the line sweeps up and down until
                // it is cancelled.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();
            }
        });
    }

    public void initViews(Context context) {
        // With this view as root, the layout is attached to it, so rootView is this view and the
        // lookups search its new children.
        View rootView = View.inflate(context, R.layout.ram_scanner_layout, this);
        aboveView = rootView.findViewById(R.id.ram_scan_above_view);
        belowView = rootView.findViewById(R.id.ram_scan_below_view);
        scanLine = rootView.findViewById(R.id.ram_scan_line);
    }

    /**
     * 停止动画
     */
    public void stopScanAnimation(){
        scanning = false;

        // Only an animator that the posted runnable has already created can be cancelled here; a
        // runnable still waiting sees scanning cleared and makes none.
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }

    }
}
