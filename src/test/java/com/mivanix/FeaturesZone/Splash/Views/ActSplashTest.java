package com.mivanix.FeaturesZone.Splash.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.testing.StoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest extends StoreTest {

    @Test
    public void theStartStoresTheSettingsAndOpensTheHomePageWithTheStoresElements() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        waitUntil(splash::isFinishing);
        assertEquals("1", new App_Setting(context).GetValue("quick_display_product", ""));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());

        Act_Main main = Robolectric.buildActivity(Act_Main.class, next).setup().get();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("پرفروش‌ترین‌ها"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("تازه‌های وبلاگ"));
    }
}
