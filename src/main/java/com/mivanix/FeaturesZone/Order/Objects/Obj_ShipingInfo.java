/*
 * Collects checkout form values by field name and routes each one either into the shipping object,
 * for the listed address keys, or into lstMeta as a key/value pair. Put clears the name from both
 * places first, so a name lives in at most one place and once. GetString reads a value back as
 * text from wherever it was stored.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checkout form's values by field name. Names that are WooCommerce address keys go to
 * shipping; every other value goes to lstMeta as {"key", "value"}. Both become the order's
 * shipping_address and meta.
 */
public class Obj_ShipingInfo {
    /**
     * Names match exactly and are case-sensitive, so "Email" goes to meta, not shipping.
     */
    private static final List<String> ADDRESS_KEYS = Arrays.asList("first_name", "last_name", "company",
            "address_1", "address_2", "city", "state", "postcode", "country", "email", "phone");

    public final JSONObject shipping = new JSONObject();
    public final JSONArray lstMeta = new JSONArray();

    public Obj_ShipingInfo() {
    }

    public void Put(String name, Object value) {
        // Because removal comes first, a put that throws leaves the name absent rather than
        // holding its old value.
        Remove(name);
        try {
            if (ADDRESS_KEYS.contains(name)) {
                shipping.put(name, value);
            } else {
                lstMeta.put(new JSONObject().put("key", name).put("value", value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Remove(String name) {
        shipping.remove(name);
        // Walks backwards so that removing index i does not shift entries still to be checked. For
        // example, duplicates at indexes 2 and 3 are both removed.
        for (int i = lstMeta.length() - 1; i >= 0; i--) {
            JSONObject entry = lstMeta.optJSONObject(i);
            if (entry != null && entry.optString("key").equals(name)) lstMeta.remove(i);
        }
    }

    public String GetString(String name) {
        Object value = shipping.opt(name);
        if (value == null) {
            for (int i = 0; i < lstMeta.length(); i++) {
                JSONObject entry = lstMeta.optJSONObject(i);
                if (entry != null && entry.optString("key").equals(name)) value = entry.opt("value");
            }
        }
        // An absent key or JSONObject.NULL gives "", and any other value uses toString, so 5
        // becomes "5". If meta somehow holds several entries for the name, the last one wins.
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
