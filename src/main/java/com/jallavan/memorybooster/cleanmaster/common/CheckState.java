package com.jallavan.memorybooster.cleanmaster.common;

/**
 * Check state of a junk entry or group: all checked, none checked, or only some checked.
 */
public enum CheckState {
    CHECKED,
    UNCHECKED,
    MULTI_CHECKED
}
