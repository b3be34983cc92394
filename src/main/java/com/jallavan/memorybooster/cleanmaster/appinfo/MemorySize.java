package com.jallavan.memorybooster.cleanmaster.appinfo;

/**
 * Holds a free amount and a total amount.
 */
public class MemorySize {

    public long free;

    public long total;
}
