/*
 * Holds one variation read leniently from JSON, with a default for every missing field, and writes
 * itself back in the same shape through toJSON. The stock quantity is kept as text, with empty
 * meaning absent, and goes back out as JSON null. The discount is worked out by
 * ObjProduct.discountOf from the regular price and the current price.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One variation of a variable product, read from an entry of the product's "variations" array.
 * getProductId() is the variation id, the value basket lines keep in variation_id.
 */
public class ObjVProduct {
    private final int id;
    private final String price;
    private final String regular_price;
    private final String sale_price;
    private final boolean purchasable;
    private final boolean in_stock;
    private final boolean manage_stock;
    private final String stock_quantity;
    private final String image;
    private final JSONArray attributes;

    public ObjVProduct(JSONObject json) {
        id = json.optInt("id", 0);
        price = json.optString("price", "");
        regular_price = json.optString("regular_price", "");
        sale_price = json.optString("sale_price", "");
        // Missing flags default to purchasable and in stock, with stock not managed.
        purchasable = json.optBoolean("purchasable", true);
        in_stock = json.optBoolean("in_stock", true);
        manage_stock = json.optBoolean("manage_stock", false);
        // isNull is true both for a missing key and for a JSON null, so either gives empty text.
        stock_quantity = json.isNull("stock_quantity") ? "" : json.optString("stock_quantity", "");
        JSONObject img = json.optJSONObject("image");
        image = img == null ? "" : img.optString("src", "");
        JSONArray atts = json.optJSONArray("attributes");
        // An absent attributes array becomes an empty one, so getAttributes never returns null.
        attributes = atts == null ? new JSONArray() : atts;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("price", price);
        json.put("regular_price", regular_price);
        json.put("sale_price", sale_price);
        json.put("purchasable", purchasable);
        json.put("in_stock", in_stock);
        json.put("manage_stock", manage_stock);
        // Empty text goes back as JSON null, mirroring how the constructor reads it.
        json.put("stock_quantity", stock_quantity.equals("") ? JSONObject.NULL : stock_quantity);
        json.put("image", new JSONObject().put("src", image));
        json.put("attributes", attributes);
        return json;
    }

    public int getProductId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public double discountAmount() {
        // Compares regular_price with price; sale_price plays no part here.
        return ObjProduct.discountOf(regular_price, price);
    }

    public JSONArray getAttributes() {
        return attributes;
    }

    public String getStockcount() {
        return stock_quantity;
    }

    public Boolean getinstock() {
        return in_stock;
    }

    public Boolean getManageStock() {
        return manage_stock;
    }

    public boolean getPurchaseable() {
        return purchasable;
    }
}
