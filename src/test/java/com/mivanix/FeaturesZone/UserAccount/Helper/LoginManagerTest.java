/*
 * Checks LoginManager's username and password login, which reports a result code to its callback
 * and records the session in Pref. The helper runs one attempt and waits for its code; a wrong
 * password must give -3 and no saved login, the right one 1, the login flag and the stored
 * customer with id 1.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.testing.StoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends StoreTest {

    private int login(String user, String pass) {
        AtomicInteger result = new AtomicInteger(0);
        new LoginManager(context, result::set)
                .loginWithUserPass(user, pass, new AdvancedWebView(context), true, true, true);
        // The counter starts at 0, so the wait ends at the first non-zero code the callback sets.
        waitUntil(() -> result.get() != 0);
        return result.get();
    }

    @Test
    public void aRightPasswordLogsInAndAWrongOneDoesNot() {
        Pref pref = new Pref(context);
        assertEquals(-3, login("ali", "wrong"));
        assertFalse(pref.GetValue("pref_islogin2", false));

        assertEquals(1, login("ali", "ali12345"));
        assertTrue(pref.GetValue("pref_islogin2", false));
        assertEquals(1, ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetId());
    }
}
