/*
 * Checks that loading the junk rules finishes and gives empty cache, ad and residue groups, both
 * when the bundled database is copied and when a folder stands where the copy goes. Each load runs
 * on one worker thread under a 10 s limit. JunkCacheLoader.release() runs before each test and
 * after it, so every test starts a fresh loader.
 */
package com.jallavan.memorybooster.cleanmaster.junk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jallavan.memorybooster.cleanmaster.junk.query.JunkCacheLoader;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {
    /**
     * A single thread is enough because each test loads once. shutdownNow in tearDown interrupts a
     * load that is still stuck.
     */
    private final ExecutorService waiter = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        JunkCacheLoader.release();
        waiter.shutdownNow();
    }

    /** Each rules group, read as the scan does; a load that never ends fails after 10 s. */
    private boolean rulesEmpty(final Application app) throws Exception {
        // The load runs off the test thread, so a load that never ends fails with a
        // TimeoutException from get instead of hanging the test.
        return waiter.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JunkCacheLoader loader = JunkCacheLoader.getInstance(app);
                return loader.getCacheItems().isEmpty() && loader.getAdItems().isEmpty()
                        && loader.getResidueItems().isEmpty();
            }
        }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void bundledRulesDatabaseIsCopiedAndGivesEmptyGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Releasing first makes getInstance build a new loader, so the copy happens inside this
        // test.
        JunkCacheLoader.release();
        assertTrue(rulesEmpty(app));
        // A non-empty temp.db among the app's databases shows the bundled file was copied.
        assertTrue(app.getDatabasePath("temp.db").length() > 0);
    }

    @Test
    public void rulesDatabaseThatCannotOpenStillEndsTheLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JunkCacheLoader.release();
        // A folder in the copy's place: the copy is skipped and opening it fails.
        File copy = app.getDatabasePath("temp.db");
        // mkdirs returning true proves a new folder now stands at the copy's path.
        assertTrue(copy.mkdirs());
        assertTrue(rulesEmpty(app));
    }
}
