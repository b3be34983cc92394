/*
 * Shows a row of five stars for a score. Pressing a star fills it and every star before it, and
 * lifting or cancelling the touch greys them all again. Each touch is passed to a gesture detector
 * first. When a single tap is confirmed, the detector reports the last pressed star's 1-based
 * position to the registered OnScoreListener.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;

public class LikeUsView extends PercentFrameLayout {
    private OnScoreListener scoreListener;
    private GestureDetectorCompat gestureDetector;
    private ImageView[] stars;
    /**
     * Stays -1 until the first press, which the tap callback treats as nothing selected. After
     * that it holds 1–5, or 0 for a touched view that matches no star id.
     */
    private int selectedIndex = -1;

    @BindView(R.id.iv_score1)
    ImageView star1;
    @BindView(R.id.iv_score2)
    ImageView star2;
    @BindView(R.id.iv_score3)
    ImageView star3;
    @BindView(R.id.iv_score4)
    ImageView star4;
    @BindView(R.id.iv_score5)
    ImageView star5;



    public LikeUsView(Context context) {
        super(context);
        setup(context);
    }

    public LikeUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public LikeUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private int starIndexOf(View view) {
        for (int i = 0; i < stars.length; i++) {
            if (stars[i].getId() == view.getId()) {
                // The result is 1-based, so it can serve both as the score and as the count of
                // stars to fill.
                return i + 1;
            }
        }
        return 0;
    }

    private void setup(Context context) {
        View view = inflate(context, R.layout.like_us_view, this);
        // Binding fills star1–star5. The stars array must be built after this, or it would hold
        // nulls.
        ButterKnife.bind(this, view);

        gestureDetector = new GestureDetectorCompat(context, new TapListener());

        stars = new ImageView[]{star1, star2, star3, star4, star5};

        star1.setOnTouchListener(touchListener);
        star2.setOnTouchListener(touchListener);
        star3.setOnTouchListener(touchListener);
        star4.setOnTouchListener(touchListener);
        star5.setOnTouchListener(touchListener);

    }

    private void setSelect(int index) {
        for (int i = 0; i < stars.length; i++) {
            // Stars before index are yellow and the rest grey. For example, index 3 fills stars
            // 1–3 and greys 4–5, and index 0 greys all five.
            if (i >= index) {
                stars[i].setImageResource(R.drawable.star_grey);
            } else {
                stars[i].setImageResource(R.drawable.star_yellow);
            }
        }
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The detector must see every event, including up and cancel, to recognise a single
            // tap.
            gestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    selectedIndex = starIndexOf(view);
                    setSelect(selectedIndex);
                    // Returning true on down is what lets this listener receive the rest of the
                    // gesture.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setSelect(0);
                    // Returning false hands up and cancel on to the star view's own touch
                    // handling. The detector has already received them.
                    return false;
                default:
                    return true;
            }
        }
    };

    public void setListener(OnScoreListener listener) {
        this.scoreListener = listener;
    }

    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (scoreListener != null && selectedIndex != -1) {
                // This is called only after the double-tap timeout, so the stars have usually been
                // greyed again by then. selectedIndex still holds the last pressed star.
                scoreListener.onScoreSelected(selectedIndex);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    public interface OnScoreListener {
        void onScoreSelected(int score);
    }
}
