/*
 * Package data observer whose completion callback ignores the package name and the result.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

import android.content.pm.IPackageDataObserver;

public class CacheClearObserver extends IPackageDataObserver.Stub {
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
            // do nothing
    }
}
