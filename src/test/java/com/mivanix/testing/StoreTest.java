package com.mivanix.testing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import androidx.core.content.FileProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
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
    public void stopStore() throws Exception {
        store.stop();
        // FileProvider keeps the folders it shares in a static cache, while each test has its own
        // data folder: forget this test's.
        Field shared = FileProvider.class.getDeclaredField("sCache");
        shared.setAccessible(true);
        ((Map<?, ?>) shared.get(null)).clear();
        // Screens left shown would go on posting to the main looper (the home slider's timer)
        // into the next test: take their windows away.
        for (Stage stage : Stage.values())
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))
                if (activity.getWindow().getDecorView().isAttachedToWindow())
                    activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
