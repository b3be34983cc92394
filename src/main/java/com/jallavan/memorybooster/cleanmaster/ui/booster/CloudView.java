/*
 * Draws a stream of filled circles, each launched from below the bottom centre toward one of nine
 * target slots spread over the lower part of the view. start posts a spawner that adds a new ball
 * animator every 40 ms while running; each animator's updates invalidate the view, and onDraw
 * paints every animator's current Point and drops finished ones. Slots are visited in the fixed
 * ballOrder, with a straight rise and fall when the target's x matches the launch point and a
 * parabola otherwise. pause stops spawning, and stop also detaches listeners and drops every
 * animator.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

import java.util.ArrayList;

public class CloudView extends View {

    private Paint paint;
    private ArrayList<ValueAnimator> animators;

    private int nextIndex = 0;
    /**
     * The order in which the nine slots, 0 to 8, are visited; each slot appears once and the cycle
     * repeats.
     */
    private static final int[] ballOrder = {3,5,2,6,1,7,0,8,4};

    private int ballColor = Color.parseColor("#fafafa");
    /**
     * Field initializers run after the View constructor, so getContext() already returns the
     * context here.
     */
    private int ballRadius = CommonUtils.dpToPx(getContext(), 50.0F);

    private boolean running = false;

    public CloudView(Context context) {
        super(context);
        initPaint();
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * A target with the same x as the launch point gets a straight rise and fall; otherwise x
     * animates horizontalDistance from the launch point toward the target's side while y follows
     * the parabola whose top is the target, so ParabolaEvaluator is never given equal points.
     */
    private ValueAnimator createAnimator(Point start, Point end, int horizontalDistance) {
        ValueAnimator valueAnimator;
        LinearInterpolator interpolator;
        if (start.x == end.x) {
            valueAnimator = ValueAnimator.ofObject(new PeakEvaluator(), start, end);
            interpolator = new LinearInterpolator();
        } else {
            int direction = start.x < end.x ? 1 : -1;
            valueAnimator = ValueAnimator.ofObject(new ParabolaEvaluator(end, start), start.x,  start.x + direction * horizontalDistance);
            interpolator = new LinearInterpolator();
        }
        valueAnimator.setInterpolator(interpolator);
        // Each ball lives 1700 ms; with a new one every 40 ms, about 43 are in flight at once.
        valueAnimator.setDuration(1700);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Width 800, height 600 and a 150 px radius give slot 0 at (150, 600), slot 4 at (400, 500)
     * and slot 8 at (650, 600); each step away from the middle slot sits a sixth of the radius, 25
     * px, lower.
     */
    private Point pointAt(int index){
        int winWidth = getWidth();
        int w = (winWidth / 4 * 5);
        int start = 0 - (winWidth / 8);
        int x = start + ((w * index) / 8);
        int y = (getHeight()/6) * 5 + (Math.abs(index - 4) * (ballRadius / 6));
        // x is pulled halfway towards the middle of the spread
        return new Point((start + (w / 2 + x)) / 2, y);
    }

    private void drawBall(Canvas canvas, float x, float y, float radius, Paint paint){
        canvas.drawCircle(x, y, radius, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ballColor);
        paint.setAntiAlias(true);
        animators = new ArrayList<>();
    }

    public class PeakEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;

            int x = start.x;
            int y;
            // y reaches end.y at the halfway point and returns to start.y at the end, so the ball
            // rises to the target and drops back.
            if (fraction < 0.5) {
                y = (int) (start.y + 2 * fraction * (end.y - start.y));
            } else {
                y = (int) (start.y + 2 * (1 - fraction) * (end.y - start.y));
            }
            return new Point(x, y);
        }

    }


    /**
     * 计算下坠运动轨迹（抛物线落体运动）
     * 水平方向是平均运动（也可以使用其他适配函数），垂直方向是自由落体运动
     * y = a(x - h)^2 + k // a: 开口大小(负数则开口向下); h: 偏移量; k: 最小值
     */
    public class ParabolaEvaluator implements TypeEvaluator {
        private float a;
        private int k;
        private int h;

        /**
         * a is fitted so the curve passes through the start point: with launch (400, 900) and top
         * (150, 600), a = 300 / 62500 = 0.0048.
         */
        public ParabolaEvaluator(Point topPoint, Point startPoint) {
            if (topPoint.equals(startPoint)) {
                throw new IllegalStateException("topPoint can't not equal with startPoint");
            }
            a = ((startPoint.y - topPoint.y) * 1.0f) / ((startPoint.x - topPoint.x) * (startPoint.x - topPoint.x));
            k = topPoint.y;
            h = topPoint.x;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            int start = (int) startValue;
            int end = (int) endValue;

            // Continuing that example, x runs from 400 to -250, and at x = -250 y is 0.0048 *
            // 160000 + 600 = 1368, below the view.
            int x = (int) (start + fraction * (end - start));
            int y = (int) (a * (x - h) * (x - h) + k);

            return new Point(x, y);
        }
    }

    private Runnable spawner = new Runnable() {
        @Override
        public void run() {
            // While the view has no width yet no ball is made, but the runnable keeps re-posting
            // itself as long as running is set.
            if (getWidth() != 0){
                animators.add(getBigBallAnim());
                if (!running) return;
            }else{
                if (!running) return;
            }
            postDelayed(this, 40);
        }
    };

    private ValueAnimator getBigBallAnim(){
        Point startPoint = new Point(getWidth() / 2, getHeight() + ballRadius * 2);
        // Wraps back to the first slot after all nine have been used.
        if(nextIndex == ballOrder.length)
            nextIndex = 0;
        Point ballPoint = pointAt(ballOrder[nextIndex]);
        nextIndex++;
        // The horizontal run is twice the gap to the target plus one radius, so the ball passes
        // the top of its arc and falls back down beyond it.
        ValueAnimator anim = createAnimator(startPoint, ballPoint, Math.abs(startPoint.x - ballPoint.x) * 2 + ballRadius);
        anim.start();
        return anim;
    }

    public void start(){
        running = true;
        this.postDelayed(spawner, 40);
    }

    /**
     * Listeners are removed so running animators stop invalidating the view, and the list is
     * cleared so onDraw returns early the next time it runs.
     */
    public void stop(){
        removeCallbacks(spawner);
        running = false;
        //stop animation
        if (animators != null && !animators.isEmpty()){
            for (Animator animator : animators){
                animator.removeAllListeners();
            }
            animators.clear();
        }
    }

    /**
     * Unlike stop, balls already in flight keep moving and are dropped by onDraw as they finish.
     */
    public void pause(){
        removeCallbacks(spawner);
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animators == null || animators.isEmpty()) return;
        for (int i = 0; i < animators.size(); i++){
            ValueAnimator anim = animators.get(i);
            // Finished animators are removed, but their last value is still drawn in this frame.
            // The index steps back with the removal, so the next ball is still drawn in this pass.
            if (!anim.isRunning()){
                animators.remove(i--);
            }
            Point point = (Point) anim.getAnimatedValue();
            drawBall(canvas, point.x, point.y, ballRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When neither dimension is AT_MOST, the size set by super.onMeasure stands; a
        // wrap_content side gets 100 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //Both Wrap_Content
            setMeasuredDimension(100, 100);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Width Wrap_Content
            setMeasuredDimension(100, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Height Wrap_Content
            setMeasuredDimension(widthSize, 100);
        }
    }
}
