/*
 * Checks the ad configuration singleton that the application sets up at start: its built-in
 * defaults for known keys, an empty string for unknown keys, and the cached ads card file that
 * getRandomAdsItem reads. The first test lets the main looper run the pending fetch and card
 * download, and then expects no card file and no item. The second test writes a card file itself
 * and counts the process's open file descriptors around repeated reads.
 */
package com.jallavan.memorybooster.cleanmaster.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {

    @Test
    public void servesConfigDefaultsAndKeepsNoAdsCardWhenTheDownloadFails() {
        Application app = RuntimeEnvironment.getApplication();
        // BaseApplication.onCreate has run AdsConfig.init.
        AdsConfig config = AdsConfig.getInstance();

        assertFalse(config.getBoolean(AdsConfig.splashAdsEnabledKey));
        assertEquals(3.0, config.getDouble(AdsConfig.splashOpenCountKey), 0);
        assertEquals(60.0, config.getDouble(AdsConfig.interstitialIntervalKey), 0);
        assertEquals("placeholder-interstitial-ad-unit", config.getString(AdsConfig.interstitialAdsUnitKey));
        // An unknown key yields an empty string, not null.
        assertEquals("", config.getString("no_such_key"));

        // The fetch completes with nothing new and the ads-card download fails: no card is saved.
        shadowOf(Looper.getMainLooper()).idle();
        // The card file is named adsCardPrefix followed by an index, here 1.
        assertFalse(new File(app.getFilesDir(), AdsConfig.adsCardPrefix + 1).exists());
        assertNull(config.getRandomAdsItem(app));
    }

    @Test
    public void readingTheCachedAdsCardLeavesNoFileOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), AdsConfig.adsCardPrefix + 1))) {
            // The file holds a single entry whose package is not installed, and the reads below
            // still expect it to come back as a random item.
            out.write("[{\"ads_card_install_package\":\"com.example.notinstalled\"}]");
        }
        // /proc/self/fd lists this process's open descriptors, so this count works only on Linux.
        // A leak of one descriptor per read would add 50, far past the slack of 10 allowed below
        // for descriptors that other code opens.
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            assertNotNull(AdsConfig.getInstance().getRandomAdsItem(app));
        }
        assertTrue(new File("/proc/self/fd").list().length < before + 10);
    }
}
