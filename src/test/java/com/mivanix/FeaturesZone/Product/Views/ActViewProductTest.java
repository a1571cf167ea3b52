/*
 * Checks the product page under Robolectric, opened by id through ActionManager once the store's
 * reply has shown either the product or an error. The tests click the page's add and subtract
 * buttons and read the basket back through new BasketManager instances on the same context. That
 * shows the basket persists beyond the page. A variable product routes its add through a variation
 * picker dialog. The favourite toggle is checked through the favourites screen, which is paused
 * and resumed so it reloads.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActViewProductTest extends StoreTest {

    /** The product page as ActionManager opens it for an id, shown once the store answered. */
    private ActViewProduct page(int id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionManager(from).goProductPageWithPID(id);
        ActViewProduct page = Robolectric.buildActivity(ActViewProduct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waiting for either the content or the error view lets the same helper serve an unknown
        // id.
        waitUntil(() -> page.findViewById(R.id.act_view_product_sv).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.act_view_product_txt_error).getVisibility() == View.VISIBLE);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProductPageByIdShowsTheProductAndItsButtonAddsToTheBasket() {
        ActViewProduct page = page(22);
        assertEquals("شلوار جین", text(page, R.id.act_view_product_txt_title));
        // The regular price comes first and then the sale price, each grouped in thousands with
        // commas.
        assertEquals("400,000 تومان 350,000 تومان", text(page, R.id.act_view_product_txt_price));
        // The count stays hidden while the product is not in the basket.
        assertEquals(View.GONE, page.findViewById(R.id.act_view_product_txt_count).getVisibility());

        page.findViewById(R.id.act_view_product_ln_add).performClick();
        page.findViewById(R.id.act_view_product_ln_add).performClick();
        // Each add click raises the stored quantity by one, and the page's count label mirrors it.
        assertEquals(2, new BasketManager(context).getBasketCount(22));
        assertEquals("2", text(page, R.id.act_view_product_txt_count));
        page.findViewById(R.id.act_view_product_txt_sub).performClick();
        assertEquals(1, new BasketManager(context).getBasketCount(22));
        // At quantity 1 the subtract button turns into the trash icon, because the next tap
        // removes the item.
        assertEquals(context.getString(R.string.font_awesome_trash), text(page, R.id.act_view_product_txt_sub));
    }

    @Test
    public void aVariableProductAddsTheVariationPickedInSelectVariable() {
        ActViewProduct page = page(21);
        assertEquals("رنگ: قرمز، آبی", text(page, R.id.act_view_product_txt_attributes));
        page.findViewById(R.id.act_view_product_ln_add).performClick();
        // For a variable product the add button only opens the picker, so nothing is in the basket
        // yet.
        assertTrue(new BasketManager(context).getOrder().items.isEmpty());

        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // One list entry per variation, matching the two colour options shown above.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(1);
        ObjOrderItem item = new BasketManager(context).getOrder().items.get(0);
        // Picking entry 1 stores variation 212 of product 21 with quantity 1.
        assertEquals(Arrays.asList(21, 212, 1), Arrays.asList(item.product_id, item.variation_id, item.quantity));
    }

    @Test
    public void anUnknownIdSaysTheProductIsNotFound() {
        ActViewProduct page = page(999);
        assertEquals(context.getString(R.string.product_not_found), text(page, R.id.act_view_product_txt_error));
    }

    @Test
    public void aProductMarkedFavouriteOnItsPageIsListedAmongTheFavouritesUntilUnmarked() {
        ActViewProduct page = page(22);
        page.findViewById(R.id.bar_ll_action).performClick();
        // After marking, the action label offers removal.
        assertEquals(context.getString(R.string.product_favorite_remove), text(page, R.id.bar_action_txt));

        new ActionManager(page).goFavProducts();
        Intent intent = shadowOf(page).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<ActFavoriteProducts> favourites =
                Robolectric.buildActivity(ActFavoriteProducts.class, intent).setup();
        View list = favourites.get().findViewById(R.id.act_favorite_products_rcv);
        waitUntil(() -> texts(list).contains("شلوار جین"));

        page.findViewById(R.id.bar_ll_action).performClick();
        // Pausing and resuming the favourites screen makes it reload. After unmarking, its list is
        // empty and the empty message appears.
        favourites.pause().resume();
        waitUntil(() -> texts(list).isEmpty());
        assertEquals(Collections.singletonList(context.getString(R.string.product_favorites_empty)),
                texts(favourites.get().findViewById(R.id.act_favorite_products_txt_empty)));
    }
}
