/*
 * Two checks of AdManager where no ad ever loads. The banner is added but hidden and the
 * interstitial callback runs at once. A banner asked for after the context given to init has been
 * garbage-collected adds nothing.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void noAdFillsSoTheBannerStaysHiddenAndTheInterstitialCallsBackAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // BaseApplication.onCreate has set up PrefsStore, AdsConfig and AdManager.
        AdManager ads = AdManager.getInstance();

        FrameLayout container = new FrameLayout(app);
        ads.showBanner(container);
        ads.loadInterstitial(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The banner view is added even though no ad fills, but it stays hidden.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());

        boolean[] finished = {false};
        // The assertion right after, with no idle, requires the callback to run synchronously
        // inside showInterstitial.
        ads.showInterstitial(() -> finished[0] = true);
        assertTrue(finished[0]);
        // Nothing was shown, so the interval between interstitials has not started.
        assertFalse(PrefsStore.INSTANCE.contains("last_time_show_interstitial"));
    }

    @Test
    public void aBannerAfterItsContextIsGoneIsLeftOut() {
        Application app = RuntimeEnvironment.getApplication();
        ContextWrapper context = new ContextWrapper(app);
        // The weak reference shows when the wrapper has been collected. After init and context =
        // null nothing else in the test holds it.
        WeakReference<Object> gone = new WeakReference<>(context);
        AdManager.init(context);
        context = null;
        // System.gc is only a request, so it is retried up to 20 times until the reference clears.
        for (int i = 0; i < 20 && gone.get() != null; i++) System.gc();

        FrameLayout container = new FrameLayout(app);
        // The test expects getInstance now to rely on the collected context and to add no view.
        AdManager.getInstance().showBanner(container);
        assertEquals(0, container.getChildCount());
    }
}
