/*
 * A header of three text views (number, unit, info) that the host moves, as it reports its scroll
 * offset, between a large full layout and a collapsed one. In the collapsed layout the number
 * shrinks to half size and all three sit in a row near the top. Each text's rect is measured in
 * this layout's coordinates and trimmed to the rows that hold drawn pixels. Measuring is posted to
 * run after layout and repeats on size and text changes. onScrollChanged flips the state across a
 * 1.5dp threshold and runs a 200ms animation of percent toward 1 (collapsed) or 0 (full).
 * setPercent turns percent and the rects into translations and a scale.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

public class FloatTitleScrollView extends RelativeLayout {
    private ScrollState state;

    private int width;
    private int height;
    private int padding;
    /**
     * Current collapse fraction, 0 full and 1 collapsed; it is kept so a reversed animation starts
     * from wherever the last one stopped.
     */
    private float percent;
    private int collapseThreshold;

    @BindView(R.id.float_title_number) TextView titleNumber;
    @BindView(R.id.float_title_unit) TextView titleUnit;
    @BindView(R.id.float_title_information) TextView titleInfo;

    /**
     * Filled asynchronously by updateTextRect and read by setPercent as the views' untransformed
     * positions.
     */
    private Rect numberRect;
    private Rect unitRect;
    private Rect infoRect;

    /**
     * Null until the first threshold crossing; settleCollapsed may read it without a check only
     * because state becomes COLLAPSED just before animatePercent assigns it.
     */
    private ValueAnimator animator;

    public FloatTitleScrollView(Context context) {
        super(context);
        percent = 0f;
        state = ScrollState.FULL;
        initView(context, null);
    }

    public FloatTitleScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        percent = 0f;
        state = ScrollState.FULL;
        initView(context, attrs);
    }

    public FloatTitleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        percent = 0f;
        state = ScrollState.FULL;
        initView(context, attrs);
    }

    private void initView(Context ctx, AttributeSet attrs) {
        View v = inflate(ctx, R.layout.float_title_scroll_view, this);
        ButterKnife.bind(this, v);

        if (attrs != null) {
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.FloatTitleScrollView);
            // Defaults to LEFT; only CENTER changes the layout, centering the number in this view
            // and clearing its margins.
            int gravityValue = a.getInt(0, TitleGravity.LEFT.ordinal());
            a.recycle();

            if (gravityValue == TitleGravity.CENTER.ordinal()) {
                RelativeLayout.LayoutParams titleNumberParams = (RelativeLayout.LayoutParams) titleNumber.getLayoutParams();
                titleNumberParams.addRule(CENTER_IN_PARENT, TRUE);
                titleNumberParams.setMargins(0, 0, 0, 0);
                titleNumber.setLayoutParams(titleNumberParams);
            }
        }

        // Used as the gap at the start of the collapsed row and between its items.
        padding = CommonUtils.dpToPx(ctx, 8);
        collapseThreshold = CommonUtils.dpToPx(ctx, 1.5f);
        numberRect = new Rect();
        unitRect = new Rect();
        infoRect = new Rect();
        // Adds the watchers and takes the first measurement, which is posted and so happens after
        // the first layout.
        setTextWatchersEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // A zero-sized layout has nothing to measure.
        if (width != 0 && height != 0) {
            updateTextRect(titleNumber, numberRect, false);
            updateTextRect(titleUnit, unitRect, false);
            updateTextRect(titleInfo, infoRect, false);
        }
    }

    private void updateTextRect(final TextView view, final Rect rect, final boolean settle) {
        // Posted so the drawing rect and offsets reflect a finished layout.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.getDrawingRect(rect);
                // Converts from the text view's own coordinates to this layout's coordinates, the
                // space setPercent works in.
                offsetDescendantRectToMyCoords(view, rect);

                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);

                Bitmap viewSnapshot = view.getDrawingCache();
                if (viewSnapshot != null) {
                    // Scans a copy of the drawing cache, which is recycled once both insets are
                    // found.
                    Bitmap b = viewSnapshot.createBitmap(view.getDrawingCache());

                    // Shrink the rect to the rows that actually contain drawn pixels
                    int topOffset = findTopInset(b);
                    // Example: if the first drawn row is 6 and the last drawn row is 3 rows above
                    // the bottom, the rect loses 6px at the top and 3px at the bottom.
                    rect.top += topOffset;

                    int bottomOffset = findBottomInset(b);
                    rect.bottom -= bottomOffset;

                    CommonUtils.recycleBitmap(b);
                }
                view.setDrawingCacheEnabled(false);

                // Only the info watcher asks to settle, so that a text change while collapsed
                // re-applies the collapsed pose with the new rects.
                if (settle) {
                    settleCollapsed();
                }
            }
        });
    }

    /**
     * Returns the index of the first row with any non-zero pixel; a null or fully transparent
     * bitmap gives 0, so nothing is trimmed.
     */
    private int findTopInset(Bitmap bitmap) {
        if (bitmap != null) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    if (bitmap.getPixel(x, y) != 0) {
                        return y;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the count of empty rows below the last drawn row: with a height of 40 and the last
     * drawn row at 36, it gives 3.
     */
    private int findBottomInset(Bitmap bitmap) {
        if (bitmap != null) {
            for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    if (bitmap.getPixel(x, y) != 0) {
                        return bitmap.getHeight() - y - 1;
                    }
                }
            }
        }
        return 0;
    }

    private void settleCollapsed() {
        // Posted so it runs after the rect update; it snaps to the fully collapsed pose only when
        // collapsed and no animation is in progress.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == ScrollState.COLLAPSED && !animator.isRunning()) {
                    setPercent(1);
                }
            }
        });
    }

    private void animatePercent(float from, float to) {
        DebugLog.logDebug("numberRect = " + numberRect + ", " + unitRect + ", " + infoRect);

        // A new animator each call; callers cancel the previous one first, and percent is updated
        // every frame so a later reversal starts from the current value.
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                setPercent(percent);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void setPercent(float percent) {
        // Scale goes from 1 at percent 0 to 0.5 at percent 1; only the number is scaled.
        float scale = 1.0f - (0.5f * percent);

        float targetTop = (height - (float)numberRect.height()) / 4f;

        float targetLeft = (float)(numberRect.left - padding);
        float translateX = percent * targetLeft;
        // Scaling is about the number's center, so distX and distY add back half the lost size.
        // Example: a number rect 100x60 at left 50 and top 40, height 200, padding 8, percent 1
        // gives targetTop 35 and translations of -67 and -20, which puts the scaled number's
        // top-left at (8, 35).
        float distX = (float)numberRect.width() * (1.0f - scale)/ 2;
        translateX += distX;

        float distY = (float)numberRect.height() * (1.0f - scale)/ 2;
        float translateY = percent * ((float)numberRect.top - targetTop);
        translateY += distY;

        titleNumber.setTranslationX(-translateX);
        titleNumber.setTranslationY(-translateY);
        titleNumber.setScaleX(scale);
        titleNumber.setScaleY(scale);

        // targetTop + numberHeight/2 is the collapsed number's bottom (65 in the example), so the
        // unit's bottom lines up with it.
        targetTop += (float)numberRect.height()/2f;
        targetTop -= (float)unitRect.height();
        float unitTranslateY = percent * ((float)unitRect.top - targetTop);
        titleUnit.setTranslationY(-unitTranslateY);

        // 2*padding + numberWidth/2 is padding past the collapsed number's right edge: 8 + 50 + 8
        // = 66.
        targetLeft = (float)(padding * 2);
        targetLeft += (float)numberRect.width()/2f;
        float unitTranslateX = percent * ((float)unitRect.left - targetLeft);
        titleUnit.setTranslationX(-unitTranslateX);

        // The info bottom lines up with the unit bottom, and its left sits padding past the unit's
        // right edge.
        targetTop += (float)unitRect.height();
        targetTop -= (float)infoRect.height();
        float infoTranslateY = percent * ((float)infoRect.top - targetTop);
        titleInfo.setTranslationY(-infoTranslateY);

        targetLeft = (float)(padding * 3);
        targetLeft += (float)numberRect.width()/2f;
        targetLeft += (float)unitRect.width();
        float infoTranslateX = percent * ((float)infoRect.left - targetLeft);
        titleInfo.setTranslationX(-infoTranslateX);
    }

    /**
     * Acts only on a state change, so repeated scroll reports on the same side of the threshold do
     * not restart the animation.
     */
    public void onScrollChanged(int currentScroll) {
        if (currentScroll > collapseThreshold) {
            if (state == ScrollState.FULL) {
                cancelAnimation();
                state = ScrollState.COLLAPSED;
                animatePercent(percent, 1);
            }
        } else {
            if (state == ScrollState.COLLAPSED) {
                cancelAnimation();
                state = ScrollState.FULL;
                animatePercent(percent, 0);
            }
        }
    }

    /**
     * Always re-measures all three rects, whether enabling or disabling.
     */
    public void setTextWatchersEnabled(boolean enabled) {
        updateTextRect(titleNumber, numberRect, false);
        updateTextRect(titleUnit, unitRect, false);
        updateTextRect(titleInfo, infoRect, false);

        if (enabled) {
            titleNumber.addTextChangedListener(numberWatcher);
            titleUnit.addTextChangedListener(unitWatcher);
            titleInfo.addTextChangedListener(infoWatcher);
        } else {
            titleNumber.removeTextChangedListener(numberWatcher);
            titleUnit.removeTextChangedListener(unitWatcher);
            titleInfo.removeTextChangedListener(infoWatcher);
        }
    }

    /**
     * Re-measures the number's rect after its text changes, since the collapse targets depend on
     * its size.
     */
    private TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            updateTextRect(titleNumber, numberRect, false);
        }
    };

    private TextWatcher unitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            updateTextRect(titleUnit, unitRect, false);
        }
    };

    private TextWatcher infoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            updateTextRect(titleInfo, infoRect, true);
        }
    };

    /**
     * Half the view height.
     */
    public int getFloatScrollOffset() {
        return height / 2;
    }

    public TextView getTitleInfo() {
        return titleInfo;
    }

    public TextView getTitleNumber() {
        return titleNumber;
    }

    public TextView getTitleUnit() {
        return titleUnit;
    }

    public void setTitleInfo(String title) {
        titleInfo.setText(title);
    }

    public void setTitleNumber(String title) {
        titleNumber.setText(title);
    }

    public void setTitleUnit(String title) {
        titleUnit.setText(title);
    }

    /**
     * The attribute integer is compared with ordinal(), so the enum order must match the attribute
     * values: LEFT 0, CENTER 1.
     */
    private enum TitleGravity {LEFT, CENTER}
    private enum ScrollState {FULL, COLLAPSED}
}
