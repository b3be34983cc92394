/*
 * Covers three shared rules: PrefsStore.isExpired on stored timestamps, CommonUtils size
 * formatting, and how CommonUtils.initLanguage picks the current language. The language test
 * changes the JVM-wide default locale, which the @After method puts back.
 */
package com.jallavan.memorybooster.cleanmaster.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    /**
     * Captured when JUnit creates the instance, which it does once per test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void isExpiredComparesTimePassedSinceStoredTime() {
        // A key never stored counts as expired, even for an interval of 0.
        assertTrue(PrefsStore.INSTANCE.isExpired("never_set", 0L));
        PrefsStore.INSTANCE.putLong("recent", System.currentTimeMillis() - 1000L);
        // Stored 1000 ms ago, the time is still within 45000 ms; stored 60000 ms ago, it is past.
        assertFalse(PrefsStore.INSTANCE.isExpired("recent", 45000L));
        PrefsStore.INSTANCE.putLong("old", System.currentTimeMillis() - 60000L);
        assertTrue(PrefsStore.INSTANCE.isExpired("old", 45000L));
    }

    @Test
    public void sizesAreFormattedInTheLargestUnitPassed() {
        // 1610612736 is 1.5 × 1073741824 bytes, so the result is 1.5 in gigabytes; 512 × 1048576
        // stays in megabytes.
        assertEquals("1.5GB", CommonUtils.formatSize(1610612736L));
        assertEquals("512.0MB", CommonUtils.formatSize(512L * 1048576));
        assertArrayEquals(new String[]{"1.5", "GB"}, CommonUtils.formatSizeParts(1610612736L));
        assertArrayEquals(new String[]{"1.5", "KB"}, CommonUtils.formatSizeWithUnit(1536L));
        // Exactly 1024 bytes stays in bytes with the unit "b", so the step to KB happens only
        // above 1024; 1536 is 1.5 × 1024.
        assertArrayEquals(new String[]{"1024.0", "b"}, CommonUtils.formatSizeWithUnit(1024L));
        assertArrayEquals(new String[]{"2.0", "MB"}, CommonUtils.formatSizeWithUnit(2L * 1048576));
    }

    @Test
    public void languageIsStoredChoiceElseListedSystemLanguageElseFirstEntry() {
        Application app = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.GERMANY);
        CommonUtils.initLanguage(app);
        assertEquals("de", CommonUtils.language);

        // "xx" is not among the listed languages, so the first entry, "en", is used.
        Locale.setDefault(new Locale("xx"));
        CommonUtils.initLanguage(app);
        assertEquals("en", CommonUtils.language);

        // The stored choice comes last because, once stored, it wins over the system locale in
        // every later call.
        PrefsStore.INSTANCE.putString("language", "fr");
        CommonUtils.initLanguage(app);
        assertEquals("fr", CommonUtils.language);
    }
}
