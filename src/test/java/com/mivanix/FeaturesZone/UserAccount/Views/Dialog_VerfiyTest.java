/*
 * Tests the SMS code dialog on a plain host activity for the number MOBILE. Showing it sends a
 * code, which the test reads from the store once the sms_sent toast appears; type puts one digit
 * in each of the four boxes. A wrong code must leave the dialog open and the callback uncalled;
 * the right one calls it once and closes the dialog.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The SMS code dialog, shown directly as Act_CoustomRegister shows it. */
@RunWith(RobolectricTestRunner.class)
public class Dialog_VerfiyTest extends StoreTest {
    private static final String MOBILE = "09131112233";
    /**
     * Counts calls of the dialog's callback.
     */
    private final AtomicInteger done = new AtomicInteger();

    private Dialog_Verfiy show() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog_Verfiy dialog = new Dialog_Verfiy(host, done::incrementAndGet, MOBILE);
        dialog.show();
        return dialog;
    }

    private static void type(Dialog_Verfiy dialog, String code) {
        int[] boxes = {R.id.dlg_verfiy_code1, R.id.dlg_verfiy_code2, R.id.dlg_verfiy_code3, R.id.dlg_verfiy_code4};
        for (int i = 0; i < 4; i++)
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void wrongDigitsAreRefusedAndTheRightOnesCallOndo() {
        Dialog_Verfiy dialog = show();
        waitUntil(() -> context.getString(R.string.sms_sent).equals(ShadowToast.getTextOfLatestToast()));
        String code = store.smsCode(MOBILE);
        StringBuilder wrong = new StringBuilder();
        for (char c : code.toCharArray())
            wrong.append((char) ('0' + (c - '0' + 1) % 10));
        type(dialog, wrong.toString());
        assertEquals(context.getString(R.string.entered_code_not_correct), ShadowToast.getTextOfLatestToast());
        // Checks run right after typing, so the dialog checks the code as the fourth box fills.
        assertEquals(0, done.get());
        assertTrue(dialog.isShowing());

        type(dialog, code);
        assertEquals(1, done.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineItSaysSoWithoutCrashing() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show();
        // Offline, the dialog's send ends with the no_internet toast instead of sms_sent.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
