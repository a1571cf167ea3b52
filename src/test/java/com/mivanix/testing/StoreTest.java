package com.mivanix.testing;

import android.content.Context;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import store.StoreServer;

/** Base of the tests that talk to the store stand-in: it runs on a free port and the app points at it. */
public abstract class StoreTest {
    protected Context context;
    protected StoreServer store;

    @Before
    public void startStore() throws Exception {
        context = RuntimeEnvironment.getApplication();
        store = StoreServer.start(0);
        new Pref(context).SetValue(LinkMaker.PREF_STORE_URL, store.baseUrl());
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
