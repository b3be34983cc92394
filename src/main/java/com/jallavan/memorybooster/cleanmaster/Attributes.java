package com.jallavan.memorybooster.cleanmaster;

/** The styleable that ui/main/CenterLineView reads, under the name it gives it. */
public final class Attributes {
    public static final class Styleable {
        public static final int[] CenterLineView = R.styleable.CenterLineView;
    }
}
