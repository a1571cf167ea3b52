/*
 * Models the order being assembled at checkout and round-trips it through JSON text.
 * ObjOrder.toJson writes the items, address, meta, payment choice and shipping choice, and
 * initFromJson reads back the same keys. Each item's product passes through ObjProduct.GetProduct
 * on writing and GetProduct2 on reading. The payment-method and order-file types only parse server
 * JSON, using empty-string or zero defaults.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order being placed and the parts step 2 picks for it.
 */
public class OrderObjects {

    public static class ObjOrder {
        public List<ObjOrderItem> items = new ArrayList<>();
        public JSONObject shipping_address = new JSONObject();
        public JSONArray meta = new JSONArray();
        public String payment_method = "";
        public String payment_method_title = "";
        /**
         * Null until a method is chosen. toJson writes JSON null for it, and initFromJson leaves
         * it null unless "shipping_method" is an object.
         */
        public ObjOrderShippingMethod shipping_method;

        public ObjOrder() {
        }

        /**
         * Never throws and never returns null. Text that is not a JSON object gives an empty
         * order. A malformed line, for example one missing "quantity", is skipped on its own while
         * the other lines still load.
         */
        public static ObjOrder initFromJson(String text) {
            ObjOrder order = new ObjOrder();
            try {
                JSONObject json = new JSONObject(text);
                JSONArray lines = json.optJSONArray("items");
                if (lines != null) {
                    for (int i = 0; i < lines.length(); i++) {
                        try {
                            order.items.add(new ObjOrderItem(lines.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONObject address = json.optJSONObject("shipping_address");
                // Missing or non-object keys keep the fresh empty defaults, so the fields stay
                // non-null after parsing.
                if (address != null) order.shipping_address = address;
                JSONArray meta = json.optJSONArray("meta");
                if (meta != null) order.meta = meta;
                order.payment_method = json.optString("payment_method", "");
                order.payment_method_title = json.optString("payment_method_title", "");
                JSONObject shipping = json.optJSONObject("shipping_method");
                if (shipping != null) order.shipping_method = new ObjOrderShippingMethod(shipping);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return order;
        }

        /**
         * Any line whose toJson throws is dropped from the array. If building the outer object
         * fails, the fallback text still parses back, through initFromJson, into an empty order.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                JSONArray lines = new JSONArray();
                for (ObjOrderItem item : items) {
                    try {
                        lines.put(item.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                json.put("items", lines);
                // The fields are public and can be set to null, so null is written as an empty
                // object or array.
                json.put("shipping_address", shipping_address == null ? new JSONObject() : shipping_address);
                json.put("meta", meta == null ? new JSONArray() : meta);
                json.put("payment_method", payment_method);
                json.put("payment_method_title", payment_method_title);
                json.put("shipping_method", shipping_method == null ? JSONObject.NULL : shipping_method.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
                return "{\"items\":[]}";
            }
            return json.toString();
        }
    }

    public static class ObjOrderItem {
        public int quantity;
        public int product_id;
        public int variation_id;
        private ObjProduct product;

        public ObjOrderItem(int quantity, int product_id, int variation_id, ObjProduct product) {
            this.quantity = quantity;
            this.product_id = product_id;
            this.variation_id = variation_id;
            this.product = product;
        }

        /**
         * "quantity", "product_id" and the "product" object are required, and getInt or
         * getJSONObject throws if any is missing. A missing "variation_id" becomes 0.
         */
        ObjOrderItem(JSONObject json) throws JSONException {
            this(json.getInt("quantity"), json.getInt("product_id"), json.optInt("variation_id", 0),
                    ObjProduct.GetProduct2(json.getJSONObject("product")));
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("quantity", quantity);
            json.put("product_id", product_id);
            json.put("variation_id", variation_id);
            json.put("product", ObjProduct.GetProduct(product));
            return json;
        }

        public ObjProduct getProduct() {
            return product;
        }

        public void setProduct(ObjProduct product) {
            this.product = product;
        }
    }

    /**
     * cost is kept as the text the server sent. It is not parsed as a number here.
     */
    public static class ObjOrderShippingMethod {
        public String id;
        public String method_id;
        public String label;
        public String cost;

        public ObjOrderShippingMethod(JSONObject json) {
            id = json.optString("id", "");
            method_id = json.optString("method_id", "");
            label = json.optString("label", "");
            cost = json.optString("cost", "");
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("method_id", method_id);
            json.put("label", label);
            json.put("cost", cost);
            return json;
        }
    }

    /**
     * Parse-only: it has no toJson, so a chosen payment method is carried in ObjOrder's two
     * payment strings.
     */
    public static class ObjOrderPaymentMethod {
        public String id;
        public String title;
        public String description;
        public String icon;

        public ObjOrderPaymentMethod(JSONObject json) {
            id = json.optString("id", "");
            title = json.optString("title", "");
            description = json.optString("description", "");
            icon = json.optString("icon", "");
        }
    }

    /**
     * download_url is what FileList in Act_PurchasedFiles opens when a row is tapped.
     */
    public static class ObjOrderFile {
        public String download_id;
        public String download_name;
        public String download_url;
        public int product_id;
        public String product_name;
        public int order_id;

        public ObjOrderFile(JSONObject json) {
            download_id = json.optString("download_id", "");
            download_name = json.optString("download_name", "");
            download_url = json.optString("download_url", "");
            product_id = json.optInt("product_id", 0);
            product_name = json.optString("product_name", "");
            order_id = json.optInt("order_id", 0);
        }
    }
}
