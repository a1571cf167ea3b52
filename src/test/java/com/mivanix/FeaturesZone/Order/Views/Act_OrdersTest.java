/*
 * Robolectric tests for the order history screen, run against the test store that StoreTest sets
 * up. For a logged-in customer, orders are loaded from the store, and tapping a row opens the
 * detail screen with that order's key. For a guest, orders come from a JSON list kept in
 * preferences. That list is re-read on resume and dated in the calendar the preferences ask for.
 * The last test covers an unknown customer id and a lost connection, and each case ends in a
 * toast.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class Act_OrdersTest extends StoreTest {

    /**
     * Logs in through the real LoginManager and blocks until its callback reports. The code starts
     * at zero, so any non-zero value means login has finished, whatever its outcome, and the wait
     * ends.
     */
    private void login(String user, String pass) {
        AtomicInteger result = new AtomicInteger(0);
        new LoginManager(context, result::set).loginWithUserPass(user, pass, new AdvancedWebView(context), true, true, true);
        waitUntil(() -> result.get() != 0);
    }

    /** The screen the app's menu opens (ActionManager.goCustomerOrders). */
    private Act_Orders openOrders() {
        new ActionManager(context).goCustomerOrders();
        // The screen is started from the application context, so its intent is taken from the
        // application's shadow. Building the activity from that intent keeps the extras
        // ActionManager sets.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Act_Orders.class, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.history_order_lstview);
    }

    private static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void aCustomersOrdersComeFromTheStoreAndATapOpensTheDetailWithItsItems() {
        login("ali", "ali12345");
        Act_Orders orders = openOrders();
        // Orders arrive asynchronously from the store, so the adapter stays null until the
        // response is handled.
        waitUntil(() -> list(orders).getAdapter() != null);
        ListView list = list(orders);
        assertEquals(1, list.getAdapter().getCount());
        List<String> row = row(list, 0);
        assertTrue(row.contains("شماره سفارش: 101"));
        assertTrue(row.contains("تکمیل شده"));
        assertTrue(row.contains("190,000 تومان"));

        // performItemClick needs a view, so the row is rebuilt from the adapter; position 0 is the
        // only order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        // The extra carries the order's key, not the order number shown in the row.
        assertEquals("5f3a9c", detail.getStringExtra("ext_order"));
        Act_Orderdetail shown = Robolectric.buildActivity(Act_Orderdetail.class, detail).setup().get();
        RecyclerView items = shown.findViewById(R.id.orderdetail_lst_items);
        waitUntil(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getItemCount());
        assertTrue(texts(items).contains("کتاب الکترونیکی راهنمای خرید"));
    }

    @Test
    public void aGuestSeesTheOrdersKeptOnThePhoneInTheCalendarAsked() throws Exception {
        Pref pref = new Pref(context);
        ActivityController<Act_Orders> controller = Robolectric.buildActivity(Act_Orders.class).setup();
        // With no login and nothing stored, the list is empty and the empty-state text is visible.
        assertEquals(0, list(controller.get()).getAdapter().getCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.history_order_txt).getVisibility());

        JSONObject placed = new JSONObject().put("id", 0).put("order_key", "wc_order_abc").put("status", "pending")
                .put("total", "120000").put("date_created", "2024-03-06T10:20:30");
        // Writes the guest list that the screen reads for a user who is not logged in, holding one
        // pending order.
        pref.SetValue("pref_orderguest", new JSONArray().put(placed).toString());
        // The list is filled on resume, so a pause and resume is what makes it read the new
        // preference.
        controller.pause().resume();
        List<String> row = row(list(controller.get()), 0);
        // With no calendar preference, the creation day is shown in the Persian (Solar Hijri)
        // calendar, and the status as the localized name for pending.
        assertTrue(row.contains("1402/12/16"));
        assertTrue(row.contains(context.getString(R.string.order_status_pending)));

        // Switching the preference to gregorian changes the date shown after the next resume.
        pref.SetValue("calendar", "gregorian");
        controller.pause().resume();
        assertTrue(row(list(controller.get()), 0).contains("۲۰۲۴-۰۳-۰۶"));   // in the app's Persian digits
    }

    @Test
    public void anUnknownCustomerIsToldSoAndBeingOfflineLeavesNoLoadingBehindButAMessage() throws Exception {
        Pref pref = new Pref(context);
        // Sets a logged-in state whose saved customer id, 99, the store does not know.
        pref.SetValue("pref_islogin2", true);
        pref.SetValue("pref_infologin2", "{\"id\": 99}");
        openOrders();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.customer_id_invalid), ShadowToast.getTextOfLatestToast());
        // Kept so that the dialog shown by the second opening can be told apart from this one.
        Dialog first = ShadowDialog.getLatestDialog();

        // Clearing the active network makes the connectivity check report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);   // offline
        openOrders();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != first);
        // Once the offline case is handled, the loading dialog must be dismissed rather than left
        // showing.
        waitUntil(() -> !loading.isShowing());
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
