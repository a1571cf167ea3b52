/*
 * Exercises the store-driven registration form, whose rows are built from the store's reply rather
 * than fixed in the layout. field finds a row's EditText by its hint, and openAndFill waits for
 * the form and fills six required rows. The tests then tap register and follow the SMS code dialog
 * to a logged-in customer, check the terms box refusal, build a check-box field directly through
 * the private builder, and check the offline path.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.DialogLoading;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.testing.StoreTest;
import com.rey.material.widget.CheckBox;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** The store's register form. ActionManager opens it only with F-register, never granted, so it starts directly. */
@RunWith(RobolectricTestRunner.class)
public class Act_CoustomRegisterTest extends StoreTest {

    /** The text field of the form row titled title. */
    private static EditText field(View view, String title) {
        // Depth-first over the view tree: a TextInputLayout whose hint equals title yields its
        // EditText, any other group is searched child by child and the first match wins; a leaf or
        // a tree with no match gives null.
        if (view instanceof TextInputLayout && title.equals(String.valueOf(((TextInputLayout) view).getHint())))
            return ((TextInputLayout) view).getEditText();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the screen, waits for the store's form and fills its required fields. */
    private Act_CoustomRegister openAndFill() {
        Act_CoustomRegister screen = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        View form = screen.findViewById(R.id.coustomregister_lnmain);
        // The form rows appear only after the store answers, so the wait is for the first title's
        // field to exist.
        waitUntil(() -> field(form, "نام کاربری") != null);
        // Each pair is a row title and the text typed into it; field returns null for a title the
        // form lacks, which makes setText throw.
        String[][] values = {{"نام کاربری", "reza"}, {"رمز عبور", "pass123"}, {"ایمیل", "reza@example.com"},
                {"نام", "رضا"}, {"نام خانوادگی", "کریمی"}, {"شماره موبایل", "09131112233"}};
        for (String[] value : values)
            field(form, value[0]).setText(value[1]);
        return screen;
    }

    @Test
    public void theStoresFormRegistersAfterTheSmsCodeAndLogsTheNewCustomerIn() throws Exception {
        Act_CoustomRegister screen = openAndFill();
        View form = screen.findViewById(R.id.coustomregister_lnmain);
        assertTrue(texts(form).containsAll(List.of("جنسیت", "استان")));
        // The address row must accept several lines of text.
        assertTrue((field(form, "آدرس").getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
        ((CheckBox) screen.findViewById(R.id.ch_regulation)).setChecked(true);
        screen.findViewById(R.id.coustomregister_btn).performClick();

        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof Dialog_Verfiy);
        // The code is read from the store only once the dialog's send has been confirmed by the
        // sms_sent toast.
        waitUntil(() -> context.getString(R.string.sms_sent).equals(ShadowToast.getTextOfLatestToast()));
        String code = store.smsCode("09131112233");
        int[] boxes = {R.id.dlg_verfiy_code1, R.id.dlg_verfiy_code2, R.id.dlg_verfiy_code3, R.id.dlg_verfiy_code4};
        // One digit per box; filling the fourth box is all it takes, no button is pressed.
        for (int i = 0; i < 4; i++)
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        waitUntil(screen::isFinishing);

        assertEquals(context.getString(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        Pref pref = new Pref(context);
        assertTrue(pref.GetValue("pref_islogin2", false));
        assertEquals("reza@example.com", ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetEmail());
        // The store starts with two customers, so the new one is at index 2.
        JSONObject stored = store.customers().getJSONObject(2);
        assertEquals("reza", stored.getString("username"));
        assertEquals("09131112233", stored.getJSONObject("billing").getString("phone"));
    }

    @Test
    public void anUntickedTermsBoxIsRefusedWithTheTermsMessage() {
        Act_CoustomRegister screen = openAndFill();
        screen.findViewById(R.id.coustomregister_btn).performClick();
        assertEquals(context.getString(R.string.please_accept_rules), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckBoxFieldOfTheStoresFormIsDrawn() throws Exception {
        Act_CoustomRegister screen = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        // buildRegisterForm is private, so reflection calls it with a hand-written form holding a
        // single field of type chack_box with two values.
        Method buildForm = Act_CoustomRegister.class.getDeclaredMethod("buildRegisterForm", String.class);
        buildForm.setAccessible(true);
        buildForm.invoke(screen, "{\"register_form\": [{\"name\": \"hobby\", \"title\": \"علاقه‌مندی\", "
                + "\"type\": \"chack_box\", \"required\": \"1\", \"values\": [\"کتاب\", \"ورزش\"]}]}");
        assertTrue(texts(screen.findViewById(R.id.coustomregister_lnmain)).contains("علاقه‌مندی"));
    }

    @Test
    public void offlineTheLoadingEndsAndRegisterDoesNotCrash() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Act_CoustomRegister screen = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        // Setup shows the loading dialog while the form is fetched.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoading);
        waitUntil(() -> !loading.isShowing());
        // The failure toast joins two strings with a newline.
        assertEquals(context.getString(R.string.issue_happened) + "\n" + context.getString(R.string.error_on_server),
                ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.ch_regulation)).setChecked(true);
        screen.findViewById(R.id.coustomregister_btn).performClick();
        // Taps again until one is taken, that is until the button is idle after the refused
        // attempt.
        waitUntil(() -> screen.findViewById(R.id.coustomregister_btn).performClick());
        assertFalse(screen.isFinishing());
    }
}
