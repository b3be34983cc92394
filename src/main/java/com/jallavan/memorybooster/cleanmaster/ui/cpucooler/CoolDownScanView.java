/*
 * Draws a circular CPU cooling scan: a filled disc, a ring, a progress arc ending in a dot, and a
 * horizontal scan line that travels up and down inside the circle. Above the line the CPU board
 * image shows and below it the thermometer, with a gradient ray and a bright strip of circuit
 * board trailing the line over a faint copy of the whole board. onSizeChanged must size the
 * geometry before the first draw. After that, startAnimation's animator moves the line through
 * updateScanLine and redraws, while setProgress moves the arc and dot. One Paint is shared by the
 * drawing steps, so their order matters.
 */
package com.jallavan.memorybooster.cleanmaster.ui.cpucooler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

/**
 * CPU降温 扫描效果View
 *
 */


public class CoolDownScanView extends View {

    /**
     * Kept for the dp conversions in computeLayout.
     */
    private Context context;

    private Paint paint;
    private int centerBackgroundColor;//中间背景色
    private int centerLineColor;//中间边线颜色
    private int scanCircleColor;//扫描线颜色
    private float strokeWidth;//画笔宽度
    private int dotRadius;//点的半径
    private float diameter;//外圈直径
    private float radius;//半径

    private float centerX;
    private float centerY;
    /**
     * Degrees of the progress arc, 0 to 360 for progress 0 to 1; only setProgress changes it.
     */
    private float progressAngle;
    private float progressDotX;
    private float progressDotY;
    private float halfStrokeWidth;

    private RectF circleRect;
    private float circleLeft;
    private float circleTop;
    private float circleRight;
    private float circleBottom;


    private Paint rayPaint;

    private RectF fullRect;
    private float scanRayHeight;//扫描线高度
    private Bitmap circuitBoardBitmap;
    private Bitmap cpuBoardBitmap;
    private float circuitHeight;//电路板的高度;
    private float boardHeight;//主板的高度
    private float boardLeft;
    private float boardTop;
    private float boardRight;
    private float boardBottom;
    private PorterDuffXfermode srcInMode;
    private Matrix gradientMatrix = new Matrix();
    private LinearGradient scanGradient;
    private float scanAngle;
    private float lineWidth;
    /**
     * Scan line endpoints written by updateScanLine; lineY1 is the line's height and steers every
     * scan layer.
     */
    private float lineX1;
    private float lineY1;
    private float lineX2;
    private float lineY2;
    private RectF boardRect;
    private Rect srcRect;
    private RectF dstRect;
    private Bitmap thermometerBitmap;
    private ValueAnimator animator;
    private float fraction;


    public CoolDownScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public CoolDownScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * Each call cancels the previous animator and makes a new one. REVERSE plays the scan phases
     * backwards on alternate passes.
     */
    public void startAnimation(){
        if (animator != null){
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0,1.0f);
        animator.setDuration(3500L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Recomputes the line from the new value, then schedules onDraw to show it.
                fraction = (float) animator.getAnimatedValue();
                updateScanLine(fraction);
                postInvalidate();
            }
        });

        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scan runs only while attached: a started scan stopped by a detach resumes here.
        if (animator != null && !animator.isStarted()){
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null){
            animator.cancel();
        }
    }

    /**
     * Maps fraction to an angle from 0 to 360 and moves the line as a chord of the circle, whose
     * half length is the sine and whose offset from the centre is the cosine of a path angle. From
     * 0 to 60 it rises from bottom to top, and from 75 to 165 it falls back. From 195 to 300 it
     * rises to about 0.71 radius below the centre, and from 300 to 355 it climbs on to the top.
     * Between phases no branch matches, so the line holds its place.
     */
    private void updateScanLine(float fraction){

        scanAngle =  fraction * 360;
        // The animation never changes progressAngle, so this only follows changes of size or
        // progress.
        updateDotPosition();

        if (scanAngle >= 0 && scanAngle <= 60){
            // With radius 100 and centre y 106, scanAngle 30 gives a path angle of 90. The line
            // then lies at y 106 and spans the full diameter, less half a stroke at each end so it
            // stays inside the ring.
            float pathAngle = 180 * (scanAngle/60);
            double radians = Math.toRadians(pathAngle);
            float lineX = (float) Math.sin(radians)*radius;
            float lineY = (float) Math.cos(radians)*radius;
            lineX1 = centerX-lineX+halfStrokeWidth;
            lineY1 = centerY+lineY;
            lineX2 = centerX+lineX-halfStrokeWidth;
            lineY2 = centerY+lineY;
        }

        if (scanAngle >= 75 && scanAngle <= 165){
            float pathAngle = 180 * ((scanAngle-75)/90);
            double radians = Math.toRadians(pathAngle);
            float lineX = (float) Math.sin(radians)*radius;
            float lineY = (float) Math.cos(radians)*radius;
            lineX1 = centerX-lineX+halfStrokeWidth;
            lineY1 = centerY-lineY;
            lineX2 = centerX+lineX-halfStrokeWidth;
            lineY2 = centerY-lineY;
        }

        if (scanAngle >= 195 && scanAngle <= 300){
            float pathAngle = 45 * ((scanAngle-195)/105);
            double radians =  Math.toRadians(pathAngle);
            float lineX = (float) Math.sin(radians)*radius;
            float lineY = (float) Math.cos(radians)*radius;
            lineX1 = centerX-lineX+halfStrokeWidth;
            lineY1 = centerY+lineY;
            lineX2 = centerX+lineX-halfStrokeWidth;
            lineY2 = centerY+lineY;
        }

        if (scanAngle > 300 && scanAngle <= 355){
            float pathAngle = 45 + 135 * ((scanAngle-300)/55);
            double radians =  Math.toRadians(pathAngle);
            float lineX = (float) Math.sin(radians)*radius;
            float lineY = (float) Math.cos(radians)*radius;
            lineX1 = centerX-lineX+halfStrokeWidth;
            lineY1 = centerY+lineY;
            lineX2 = centerX+lineX-halfStrokeWidth;
            lineY2 = centerY+lineY;
        }

    }


    /**
     * 计算尺寸
     */
    private void computeLayout(int w,int h){
        // The radius comes from the height alone: half of it, less 6 dp. With h 212 and 6 dp at 6
        // px, the radius is 100, the diameter 200, the circuit strip 33.3, the ray 22.2 and the
        // board side about 96.1.
        centerX = w/2f;
        centerY = h/2f;
        radius = centerY- CommonUtils.dpToPxRounded(context,6);
        diameter = 2*radius;
        circleLeft = centerX-radius;
        circleTop = centerY-radius;
        circleRight = centerX+radius;
        circleBottom = centerY+radius;
        circuitHeight = radius/3f;//电路板的高度
        scanRayHeight = circuitHeight/1.5f;
        boardHeight = radius*0.48039216f*2;//计算出主板的高度
        boardLeft = centerX-boardHeight/2;
        boardTop = centerY-boardHeight/2;
        boardRight = centerX+boardHeight/2;
        boardBottom = centerY+boardHeight/2;
        dotRadius = CommonUtils.dpToPxRounded(context,6);
        strokeWidth = CommonUtils.dpToPxRounded(context,6);
        lineWidth = CommonUtils.dpToPxRounded(context,1);
        halfStrokeWidth=strokeWidth/2;

        fullRect.set(circleLeft,circleTop,circleRight,circleBottom);
        circleRect.set(circleLeft,circleTop,circleRight,circleBottom);
        boardRect.set(boardLeft,boardTop,boardRight,boardBottom);

        // The gradient spans one ray height starting at y equal to the diameter; getScanRay shifts
        // it so it starts where the ray is drawn.
        scanGradient  = new LinearGradient(0,diameter,0,scanRayHeight+diameter,
                scanCircleColor,getResources().getColor(R.color.cpu_scan_ray_translate_white),
                Shader.TileMode.MIRROR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w,h);
        // Puts the line at the bottom of the circle with almost no length before any animation
        // frame, and refreshes the dot for the new size.
        updateScanLine(0.00001f);
    }



    private void initResources(Context context){

        this.context = context;

        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        boardRect = new RectF();
        srcRect = new Rect();
        dstRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);

        centerBackgroundColor= getResources().getColor(R.color.cool_down_center_background_color);
        centerLineColor=getResources().getColor(R.color.cool_down_center_line_color);
        scanCircleColor=getResources().getColor(R.color.cool_down_scan_circle_color);

        rayPaint = new Paint();
        rayPaint.setAntiAlias(true);
        rayPaint.setColor(Color.WHITE);

        setLayerType(LAYER_TYPE_HARDWARE,null);

        fullRect = new RectF(0, 0, 0,0);
        circleRect = new RectF(0, 0, 0, 0);
        boardRect = new RectF(0, 0, 0, 0);
        scanGradient  = new LinearGradient(0,0,0,0,
                scanCircleColor,Color.TRANSPARENT,Shader.TileMode.MIRROR);
    }

    /**
     * 画中间的圆
     * @param canvas
     */
    private void drawCenterBackground(Canvas canvas){
        // Relies on the shared paint being in FILL style, which is the default on the first frame
        // and what drawProgressArc leaves afterwards.
        paint.setColor(centerBackgroundColor);
        canvas.drawCircle(centerX,centerY,radius,paint);
    }

    /**
     * 获取点的位置
     */
    private void updateDotPosition() {
        // Measured clockwise from twelve o'clock: progress 0.25 gives 90 degrees, which puts the
        // dot at centre x plus radius, at centre y.
        double angle = Math.toRadians(progressAngle); // 转换为弧度
        progressDotX = (float) (centerX + Math.sin(angle) * radius);
        progressDotY = (float) (centerY - Math.cos(angle) * radius);

    }

    /**
     * 画圆
     */
    private void drawBackgroundArc(Canvas canvas){

        // Leaves the paint in STROKE style with round caps, which the progress arc drawn next
        // relies on.
        paint.setColor(centerLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth/2f);

        canvas.drawArc(circleRect,0,360,false,paint);

    }

    /**
     * 画圆的另一部分
     * @param canvas
     */
    private void drawProgressArc(Canvas canvas){

        paint.setColor(scanCircleColor);
        paint.setStrokeWidth(strokeWidth);

        canvas.save();
        // Rotating by -90 starts the arc at the top, so it sweeps clockwise to the dot.
        canvas.rotate(-90, centerX, centerY);
        canvas.drawArc(circleRect, 0, progressAngle, false, paint);
        canvas.restore();

        // Switching to FILL for the dot also carries into the next frame's centre disc.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(progressDotX, progressDotY, dotRadius, paint);

    }

    /**
     * 画扫描图形
     * @param canvas
     */
    private void drawScanLayers(Canvas canvas){
        // Sets the stacking: the ray first, the boards over it, and the circuit board on top.
        drawScanRay(canvas);
        drawBoards(canvas);
        drawCircuitBoard(canvas);
    }

    private void drawScanRay(Canvas canvas){

        // The line uses the scan colour that drawProgressArc left on the paint. It is skipped
        // within half a stroke of the bottom, where the chord is nearly a point.
        paint.setStrokeWidth(lineWidth);
        if (Math.abs(lineY1-circleBottom) > halfStrokeWidth){
            canvas.drawLine(lineX1,lineY1,lineX2,lineY2,paint);
        }

        float scanTop = lineY1 - lineWidth;
        float scanBottom = lineY1 + strokeWidth + lineWidth;

        // top is the line's distance below the circle's top, and so also its row in the
        // diameter-sized ray bitmap.
        float top = lineY1 - circleTop;
        float bottom = lineY1 + scanRayHeight;
        if (bottom > circleBottom){
            bottom = circleBottom;
        }

        if (scanTop > circleTop &&
                scanBottom < circleBottom){

            srcRect.set(0,(int) (lineWidth+top),(int) diameter,
                    (int) (top+scanRayHeight-lineWidth));
            dstRect.set(circleLeft,lineY1,circleRight,bottom);
            canvas.drawBitmap(getScanRay(),srcRect,dstRect,null);

        }

    }
    private void drawBoards(Canvas canvas){

        Bitmap cpuBoardBitmap = getCpuBoard();
        Bitmap thermometerBitmap = getThermometer();

        if (cpuBoardBitmap == null || thermometerBitmap == null){
            return;
        }

        // Board rows above the line show the CPU board and rows below it the thermometer. Once the
        // line is below the board only the CPU board is drawn; while it is above the board only
        // the thermometer is drawn.
        if ((lineY1) >= boardBottom){
            canvas.drawBitmap(cpuBoardBitmap,null,boardRect,null);
        }else if ((lineY1) < boardBottom && lineY1 > boardTop){

            // The split row is the line's share of the board height, applied to the bitmap: with
            // the board from 58 to 154.1 and the line at 106, it falls at half the rows.
            int src = (int) (((lineY1-boardTop)/boardHeight)*cpuBoardBitmap.getHeight());

            srcRect.set(0,0,cpuBoardBitmap.getWidth(),src);
            dstRect.set(boardLeft,boardTop,boardRight,lineY1);
            canvas.drawBitmap(cpuBoardBitmap,srcRect,dstRect,null);

            srcRect.set(0,src,cpuBoardBitmap.getWidth(),cpuBoardBitmap.getHeight());
            dstRect.set(boardLeft,lineY1,boardRight,boardBottom);
            canvas.drawBitmap(thermometerBitmap,srcRect,dstRect,null);

        }else {
            canvas.drawBitmap(thermometerBitmap,null,boardRect,null);
        }

    }

    private void drawCircuitBoard(Canvas canvas){

        Bitmap circuitBoardBitmap = getCircuitBoard();

        if (circuitBoardBitmap != null){
            int src = (int) (((lineY1-circleTop)/diameter)*circuitBoardBitmap.getHeight());
            int h = (int) ((circuitHeight/diameter)*circuitBoardBitmap.getHeight());
            float scanTop = lineY1;
            float scanBottom = lineY1;
            // The strip gets height only once the line is more than a stroke below the top, and it
            // is clipped at the circle's bottom. Nearer the top, scanBottom stays at lineY1, so
            // the destination is empty.
            if (scanTop > circleTop + strokeWidth){
                if (scanBottom + circuitHeight > circleBottom){
                    scanBottom = circleBottom;
                }else{
                    scanBottom = lineY1 + circuitHeight;
                }
            }

            srcRect.set(0,src,circuitBoardBitmap.getWidth(),src+h);
            dstRect.set(circleLeft,lineY1,circleRight,scanBottom);

            // An alpha of 255/5, which is 51, draws the full board faintly; the strip then draws
            // at full opacity with no paint. The next frame's first setColor replaces this colour.
            paint.setARGB(255/5, 255, 255, 255);
            canvas.drawBitmap(circuitBoardBitmap, null, fullRect, paint);
            canvas.drawBitmap(circuitBoardBitmap,srcRect,dstRect,null);

        }

    }

    /**
     * 获取电路主板
     * @return
     */
    private Bitmap getCircuitBoard(){
        if (circuitBoardBitmap == null){
            circuitBoardBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_cool_down_circuit_board);
        }
        return circuitBoardBitmap;
    }

    /**
     * 获取CPU主板
     * @return
     */
    private Bitmap getCpuBoard(){
        if (cpuBoardBitmap == null){
            cpuBoardBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_cool_down_cpuboard);
        }
        return cpuBoardBitmap;
    }

    /**
     * 获取扫描的光线
     */
    private Bitmap getScanRay(){

        // Makes a new bitmap on every call, and so on every frame that draws the ray.
        Bitmap scanBitmap = Bitmap.createBitmap((int)diameter,(int) diameter, Bitmap.Config.ARGB_4444);
        Canvas scanRayCanvas = new Canvas(scanBitmap);
        // The white disc acts as a mask: SRC_IN keeps the gradient rectangle only where the disc
        // has pixels, so the ray is clipped to the circle.
        scanRayCanvas.drawCircle(radius, radius, radius, rayPaint);

        gradientMatrix.setTranslate(0,lineY1-circleBottom);
        scanGradient.setLocalMatrix(gradientMatrix);
        rayPaint.setXfermode(srcInMode);
        rayPaint.setShader(scanGradient);
        scanRayCanvas.drawRect(0,lineY1-circleTop,diameter,lineY1-circleTop+scanRayHeight,rayPaint);

        // Reset so the disc on the next call draws solid white in the normal mode.
        rayPaint.setXfermode(null);
        rayPaint.setShader(null);

        return scanBitmap;
    }

    private Bitmap getThermometer(){
        if (thermometerBitmap == null){
            thermometerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_cool_down_thermometer);
        }
        return thermometerBitmap;
    }


    public float getProgress() {
        return progressAngle / 360.0f;
    }

    public void setProgress(float progress) {
        // Does not invalidate, so the new arc appears on the next redraw, such as one the scan
        // animator posts.
        this.progressAngle = progress * 360;
        updateDotPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later calls paint over earlier ones and pass on the shared paint's style, so reordering
        // them changes both the stacking and the stroke styles.
        drawCenterBackground(canvas);
        drawBackgroundArc(canvas);
        drawProgressArc(canvas);
        drawScanLayers(canvas);

    }



}
