/*
 * Tests the customer login screen opened through ActionManager.goCustomerLogin from a plain host
 * activity. open captures the started intent and builds the screen from it; login types the user
 * and password, clears the last toast, taps login and waits for the new toast. The tests check
 * toasts, finishing, the Pref login keys, the hidden Google button, the hand-off to registration
 * and the forgot-password dialog, whose mail is read from the store's outbox.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Act_LoginCustomerTest extends StoreTest {

    /** The login screen as the main menu opens it (ActionManager.goCustomerLogin). */
    private Act_LoginCustomer open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionManager(host).goCustomerLogin();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Guards that the menu's action targets this screen before it is built from the intent.
        assertEquals(Act_LoginCustomer.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Act_LoginCustomer.class, intent).setup().get();
    }

    private static void login(Act_LoginCustomer screen, String user, String pass) {
        ((EditText) screen.findViewById(R.id.edt_mail)).setText(user);
        ((EditText) screen.findViewById(R.id.edt_pas)).setText(pass);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_login).performClick();
        // Waits for the toast this tap raises; the reset above keeps an earlier toast from ending
        // the wait.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLogsInAndCloses() {
        Act_LoginCustomer screen = open();
        login(screen, "ali", "wrong");
        // A wrong password is reported with the current_password string and leaves the screen open
        // and nobody logged in.
        assertEquals(context.getString(R.string.current_password), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(new Pref(context).GetValue("pref_islogin2", false));

        // The second login uses the email instead of the username, and pref_userlogin keeps it as
        // typed.
        login(screen, "ali@example.com", "ali12345");
        assertEquals(context.getString(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(new Pref(context).GetValue("pref_islogin2", false));
        assertEquals("ali@example.com", new Pref(context).GetValue("pref_userlogin", ""));
    }

    @Test
    public void anUnknownUserIsRefused() {
        Act_LoginCustomer screen = open();
        login(screen, "nobody", "x");
        assertEquals(context.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInStaysHiddenBehindTheLicenceCheckEvenWithAKey() {
        // Even a settings JSON carrying a Google login key leaves the button GONE.
        new Pref(context).SetValue("pref_jsonsetting", "{\"woo2app_googleloginkey\": \"key.apps.googleusercontent.com\"}");
        assertEquals(View.GONE, open().findViewById(R.id.btn_signin_google).getVisibility());
    }

    @Test
    public void newAccountOpensTheStandardRegistrationAndItsReturnClosesTheLogin() {
        Act_LoginCustomer screen = open();
        screen.findViewById(R.id.btn_new_account).performClick();
        Intent register = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Act_RegisterCustomer.class.getName(), register.getComponent().getClassName());
        // The result is a cancel, yet the login still closes.
        shadowOf(screen).receiveResult(register, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesAnEmptyFieldAndMailsAKnownEmail() {
        Act_LoginCustomer screen = open();
        screen.findViewById(R.id.login_txt_forgetpas).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Dialog_ForgetPass && dialog.isShowing());

        ShadowToast.reset();
        // With the email field empty the dialog answers user_not_found.
        dialog.findViewById(R.id.dlg_forget_btnforget).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
        // A second of main-thread work runs first, so a delayed dismiss would show before the
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.dlg_forget_edt_mail)).setText("sara@example.com");
        ShadowToast.reset();
        dialog.findViewById(R.id.dlg_forget_btnforget).performClick();
        // A known email closes the dialog; the first outbox entry is the mail sent to it.
        waitUntil(() -> !dialog.isShowing());
        assertEquals(context.getString(R.string.check_email_now), ShadowToast.getTextOfLatestToast());
        assertEquals("sara@example.com", store.outbox().optJSONObject(0).optString("to"));
    }
}
