package com.jallavan.memorybooster.cleanmaster;

/** The styleables that ui/shimmer, ui/rain and ui/booster read, under the name they give them. */
public final class AppAttrs {
    public static final class Styleable {
        public static final int[] ShimmerView = R.styleable.ShimmerView;
        public static final int[] RainView = R.styleable.RainView;
        public static final int[] CropImageView = R.styleable.CropImageView;
    }
}
