/*
 * Runs under Robolectric, which creates the manifest's Application before each test, and checks
 * two things: start-up leaves the resources in the fa locale, and AppInfo returns the same
 * non-empty install id across repeated calls and new instances.
 */
package com.mivanix.AppSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void onCreateRunsAndAppliesTheAppLanguage() {
        // Robolectric builds the manifest's Application and runs attachBaseContext and onCreate
        // (ACRA, MultiDex, PushPole, LangSetting, ThemeManager) before the test starts.
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        // The first locale of the application's resource configuration must be Persian (fa) once
        // start-up has finished.
        assertEquals("fa", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void installIdIsStableAcrossCallsAndInstances() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String id = new AppInfo(app).getInstallId();
        // Three separate AppInfo objects must all return the same non-empty id, so the id has to
        // outlive any one instance.
        assertNotEquals("", id);
        assertEquals(id, new AppInfo(app).getInstallId());
        assertEquals(id, new AppInfo(app).getInstallId());
    }
}
