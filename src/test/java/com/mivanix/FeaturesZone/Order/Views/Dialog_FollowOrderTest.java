/*
 * Robolectric test of the order-tracking dialog opened from the orders screen. An empty number is
 * refused with a toast and no screen is started. A typed number, once trimmed, opens a screen with
 * that number as its order extra.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Dialog_FollowOrderTest extends StoreTest {

    @Test
    public void anEmptyNumberIsRefusedAndANumberOpensThatOrder() {
        Activity screen = Robolectric.buildActivity(Act_Orders.class).setup().get();
        // The dialog is shown over the orders screen, so started activities are read from that
        // screen's shadow.
        new ActionManager(screen).showTrackOrder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dlg_follow_order_btn).performClick();
        assertEquals(context.getString(R.string.follow_order_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.dlg_follow_order_edt)).setText(" 101 ");
        dialog.findViewById(R.id.dlg_follow_order_btn).performClick();
        assertEquals("101", shadowOf(screen).getNextStartedActivity().getStringExtra("ext_order"));
    }
}
