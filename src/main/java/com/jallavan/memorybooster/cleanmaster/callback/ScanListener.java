/*
 * Callback contract with one hook, called when a selection changes.
 */
package com.jallavan.memorybooster.cleanmaster.callback;

public interface ScanListener {

    void onSelectionChanged();
}
