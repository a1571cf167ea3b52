/*
 * Tests the profile dialog of a logged-in customer. Before each test ali logs in through
 * LoginManager and showUserProfileDialog opens the dialog on an AppCompatActivity host, which must
 * show the customer's name and email. Logging out closes it, asks in an AlertDialog and on yes
 * clears the login keys in Pref; editing opens Act_EditCustomer, whose save updates both the
 * store's record and the saved copy.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The logged-in customer's dialog (ActionManager.showUserProfileDialog): log out and edit profile. */
@RunWith(RobolectricTestRunner.class)
public class DlgUserProfileTest extends StoreTest {
    private AppCompatActivity host;
    private Dialog profile;

    @Before
    public void loginAndOpenTheProfile() {
        AtomicInteger result = new AtomicInteger();
        new LoginManager(context, result::set).loginWithUserPass("ali", "ali12345", null, true, true, false);
        // Waits for code 1 specifically, so only a successful login lets setup go on.
        waitUntil(() -> result.get() == 1);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ActionManager(host).showUserProfileDialog();
        profile = ShadowDialog.getLatestDialog();
        assertTrue(texts(profile.getWindow().getDecorView()).containsAll(java.util.List.of("علی رضایی", "ali@example.com")));
    }

    @Test
    public void logOutAsksThenForgetsTheCustomer() {
        profile.findViewById(R.id.dlg_profile_btn_logout).performClick();
        // The profile dialog closes before the confirmation appears.
        assertFalse(profile.isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pref pref = new Pref(context);
        // The default true means the wait ends only when false has been stored.
        waitUntil(() -> !pref.GetValue("pref_islogin2", true));
        // The default "x" makes an empty result prove the key was cleared.
        assertEquals("", pref.GetValue("pref_infologin2", "x"));
        assertEquals("", pref.GetValue("pref_userlogin", "x"));
    }

    @Test
    public void editProfileSavesTheFormAtTheStore() throws Exception {
        profile.findViewById(R.id.dlg_profile_btn_edit).performClick();
        // Edit starts Act_EditCustomer from the host activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_EditCustomer.class.getName(), intent.getComponent().getClassName());
        Act_EditCustomer edit = Robolectric.buildActivity(Act_EditCustomer.class, intent).setup().get();
        EditText city = edit.findViewById(R.id.editcustomer_edt_city);
        // The form starts with the stored city.
        assertEquals("تهران", city.getText().toString());
        city.setText("شیراز");
        edit.findViewById(R.id.editcustomer_btn_save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(context.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        // Index 0 of the store's customers is ali, the logged-in customer.
        assertEquals("شیراز", store.customers().getJSONObject(0).getJSONObject("billing").getString("city"));
        // The customer JSON kept in Pref carries the new city too.
        assertEquals("شیراز", new JSONObject(new Pref(context).GetValue("pref_infologin2", "")).getJSONObject("billing").getString("city"));
    }
}
