/*
 * Part of the Google Mobile Ads stand-in (not in the real library): every ad load ends here, with
 * onAdFailedToLoad(ERROR_CODE_NO_FILL) posted to the main thread for the listener set at that time.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface ListenerSource {
        AdListener listener();
    }

    private NoFill() {
    }

    static void post(final ListenerSource source) {
        MAIN.post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
