/*
 * Adds hooks for a scan starting and stopping to the selection callback.
 */
package com.jallavan.memorybooster.cleanmaster.callback;

public interface ScanProgressListener extends ScanListener {

    void onStarted();

    void onStopped();
}
