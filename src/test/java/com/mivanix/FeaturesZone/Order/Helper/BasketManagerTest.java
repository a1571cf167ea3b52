/*
 * Tests BasketManager on products fetched from the store server through FetchProduct. It covers
 * adding, counting, totals and decreasing, and the refusal of an out-of-stock product. It also
 * follows a stored basket whose product data is stale through refreshBasketProducts and then
 * submitOrder, which must add one order on the server and return that order's key.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.testing.StoreTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BasketManagerTest extends StoreTest {

    /** The products of these ids, as the app fetches them from the store. */
    private ObjProduct product(int id) {
        // FetchProduct answers through a callback, so the result is kept in an AtomicReference and
        // polled. onError stores an empty list, so the wait ends and the size assert fails rather
        // than hanging.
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
        // The filter holds a single id, so exactly one product must come back.
        assertEquals(1, got.get().size());
        return got.get().get(0);
    }

    @Test
    public void addsCountsSumsAndRemoves() {
        BasketManager basket = new BasketManager(context);
        ObjProduct jeans = product(22);   // 350000, was 400000
        ObjProduct book = product(23);    // 120000
        assertTrue(basket.add2Basket(jeans, 0));
        assertTrue(basket.add2Basket(jeans, 0));
        assertTrue(basket.add2Basket(book, 0));

        // Two jeans and one book make two lines. The totals trace as 2 × 350000 + 120000 = 820000,
        // and the discount as 2 × (400000 − 350000) = 100000.
        assertEquals(2, basket.getOrder().items.size());
        assertEquals(2, basket.getBasketCount(22));
        assertEquals(2 * 350000 + 120000, basket.getSumProductPrice(), 0.001);
        assertEquals(2 * 50000, basket.getSumProductsDiscountPrice(), 0.001);

        // One decrease on the book's line, which holds one, removes that line; only the jeans
        // remain and the book's count reads 0.
        basket.decreaseBasket(book, 0);
        assertEquals(1, basket.getOrder().items.size());
        assertEquals(0, basket.getBasketCount(23));
    }

    @Test
    public void refusesAProductOutOfStock() {
        BasketManager basket = new BasketManager(context);
        // add2Basket must return false for product 25 and add no line.
        assertFalse(basket.add2Basket(product(25), 0));
        assertEquals(0, basket.getOrder().items.size());
    }

    @Test
    public void refreshReplacesTheStoredProductsWithTheStoresAndSubmitGetsTheOrderKey() throws Exception {
        BasketManager basket = new BasketManager(context);
        ObjProduct jeans = product(22);
        basket.add2Basket(jeans, 0);
        ObjOrder order = basket.getOrder();
        // The stored line's product is swapped for a copy named stale with price 1 and saved
        // through updateOrder, so the refresh can be seen rewriting it from the store.
        JSONObject stale = ObjProduct.GetProduct(jeans).put("name", "stale").put("price", "1");
        order.items.get(0).setProduct(ObjProduct.GetProduct2(stale));
        basket.updateOrder(order);
        assertEquals("stale", basket.getOrder().items.get(0).getProduct().getTitle());

        AtomicReference<String> result = new AtomicReference<>();
        BasketManager.CallBack callBack = new BasketManager.CallBack() {
            @Override
            public void onDone(String r) {
                result.set(r);
            }

            @Override
            public void onError() {
                result.set("error");
            }
        };
        // refreshBasketProducts reports through the same callback; afterwards the line must carry
        // the store's title again and the sum must be back to 350000.
        basket.refreshBasketProducts(callBack);
        waitUntil(() -> result.get() != null);
        assertEquals(jeans.getTitle(), basket.getOrder().items.get(0).getProduct().getTitle());
        assertEquals(350000, basket.getSumProductPrice(), 0.001);

        // Clears the result so the next wait sees only the submit's answer.
        result.set(null);
        order = basket.getOrder();          // as checkout step 2 leaves it
        // Gives the order the shipping method flat_rate:1 and the payment method cod, the fields
        // that checkout step 2 fills in, before it is submitted.
        order.shipping_method = new ObjOrderShippingMethod(new JSONObject().put("id", "flat_rate:1"));
        order.payment_method = "cod";
        basket.updateOrder(order);
        // The order count on the server is read before the submit. The new order must sit at index
        // before, its order_key must equal the callback result, and its first line item must be
        // product 22.
        int before = store.orders().length();
        basket.submitOrder(callBack);
        waitUntil(() -> result.get() != null);
        assertEquals(before + 1, store.orders().length());
        JSONObject stored = store.orders().getJSONObject(before);
        assertEquals(stored.getString("order_key"), result.get());
        assertEquals(22, stored.getJSONArray("line_items").getJSONObject(0).getInt("product_id"));
    }
}
