/*
 * Keeps the shopping basket as a single ObjOrder serialized to JSON in Pref under "order-object".
 * Each change reads the whole order through getOrder, edits the item matching both product_id and
 * variation_id, and writes everything back through updateOrder. add2Basket runs checkProductReady
 * before inserting or incrementing an item, and the add and decrease paths broadcast
 * CHANGE_BASKET_ACTION so listeners can refresh. Refreshing products and submitting the order run
 * asynchronously and report through the CallBack held in myCallBack.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.SelectVariable;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketManager {
    /**
     * An absent or empty value under this key is read as an empty basket.
     */
    private final static String PREF_ORDER = "order-object";
    public static final String CHANGE_BASKET_ACTION = "basket-was-changed";
    private final Context context;
    /**
     * refreshBasketProducts and both submitOrder overloads overwrite this field. A pending result
     * is delivered to whichever callback was stored last.
     */
    CallBack myCallBack;

    public BasketManager(Context context) {
        this.context = context;
    }


    /**
     * This always returns true and always broadcasts, even when no matching item exists. A
     * quantity of 1 drops to 0 and removes the item, while a quantity of 3 drops to 2 and is saved
     * in place.
     */
    public Boolean decreaseBasket(ObjProduct objProduct, int vId) {

        ObjOrderItem basket_item = findBasket(objProduct.getProductId(), vId);
        if (basket_item != null) {
            basket_item.quantity--;
            if (basket_item.quantity == 0) {
                deleteItem(basket_item);
            } else {
                updateItem(basket_item);
            }
        }
        sendChangeBasketBroadcast(context);

        return true;
    }

    /**
     * update_val is the quantity about to be added. The checks run in order, and the first one
     * that fails shows a toast, or opens the dialer, then returns false.
     */
    private Boolean checkProductReady(ObjProduct objProduct, int vId, int update_val) {
        App_Setting setting = new App_Setting(context);
        // When the product price equals the calltoprice_price setting, the dialer opens with
        // calltoprice_tell instead of adding the product.
        if (setting.GetValue("calltoprice_price", "").equals(objProduct.getPrice().trim())) {

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + setting.GetValue("calltoprice_tell", "")));
            context.startActivity(callIntent);

            return false;
        } else if (!objProduct.getPurchaseable()) {

            ToastAlert.makeText(context, context.getResources().getString(R.string.is_not_for_sale), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return false;
        } else if (FeatureValidation.isValid("F-order-scheduling")) {
            OrderTimeSchulding oTS = new OrderTimeSchulding(context);
            if (!oTS.checkTimebyProduct(objProduct)) {
                ToastAlert.makeText(context, "فروش در این زمان امکان پذیر نیست", Toast.LENGTH_LONG);
                ToastAlert.makeText2.show();
                return false;
            }

        }
        // This check sits outside the if/else chain, so it runs whenever none of the earlier
        // branches returned.
        if (!objProduct.getinstock()) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return false;
        }
        ObjOrderItem basket_item = findBasket(objProduct.getProductId(), vId);
        // The required amount counts what is already in the basket. For example, with 2 in the
        // basket, adding 1, and a stock count of "2", 3 > 2 rejects the add.
        if (objProduct.getManaging_stock()) {
            int req_quantity = update_val;
            if (basket_item != null) {
                req_quantity = basket_item.quantity + update_val;
            }

            // A blank or "null" stock count skips the limit. A non-numeric count makes parseInt
            // throw NumberFormatException.
            if (objProduct.getStockcount().trim().equals(null) || objProduct.getStockcount().trim().equals("") || objProduct.getStockcount().trim().equals("null")) {

            } else if (Integer.parseInt(objProduct.getStockcount()) < req_quantity) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                return false;
            }

        }
        // A product sold individually is rejected once it is already in the basket, which keeps
        // its quantity at 1.
        if (objProduct.get_sold_individually()) {
            if (basket_item != null) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.product_sold_inv_active), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                return false;
            }
        }
        return true;
    }

    public Boolean add2Basket(ObjProduct objProduct, int vId) {
        // A variable product with no chosen variation (vId <= 0) opens the variation selector and
        // adds nothing here.
        if (objProduct.getType().equals("variable") && vId <= 0) {
            //show variable selector
            SelectVariable select_v = new SelectVariable(context);
            select_v.showSelectDialog(objProduct);
            return false;
        } else if (!checkProductReady(objProduct, vId, 1)) {
            return false;
        }


        ObjOrderItem basket_item = findBasket(objProduct.getProductId(), vId);
        if (basket_item == null) {
            // A new item starts at quantity 1 with the product stored on it.
            basket_item = new ObjOrderItem(1, objProduct.getProductId(), vId, objProduct);
            insertNewItem(basket_item);
        } else {
            basket_item.quantity++;
            updateItem(basket_item);
        }

        sendChangeBasketBroadcast(context);

        return true;
    }

    private void insertNewItem(ObjOrderItem basket_item) {
        ObjOrder order = getOrder();
        List<ObjOrderItem> items = order.items;
        items.add(basket_item);
        order.items = items;
        updateOrder(order);
    }

    /**
     * This replaces the first item matching both ids at the same index, which keeps the basket
     * order, then writes the whole order.
     */
    private void updateItem(ObjOrderItem basket_item) {
        ObjOrder order = getOrder();

        List<ObjOrderItem> items = order.items;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).product_id == basket_item.product_id &&
                    items.get(i).variation_id == basket_item.variation_id) {
                items.remove(i);
                items.add(i, basket_item);
                break;
            }
        }
        order.items = items;

        updateOrder(order);

    }

    /**
     * Only the first item matching both ids is removed.
     */
    private void deleteItem(ObjOrderItem basket_item) {
        ObjOrder order = getOrder();

        List<ObjOrderItem> items = order.items;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).product_id == basket_item.product_id &&
                    items.get(i).variation_id == basket_item.variation_id) {
                items.remove(i);
                break;
            }
        }
        order.items = items;

        updateOrder(order);

    }

    /**
     * The item comes from a freshly parsed order. Editing it changes nothing stored until it is
     * passed to updateItem or deleteItem, which reload the order and match by ids.
     */
    private ObjOrderItem findBasket(int product_id, int variation_id) {
        for (ObjOrderItem basket_item : getOrder().items) {
            if (basket_item.product_id == product_id && basket_item.variation_id == variation_id) {
                return basket_item;
            }
        }

        return null;
    }

    /**
     * Refetches every basket product by id and stores fresh product data on the items. onDone("")
     * follows the update; onError() follows a failed fetch, which leaves the items as stored.
     */
    public void refreshBasketProducts(CallBack callBack) {
        this.myCallBack = callBack;
        List<ObjOrderItem> basket_items =
                getOrder().items;

        // One id is added per item, so a product held in several variations appears more than once
        // in the filter.
        List<Integer> pids = new ArrayList<>();
        for (ObjOrderItem basket_item : basket_items) {
            pids.add(basket_item.product_id);
        }

        ProductFilter filter = new ProductFilter();
        filter.set_pids(pids);
        new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                // onDone receives an empty string here, while submitOrder passes the order key.
                updateProductItems(products);
                myCallBack.onDone("");

            }

            @Override
            public void onError(Exception ex) {
                myCallBack.onError();
            }
        }).fetch(1);

    }

    /**
     * Each basket item takes the fetched product with the same id. Every match calls updateItem,
     * which reads and writes the whole stored order once, so 4 matches mean 4 writes.
     */
    private void updateProductItems(List<ObjProduct> products) {
        List<ObjOrderItem> basket_items =
                getOrder().items;

        for (ObjOrderItem basket_item : basket_items) {
            for (int i = 0; i < products.size(); i++) {
                if (basket_item.product_id == products.get(i).getProductId()) {
                    basket_item.setProduct(products.get(i));
                    updateItem(basket_item);
                }
            }
        }
    }

    /**
     * Variable items are priced from their variation, and items whose variation is no longer found
     * are skipped. For example, quantity 3 at price "1000" adds 3000. A price that does not parse
     * as a double throws NumberFormatException.
     */
    public double getSumProductPrice() {
        List<ObjOrderItem> orderItems = getOrder().items;
        double sum = 0;
        for (ObjOrderItem orderItem : orderItems) {
            if (orderItem.getProduct().getType().equals("variable")) {
                ObjVProduct v = orderItem.getProduct().findVProduct(orderItem.variation_id);
                if (v == null) continue;
                sum += Double.parseDouble(v.getPrice()) * orderItem.quantity;

            } else {
                sum += Double.parseDouble(orderItem.getProduct().getPrice()) * orderItem.quantity;

            }
        }
        return sum;
    }

    /**
     * This follows the same pattern as getSumProductPrice, but with discountAmount, so the two
     * totals cover the same items.
     */
    public double getSumProductsDiscountPrice() {
        List<ObjOrderItem> orderItems = getOrder().items;
        double sum = 0;
        for (ObjOrderItem orderItem : orderItems) {
            if (orderItem.getProduct().getType().equals("variable")) {
                ObjVProduct v = orderItem.getProduct().findVProduct(orderItem.variation_id);
                if (v == null) continue;
                sum += v.discountAmount() * orderItem.quantity;

            } else {

                sum += orderItem.getProduct().discountAmount() * orderItem.quantity;
            }
        }
        return sum;
    }

    /**
     * Each call reads and parses the stored JSON again, so two calls in a row can reflect
     * different stored states if an update happens in between.
     */
    public ObjOrder getOrder() {
        Pref pref = new Pref(context);
        String order = pref.GetValue(PREF_ORDER, "");
        if (order.equals("")) {
            return new ObjOrder();
        } else {
            return ObjOrder.initFromJson(order);
        }
    }

    /**
     * This overwrites the entire stored order and sends no broadcast, so callers that need
     * listeners notified must send one themselves.
     */
    public void updateOrder(ObjOrder order) {

        String order_json = order.toJson();

        Pref pref = new Pref(context);
        pref.SetValue(PREF_ORDER, order_json);

    }

    private static void sendChangeBasketBroadcast(Context context) {
        context.sendBroadcast(new Intent(CHANGE_BASKET_ACTION));
    }

    /**
     * The basket is replaced by a new empty ObjOrder and listeners are notified.
     */
    public void emptyBasket() {
        updateOrder(new ObjOrder());
        sendChangeBasketBroadcast(context);
    }

    /**
     * This sends the stored basket. If the parameters cannot be built from its JSON, params stays
     * null and onError fires without any request being made.
     */
    public void submitOrder(CallBack callBack) {
        this.myCallBack = callBack;
        String url = LinkMaker.getSubmitOrderURL(context);

        ArrayList<NameValuePair> params = null;
        try {
            params = LinkMaker.getShippingMethodsParms(context, getOrder());
        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                parseSubmitOrder(result);
            }

            @Override
            public void onError(Exception error) {
                myCallBack.onError();
            }
        });
        if (params != null)
            fetchData.excute(url, params);
        else
            myCallBack.onError();

    }
    /**
     * This sends the given order instead of the stored basket. Neither overload empties the
     * basket.
     */
    public void submitOrder(CallBack callBack, ObjOrder order_data) {
        this.myCallBack = callBack;
        String url = LinkMaker.getSubmitOrderURL(context);

        ArrayList<NameValuePair> params = null;
        try {
            params = LinkMaker.getShippingMethodsParms(context, order_data);
        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                parseSubmitOrder(result);
            }

            @Override
            public void onError(Exception error) {
                myCallBack.onError();
            }
        });
        if (params != null)
            fetchData.excute(url, params);
        else
            myCallBack.onError();

    }


    /**
     * An "error" value of 1 is treated as success and passes order_key to onDone. Any other value,
     * a missing field, or unparsable text ends in onError.
     */
    private void parseSubmitOrder(String result) {
        try {
            JSONObject jsnObj = new JSONObject(result);
            if (jsnObj.getInt("error") == 1) {
                myCallBack.onDone(jsnObj.getString("order_key"));
            } else {
                myCallBack.onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myCallBack.onError();
        }

    }

    /**
     * This returns the quantity of the last item with this product id, not a sum. For example,
     * variations holding 2 and then 5 return 5, and no match returns 0.
     */
    public int getBasketCount(int productId) {
        List<ObjOrderItem> orderItems = getOrder().items;
        int basket_count = 0;
        for (ObjOrderItem orderItem : orderItems) {
            if (orderItem.product_id == productId) {
                basket_count = orderItem.quantity;
            }
        }
        return basket_count;
    }

    /**
     * This returns true at the first item whose product needs shipping, and an empty basket
     * returns false.
     */
    public Boolean shippingRequired() {
        List<ObjOrderItem> orderItems = getOrder().items;
        for (ObjOrderItem orderItem : orderItems) {
            if (orderItem.getProduct().getShippingRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * onDone receives "" after a product refresh and the order key after a successful submit.
     */
    public interface CallBack {
        void onDone(String result);

        void onError();
    }
}
