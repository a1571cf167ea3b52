/*
 * Tests the basket screen against the store server. The basket is filled through BasketManager,
 * then ActBasket is built from the intent that ActionManager.goShoppingCard starts, and the test
 * waits until the footer is visible, which marks the end of the product refresh. The tests cover
 * the totals, the plus and minus buttons down to an empty basket, a failed refresh with a change
 * made in the meantime, a line whose variation the store lacks, and the login rule before checkout
 * step 1.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ActBasketTest extends StoreTest {

    /**
     * Fetches one product through FetchProduct's callback and waits on the AtomicReference; on
     * error the empty list makes get(0) throw.
     */
    private ObjProduct product(int id) {
        AtomicReference<List<ObjProduct>> got = new AtomicReference<>();
        ProductFilter filter = new ProductFilter();
        filter.set_pids(Arrays.asList(id));
        new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                got.set(products);
            }

            @Override
            public void onError(Exception ex) {
                got.set(new ArrayList<>());
            }
        }).fetch(1);
        waitUntil(() -> got.get() != null);
        return got.get().get(0);
    }

    /** The basket as ActionManager.goShoppingCard opens it, once its products are refreshed. */
    private ActBasket openBasket() {
        new ActionManager(context).goShoppingCard();
        // goShoppingCard is called with the application context, so the started intent is read
        // from the application's shadow rather than from an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActBasket basket = Robolectric.buildActivity(ActBasket.class, intent).setup().get();
        // The footer becoming visible is the signal that the basket has finished loading.
        waitUntil(() -> basket.findViewById(R.id.buy_basket_rl_foter).getVisibility() == View.VISIBLE);
        return basket;
    }

    private static String text(ActBasket basket, int id) {
        return ((TextView) basket.findViewById(id)).getText().toString();
    }

    /** The view of this id in the first line of the basket list. */
    private static View firstLine(RecyclerView list, int id) {
        // Looks the holder up by adapter position 0, which after removals is whichever line now
        // comes first.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void showsTwoProductsWithTheirTotalsAndPlusAndMinusChangeALineDownToTheEmptyBasket() {
        BasketManager bm = new BasketManager(context);
        // Jeans at 350000 (down from 400000) and a book at 120000 give a sum of 470000, a
        // pre-discount total of 400000 + 120000 = 520000, and a discount of 50000.
        bm.add2Basket(product(22), 0);   // 350000, was 400000
        bm.add2Basket(product(23), 0);   // 120000
        ActBasket basket = openBasket();
        RecyclerView list = basket.findViewById(R.id.buy_basket_lstview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(ObjProduct.getFormatedAmount(470000.0, context), text(basket, R.id.act_basket_sum_price));
        assertEquals(ObjProduct.getFormatedAmount(520000.0, context), text(basket, R.id.act_basket_before_off_price));
        assertEquals(ObjProduct.getFormatedAmount(50000.0, context), text(basket, R.id.act_basket_sod_price));

        // Plus on the jeans line makes two: 2 × 350000 + 120000 = 820000. The first minus brings
        // the sum back to 470000.
        firstLine(list, R.id.cell_buy_basket_img_arrow_point_add).performClick();
        waitUntil(() -> text(basket, R.id.act_basket_sum_price).equals(ObjProduct.getFormatedAmount(820000.0, context)));
        assertEquals("2", ((TextView) firstLine(list, R.id.cell_buy_basket_txt_count)).getText().toString());
        firstLine(list, R.id.cell_buy_basket_img_arrow_point_sub).performClick();
        waitUntil(() -> text(basket, R.id.act_basket_sum_price).equals(ObjProduct.getFormatedAmount(470000.0, context)));
        firstLine(list, R.id.cell_buy_basket_img_arrow_point_sub).performClick();   // at one: removes the line
        // With the jeans line removed, one line is left and the sum is the book's 120000.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(ObjProduct.getFormatedAmount(120000.0, context), text(basket, R.id.act_basket_sum_price));

        // Removing the last line must show the basket_empty text and hide the finish button, so
        // checkout cannot start.
        firstLine(list, R.id.cell_buy_basket_img_arrow_point_sub).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(texts(basket.getWindow().getDecorView()).contains(context.getString(R.string.basket_empty)));
        assertEquals(View.GONE, basket.findViewById(R.id.buy_basket_btnfinish).getVisibility());
    }

    @Test
    public void aChangeBeforeTheBasketHasLoadedIsNoCrashAFailedLoadShowsTheStoredBasketAndTheReceiverIsPrivateAndLeavesWithTheScreen() throws Exception {
        // As Android 14 does for an app that targets it: a receiver needs an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            ObjProduct jeans = product(22);
            // A server is started only for its URL and stopped at once, so the basket's refresh
            // request to that URL fails.
            StoreServer gone = StoreServer.start(0);
            new Pref(context).SetValue(LinkMaker.PREF_STORE_URL, gone.baseUrl());
            gone.stop();
            ActivityController<ActBasket> controller = Robolectric.buildActivity(ActBasket.class).setup();   // its refresh gets no answer
            // The line is added after the screen is up, the way another screen would add it. Once
            // its failed refresh ends, the screen must list this line and show the no_internet
            // toast.
            new BasketManager(context).add2Basket(jeans, 0);   // elsewhere
            // Runs the tasks queued on the main looper before the footer is polled.
            ShadowLooper.idleMainLooper();
            waitUntil(() -> controller.get().findViewById(R.id.buy_basket_rl_foter).getVisibility() == View.VISIBLE);
            assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.buy_basket_lstview)).getAdapter().getItemCount());
            assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            // Exactly one receiver must be registered, carrying RECEIVER_NOT_EXPORTED; after
            // pause, stop and destroy, none may remain.
            List<ShadowApplication.Wrapper> receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
            assertEquals(1, receivers.size());
            assertEquals(Context.RECEIVER_NOT_EXPORTED, receivers.get(0).flags & Context.RECEIVER_NOT_EXPORTED);

            controller.pause().stop().destroy();
            assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    @Test
    public void aVariationTheStoreNoLongerHasShowsWithoutAPrice() {
        BasketManager bm = new BasketManager(context);
        ObjOrder order = bm.getOrder();
        // The line names variation 219, which product 21 does not have; its unit price must be
        // blank and it must add nothing to the sum.
        order.items.add(new ObjOrderItem(1, 21, 219, product(21)));   // 21 has variations 211 and 212
        bm.updateOrder(order);
        ActBasket basket = openBasket();
        RecyclerView list = basket.findViewById(R.id.buy_basket_lstview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("", ((TextView) firstLine(list, R.id.cell_buy_basket_txt_unit_price)).getText().toString());
        assertEquals(ObjProduct.getFormatedAmount(0.0, context), text(basket, R.id.act_basket_sum_price));
    }

    @Test
    public void checkoutAsksForALoginWhenTheStoreRequiresOneAndOpensStep1OnlyOnceLoggedIn() {
        // BUY_WITH_LOGIN 1 in the stored settings JSON turns on the login rule. With pref_islogin2
        // unset, the finish button opens only Act_LoginCustomer, and the basket stays open.
        new Pref(context).SetValue("pref_jsonsetting", "{\"BUY_WITH_LOGIN\": 1}");
        new BasketManager(context).add2Basket(product(23), 0);
        ActBasket basket = openBasket();
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertEquals(Act_LoginCustomer.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(basket).getNextStartedActivity());
        assertFalse(basket.isFinishing());

        // Once the login flag is set, the same button must open Act_SubmitOrderStep1 and finish
        // the basket.
        new Pref(context).SetValue("pref_islogin2", true);
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        assertEquals(Act_SubmitOrderStep1.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
        assertTrue(basket.isFinishing());
    }
}
