/*
 * Animates a spinning fan in the view's centre that sucks in icons. Callers queue drawables with
 * addParticle, and the view-level animator drives every frame while the view is attached. On each
 * tick it turns the fan, releases at most one queued particle, advances the active ones and drops
 * those whose own 2.5 second animation has ended. Once no particles are active it notifies the
 * listener a single time and then clears it.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

import java.util.ArrayList;

public class VacuumCleanerView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Null until the first onSizeChanged; onDraw and Particle.start do nothing until it is set.
     */
    private Rect bounds;
    private Bitmap fanBitmap;
    private Rect fanSrcRect;
    private Paint fanPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private RectF fanDstRect;
    /**
     * Fan angle in degrees, advanced 10 per animator tick rather than by elapsed time.
     */
    private float rotation;
    private ValueAnimator animator;
    private ArrayList<Particle> particles;
    /**
     * Reused each tick to collect ended particles, because they cannot be removed from the list
     * while it is being iterated.
     */
    private ArrayList<Particle> finishedParticles;
    private int particleSize;
    /**
     * Queue of particles not yet on screen; addParticle ignores new drawables once it holds 12.
     */
    private ArrayList<Particle> pendingParticles;
    private long lastSpawnTime;
    private Listener listener;

    public VacuumCleanerView(Context context) {
        super(context);
        initResources(context);
    }

    public VacuumCleanerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public VacuumCleanerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * The fan is a square whose side is half the smaller view dimension. Example: for 800x600,
     * size = 600 / 4 = 150, giving a 300x300 square centred at (400, 300).
     */
    private void updateFanRect() {
        int size = bounds.width() / 4;
        if (bounds.width() > bounds.height()) {
            size = bounds.height() / 4;
        }
        fanDstRect = new RectF(
                bounds.centerX() - size, bounds.centerY() - size,
                bounds.centerX() + size, bounds.centerY() + size
        );
    }

    private void initResources(Context context) {
        particleSize = CommonUtils.dpToPxRounded(context, 40.0F);

        fanBitmap = BitmapFactory.decodeResource(context.getResources(), R.raw.junk_cleaner_fan);
        fanSrcRect = new Rect(0, 0, fanBitmap.getWidth(), fanBitmap.getHeight());

        particles = new ArrayList<>();
        finishedParticles = new ArrayList<>();
        pendingParticles = new ArrayList<>();

        lastSpawnTime = System.currentTimeMillis();

        // The 0..1 value is not read; the infinite repeat only supplies a steady stream of
        // onAnimationUpdate calls.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
    }

    public void addParticle(Drawable drawable) {
        if (pendingParticles.size() < 12) {
            pendingParticles.add(new Particle(drawable));
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        rotation += 10;
        // Example: 355 becomes 365 and then wraps to 5.
        if (rotation > 360f) {
            rotation -= 360;
        }

        // Releases queued particles at least 100 ms apart, so a burst of addParticle calls enters
        // one icon at a time.
        if (System.currentTimeMillis() - lastSpawnTime > 100 && pendingParticles.size() > 0) {
            particles.add(pendingParticles.remove(0));
            lastSpawnTime = System.currentTimeMillis();
        }

        finishedParticles.clear();
        for (Particle particle : particles) {
            // A new particle spends its first tick being started, and Particle.start does nothing
            // if bounds is still null.
            if (!particle.isStarted()) {
                particle.start();
            } else {
                particle.update();
                if (particle.isFinished()) {
                    finishedParticles.add(particle);
                }
            }
        }
        particles.removeAll(finishedParticles);

        // This also fires on the next tick if the listener is set while no particles are active.
        if (listener != null && particles.size() == 0) {
            listener.onFinished();
            listener = null;
        }

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The per-frame loop runs only while the view is attached; detaching cancels it, and
        // attaching again starts it over.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null || fanDstRect == null) {
            return;
        }

        canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        fanPaint.setAlpha(0xFF);
        canvas.drawBitmap(fanBitmap, fanSrcRect, fanDstRect, fanPaint);
        canvas.rotate(-rotation, bounds.centerX(), bounds.centerY());
        canvas.restore();

        // Particles share fanPaint, which is why the fan resets its alpha to opaque before
        // drawing.
        for (Particle particle : particles) {
            if (particle.isStarted()) {
                particle.draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds the fan rectangle only on the first layout or when the size actually changes.
        if (bounds == null || w != bounds.width() || h != bounds.height()) {
            bounds = new Rect(0, 0, w, h);
            updateFanRect();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onFinished();
    }

    /**
     * One icon that spirals from the left edge into the fan. It owns its own animator, whose end
     * marks it finished so the view can drop it.
     */
    private class Particle {
        private Bitmap bitmap;
        private Rect srcRect;
        private ValueAnimator animator;
        private int baseAngle;
        private int angle;
        private boolean started = false;
        private RectF rect;
        private boolean finished;
        private int alpha;

        private Particle(Drawable drawable) {
            started = false;
            bitmap = toBitmap(drawable);
            // Every icon is scaled to a square of particleSize (40 dp) so all particles share one
            // size.
            bitmap = Bitmap.createScaledBitmap(bitmap, particleSize, particleSize, true);
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            finished = false;
            alpha = 0;
        }

        private Bitmap toBitmap(Drawable drawable) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    return bitmapDrawable.getBitmap();
                }
            }
            // A drawable with no intrinsic size cannot be rendered into a bitmap, so the
            // ic_unknow_app resource is used instead.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.ic_unknow_app);
            }
            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        }

        private void draw(Canvas canvas) {
            // The spin starts at -20 degrees, so the icon stays hidden for the first part of its
            // animation until the angle turns positive.
            if (angle > 0) {
                canvas.save();
                canvas.rotate(angle, bounds.centerX(), bounds.centerY());
                fanPaint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, srcRect, rect, fanPaint);
                canvas.rotate(-angle, bounds.centerX(), bounds.centerY());
                canvas.restore();
            }
        }

        private void start() {
            if (bounds == null || started) {
                return;
            }
            // Starts at the left edge at full size, vertically centred in the view.
            rect = new RectF(0, bounds.centerY() - bitmap.getHeight() / 2, bitmap.getWidth(), bounds.centerY() + bitmap.getHeight() / 2);
            baseAngle = -20;
            started = true;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finished = true;
                }
            });
            animator.start();
        }

        // Moves the particle toward the center while it spins, shrinks and fades.
        private void update() {
            float value = (Float) animator.getAnimatedValue();
            float remaining = 1 - value;
            // Example at value 0.5: remaining 0.5 gives alpha 64 + 127 = 191 and angle -20 + 360 =
            // 340. The icon is half size, centred a quarter of the view width from the left. At
            // value 1 it reaches alpha 127, angle 700 and zero size at the view's horizontal
            // centre.
            alpha = (int) (128F * remaining) + 127;
            angle = baseAngle + (int) (720F * value);
            float run = bounds.width() * value / 2;
            // The rectangle's vertical centre never changes, so it stays on the view's centre line
            // while it shrinks.
            float centerY = rect.centerY();
            float width = srcRect.width() * remaining;
            float height = srcRect.height() * remaining;
            rect.top = centerY - height / 2;
            rect.bottom = centerY + height / 2;
            rect.left = run - width / 2;
            rect.right = run + width / 2;
        }

        private boolean isFinished() {
            return finished;
        }

        public boolean isStarted() {
            return started;
        }
    }
}
