package com.jallavan.memorybooster.cleanmaster.res;

import com.jallavan.memorybooster.cleanmaster.R;

/** The styleables that BatteryProgress, FloatTitleScrollView and FontText read, under the name they give them. */
public final class Styleable {
    public static final int[] BatteryProgress = R.styleable.BatteryProgress;
    public static final int[] FloatTitleScrollView = R.styleable.FloatTitleScrollView;
    public static final int[] FontText = R.styleable.FontText;
}
