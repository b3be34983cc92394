/*
 * Draws a result badge: a white ring sweeps clockwise from the top while the result icon grows
 * from the center, then the ring fades and a tinted star image pulses. setResult loads the icon
 * and starts a 2 s sweep. Its progress field, 0 to 1, drives both the arc angle and the icon scale
 * in onDraw. When the sweep ends, the caller's listener runs, then a 500 ms fade pushes progress
 * past 1 and lowers the ring alpha, while an endless stars animator pulses the star alpha and
 * keeps requesting redraws. onDraw draws nothing until onLayout has filled arcBounds.
 */
package com.jallavan.memorybooster.cleanmaster.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

public class ResultView extends View {

    private ValueAnimator sweepAnimator;
    /**
     * This also acts as a flag: onDraw draws the stars only while it is non-null.
     */
    private ValueAnimator starsAnimator;
    private AnimatorListenerAdapter endListener;

    private Context context;

    private Paint bitmapPaint;
    private Paint tintPaint;
    private Paint strokePaint;

    private Bitmap resultIcon;
    private Bitmap starsBitmap;

    private int strokeWidth;
    private RectF arcBounds;

    private Rect centerRect;
    private Rect scaledRect;
    private Rect iconSrcRect;
    private Rect starsSrc;
    private Rect starsDst;

    /**
     * Runs 0 to 1 during the sweep and about 1 to 1.32 during the fade; onDraw reads it for both
     * the arc and the icon.
     */
    private float progress;

    public ResultView(Context context) {
        super(context);
        init(context);
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Rect computeIconRect(float progress) {

        // Scales centerRect about its center. For example, a 540 px centerRect at progress 0.5
        // gives a 270 px box on the same center. Half sizes use integer division, so an odd size
        // loses a pixel.
        int fillWidth = (int) (centerRect.width() * progress);
        int fillHeight = (int) (centerRect.height() * progress);

        scaledRect.set(
                centerRect.centerX() - (fillWidth / 2),
                centerRect.centerY() - (fillHeight / 2),
                centerRect.centerX() + (fillWidth / 2),
                centerRect.centerY() + (fillHeight / 2)
        );

        // The same scaledRect is reused on every frame instead of allocating a new one.
        return scaledRect;

    }

    private void startAnimations() {

        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.setDuration(2000);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each update stores the new progress and invalidates, so onDraw redraws the arc
                // and icon.
                progress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // A null starsAnimator hides the stars in onDraw, so they stay off for the whole
                // sweep. A previous result's pulse is cancelled first, and its faded stroke shown again.
                if (starsAnimator != null) starsAnimator.cancel();
                strokePaint.setAlpha(255);
                starsAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The caller's listener runs once the ring is complete, before the fade starts.
                if (endListener != null) endListener.onAnimationEnd(animator);
                startFadeAnimations();
            }
        });

        sweepAnimator.start();

    }

    private void init(Context context) {
        this.context = context;

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 5 dp in pixels; onLayout insets the ring by half this width.
        strokeWidth = CommonUtils.dpToPx(this.context, 5);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the alpha shape of the star image but paints it in one solid color, and the
        // pulse then varies tintPaint's alpha.
        tintPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#F8E71C"), PorterDuff.Mode.SRC_IN));

        starsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stars_reult_bg);
        starsSrc = new Rect(0, 0, starsBitmap.getWidth(), starsBitmap.getHeight());
        starsDst = new Rect();

        arcBounds = new RectF();
        centerRect = new Rect();
        iconSrcRect = new Rect();
        scaledRect = new Rect();

    }

    private void startFadeAnimations() {

        ValueAnimator fadeOut = ValueAnimator.ofInt(255, 0);
        fadeOut.setDuration(500);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int alpha = (int) valueAnimator.getAnimatedValue();
                // Maps alpha 255→0 to progress 1→1+255/800, so alpha 0 gives 1.31875 and the icon
                // grows about 32% past its sweep size as the ring fades. This listener does not
                // invalidate; the stars animator's postInvalidate redraws these frames.
                progress = ((255 - alpha) / 800f) + 1f;
                strokePaint.setAlpha(alpha);
            }
        });

        // Alpha swings from 80 to 255 and back every 500 ms with no repeat limit, so only cancel
        // stops it.
        starsAnimator = ValueAnimator.ofInt(80, 255);
        starsAnimator.setDuration(500);
        starsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        starsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        starsAnimator.setRepeatMode(ValueAnimator.REVERSE);
        starsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int alpha = (int) valueAnimator.getAnimatedValue();
                tintPaint.setAlpha(alpha);
                postInvalidate();
            }
        });

        starsAnimator.start();
        fadeOut.start();

    }

    public void setResult(ResultType result, AnimatorListenerAdapter adapter) {
        this.endListener = adapter;
        resultIcon = BitmapFactory.decodeResource(getResources(), result.resultIcon);
        // The source rect covers the whole decoded icon, so drawBitmap scales all of it into
        // computeIconRect's box.
        iconSrcRect = new Rect(0, 0, resultIcon.getWidth(), resultIcon.getHeight());
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sweepAnimator != null)
            sweepAnimator.cancel();

        // Cancelling a running sweep above fires its end listener, which starts a new
        // starsAnimator; this field then refers to that new one, which is cancelled here.
        if (starsAnimator != null)
            starsAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (resultIcon != null && !arcBounds.isEmpty()) {
            // The arc starts at -90, the top, and sweeps progress*360 degrees clockwise, so any
            // progress of 1 or more draws the full ring.
            canvas.drawArc(arcBounds, -90, progress * 360, false, strokePaint);
            canvas.drawBitmap(resultIcon, iconSrcRect, computeIconRect(progress), bitmapPaint);
            if (starsAnimator != null) canvas.drawBitmap(starsBitmap, starsSrc, starsDst, tintPaint);
        }


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rects are recomputed only when the bounds change, and they are mutated in place so
        // onDraw sees the new sizes.
        if (changed) {

            int width = right - left;
            int height = bottom - top;

            int centerX = width / 2;
            int centerY = height / 2;

            // The square side is the smaller of width and height, so the ring and stars fit inside
            // the view.
            if (width > height) width = height;

            // The bounds are inset by half the stroke so the stroked ring stays inside the square;
            // a 15 px stroke, for example, insets by 7 px.
            arcBounds.set((centerX - (width / 2)) + (strokeWidth / 2),
                    (centerY - (width / 2)) + (strokeWidth / 2),
                    (centerX + (width / 2)) - (strokeWidth / 2),
                    (centerY + (width / 2)) - (strokeWidth / 2));

            // centerRect is half the square's side, so the full-size icon fills the middle half of
            // the ring; a side of 1080 gives a 540 px box.
            int centerRectSize = width / 4;

            centerRect.set(centerX - centerRectSize, centerY - centerRectSize, centerX + centerRectSize, centerY + centerRectSize);

            starsDst.set((centerX - (width / 2)), (centerY - (width / 2)), (centerX + (width / 2)), (centerY + (width / 2)));

        }
    }
}
