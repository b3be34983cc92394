package com.jallavan.memorybooster.cleanmaster.shared;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/** ButterKnife's click debounce is a static flag that a click in another test may leave off. */
public final class ClickDebounce {
    private ClickDebounce() {
    }

    public static void enable() throws Exception {
        // The flag is private and static, so it is set by reflection with a null receiver.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }
}
