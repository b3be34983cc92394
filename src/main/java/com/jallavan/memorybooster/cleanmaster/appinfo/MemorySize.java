package com.jallavan.memorybooster.cleanmaster.appinfo;

/**
 * Holds a free amount and a total amount; the shown code sets no units or limits on them.
 */
public class MemorySize {

    public long free;

    public long total;
}
