/*
 * Carries the request parameters of a product list, with defaults that leave the list unnarrowed.
 * toJSON writes every field into one JSON text. fromJSON reads it back with the same defaults as
 * the field initialisers for any key that is missing, so a filter keeps its values when it is
 * passed between screens as a string.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a product list asks the store for. Empty or zero fields do not narrow the list. It travels
 * between screens as the text of toJSON() and comes back with fromJSON().
 */
public class ProductFilter {
    public String cat_slug = "";
    public int cat_id = 0;
    public String search = "";
    /**
     * Kept private so that set_pids copies the given list; later changes to the caller's list do
     * not reach the filter.
     */
    private List<Integer> pids = new ArrayList<>();
    public String orderby = "date";
    public String order = "desc";
    public boolean on_sale = false;
    public String min_price = "";
    public String max_price = "";
    public int store_id = 0;
    /**
     * Maps an attribute slug to a JSON array of chosen option slugs, as
     * ActProductsList.ApplyFilter fills it.
     */
    public JSONObject attributes = new JSONObject();

    public ProductFilter() {
    }

    public void set_pids(List<Integer> pids) {
        this.pids = new ArrayList<>(pids);
    }

    public List<Integer> get_pids() {
        return pids;
    }

    public String toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cat_slug", cat_slug);
        json.put("cat_id", cat_id);
        json.put("search", search);
        json.put("pids", new JSONArray(pids));
        json.put("orderby", orderby);
        json.put("order", order);
        json.put("on_sale", on_sale);
        json.put("min_price", min_price);
        json.put("max_price", max_price);
        json.put("store_id", store_id);
        json.put("attributes", attributes);
        return json.toString();
    }

    public static ProductFilter fromJSON(String text) throws JSONException {
        // Text that is not a JSON object throws JSONException; ActProductsList catches it together
        // with NullPointerException around this call.
        JSONObject json = new JSONObject(text);
        ProductFilter f = new ProductFilter();
        f.cat_slug = json.optString("cat_slug", "");
        f.cat_id = json.optInt("cat_id", 0);
        f.search = json.optString("search", "");
        JSONArray ids = json.optJSONArray("pids");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                // getInt throws on an entry that is not a number, which fails the whole read.
                f.pids.add(ids.getInt(i));
            }
        }
        f.orderby = json.optString("orderby", "date");
        f.order = json.optString("order", "desc");
        f.on_sale = json.optBoolean("on_sale", false);
        f.min_price = json.optString("min_price", "");
        f.max_price = json.optString("max_price", "");
        f.store_id = json.optInt("store_id", 0);
        JSONObject atts = json.optJSONObject("attributes");
        // The parsed object is used directly; when there is none, the new filter's empty object
        // stays.
        if (atts != null) f.attributes = atts;
        return f;
    }
}
