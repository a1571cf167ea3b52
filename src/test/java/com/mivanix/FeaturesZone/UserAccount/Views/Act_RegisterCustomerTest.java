/*
 * Tests the standard registration screen that ActionManager.goCustomerRegister opens. Setup builds
 * it from the captured intent; fill types eight fields with the given email and ticks the terms
 * box, and register clears the last toast and taps. The tests cover a full registration that logs
 * the customer in and is stored, a blank last name, an unticked box and an email already taken.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.testing.StoreTest;
import com.rey.material.widget.CheckBox;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Act_RegisterCustomerTest extends StoreTest {
    private Act_RegisterCustomer screen;

    /** The standard form, as ActionManager.goCustomerRegister opens it (F-register is never granted). */
    @Before
    public void open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionManager(host).goCustomerRegister();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_RegisterCustomer.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(Act_RegisterCustomer.class, intent).setup().get();
    }

    private void fill(String email) {
        // ids and values are parallel arrays of eight, paired by index.
        int[] ids = {R.id.register_edt_mail, R.id.register_edt_pas, R.id.register_edt_pas2, R.id.register_edt_fname,
                R.id.register_edt_lname, R.id.register_edt_mobile, R.id.register_edt_addres, R.id.register_edt_city};
        String[] values = {email, "pass123", "pass123", "رضا", "کریمی", "09131112233", "خیابان حافظ", "شیراز"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) screen.findViewById(R.id.ch_regulation)).setChecked(true);
    }

    /** Taps register; true when the button took the tap (it was idle). */
    private boolean register() {
        ShadowToast.reset();
        // performClick is true when a click listener handled the tap.
        return screen.findViewById(R.id.register_btn_register).performClick();
    }

    @Test
    public void aFullFormRegistersAndLogsTheNewCustomerIn() throws Exception {
        fill("reza@example.com");
        register();
        waitUntil(screen::isFinishing);
        // The submit button ends in its success state.
        assertTrue(((SubmitButton) screen.findViewById(R.id.register_btn_register)).isSucceed());
        Pref pref = new Pref(context);
        assertTrue(pref.GetValue("pref_islogin2", false));
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        assertEquals("reza@example.com", customer.GetEmail());
        // The store holds two customers at the start, so index 2 is the new one, saved with the
        // typed password and phone.
        JSONObject stored = store.customers().getJSONObject(2);
        assertEquals("pass123", stored.getString("password"));
        assertEquals("09131112233", stored.getJSONObject("billing").getString("phone"));
        // No state is typed in fill, so this one comes from the form itself.
        assertEquals("آذربایجان شرقی", stored.getJSONObject("billing").getString("state"));
    }

    @Test
    public void anEmptyFieldIsRefusedWithItsMessage() {
        fill("reza@example.com");
        ((EditText) screen.findViewById(R.id.register_edt_lname)).setText("");
        register();
        assertEquals(context.getString(R.string.enter_last_name), ShadowToast.getTextOfLatestToast());
        // The blank field stops the request: the store still has only its two customers.
        assertEquals(2, store.customers().length());
    }

    @Test
    public void anUntickedTermsBoxIsRefusedWithAMessageAndTheButtonTakesTapsAgain() {
        fill("reza@example.com");
        ((CheckBox) screen.findViewById(R.id.ch_regulation)).setChecked(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ln_check_regular).getVisibility());
        register();
        assertEquals(context.getString(R.string.please_accept_rules), ShadowToast.getTextOfLatestToast());
        // After the refusal the button is idle again and takes the next tap.
        assertTrue(register());
    }

    @Test
    public void aTakenEmailIsRefusedWithTheStoresMessage() {
        fill("ali@example.com");
        register();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The store's own message is shown as the toast text, and nobody is logged in.
        assertEquals("این ایمیل قبلا ثبت شده است", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(new Pref(context).GetValue("pref_islogin2", false));
    }
}
