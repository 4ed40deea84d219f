package com.ralvivik.wuwu;


import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.fail;

/** Base of the tests: the server stand-in runs with its seed data, and the preference store starts empty. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // PrefsUtils keeps the store of the first context it saw; each test has a new application.
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** Runs the main looper, its clock going on, until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
