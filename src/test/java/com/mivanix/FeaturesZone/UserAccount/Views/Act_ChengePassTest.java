/*
 * Drives the change-password screen as ActionManager opens it for a logged-in customer. Setup logs
 * in through LoginManager, captures the intent goChangePassword starts from a plain host activity
 * and builds the screen from it; change fills the three fields, taps the button and waits for a
 * toast. The tests read that toast and whether the screen finishes, and check the new password by
 * logging in again.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Act_ChengePassTest extends StoreTest {
    private Act_ChengePass screen;

    private int login(String pass) {
        AtomicInteger result = new AtomicInteger();
        new LoginManager(context, result::set).loginWithUserPass("ali", pass, null, true, true, false);
        waitUntil(() -> result.get() != 0);
        return result.get();
    }

    /** Logged in as ali, the screen as ActionManager.goChangePassword opens it. */
    @Before
    public void open() {
        // Setup fails here unless ali's login returns 1, so each test starts logged in.
        assertEquals(1, login("ali12345"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionManager(host).goChangePassword();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_ChengePass.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(Act_ChengePass.class, intent).setup().get();
    }

    private void change(String old, String pass) {
        ((EditText) screen.findViewById(R.id.chengepas_edt_pasold)).setText(old);
        ((EditText) screen.findViewById(R.id.chengepas_edt_pasnew)).setText(pass);
        ((EditText) screen.findViewById(R.id.chengepas_edt_pasnew2)).setText(pass);
        // Clearing the last toast makes the wait below end only on the toast this tap raises, not
        // on one left from an earlier call.
        ShadowToast.reset();
        screen.findViewById(R.id.chengepas_btn_chengepas).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedAndARightOneChangesItForTheNextLogin() {
        change("wrong", "new-pass");
        assertEquals(context.getString(R.string.current_password_is_not_correct), ShadowToast.getTextOfLatestToast());
        // Runs a second of queued main-thread work, so a delayed finish would show before the
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());

        change("ali12345", "new-pass");
        assertEquals(context.getString(R.string.pass_changed), ShadowToast.getTextOfLatestToast());
        waitUntil(screen::isFinishing);
        // The old password now gets -3, the same code as any wrong password.
        assertEquals(-3, login("ali12345"));
        assertEquals(1, login("new-pass"));
    }

    @Test
    public void offlineItSaysSoWithoutCrashing() {
        // With no active network the app sees itself offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        change("ali12345", "new-pass");
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
