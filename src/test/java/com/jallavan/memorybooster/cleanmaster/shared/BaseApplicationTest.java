/*
 * Checks what the application's onCreate leaves behind: PrefsStore writing to the
 * "cleaner.booster" preferences file, a started ReaderService, and a current language taken from
 * the language array.
 */
package com.jallavan.memorybooster.cleanmaster.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jallavan.memorybooster.cleanmaster.BaseApplication;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void onCreateSetsUpPrefsServiceAndLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);

        // A value put through PrefsStore must be readable straight from that preferences file,
        // which shows both use the same store.
        PrefsStore.INSTANCE.putBoolean("probe", true);
        assertTrue(app.getSharedPreferences("cleaner.booster", Context.MODE_PRIVATE).getBoolean("probe", false));

        // ReaderService is the first queued service start, so it was started while the application
        // was being created, before the test ran.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReaderService.class.getName(), started.getComponent().getClassName());

        // The language array's first entry is English, and the language chosen at start must be
        // one of its entries.
        String[] languages = app.getResources().getStringArray(R.array.language);
        assertEquals("en", languages[0]);
        assertTrue(Arrays.asList(languages).contains(CommonUtils.language));
    }
}
