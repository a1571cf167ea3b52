package com.mivanix.FeaturesZone.UserAccount.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field name to value map of a user form, kept as a JSONObject so it can be sent as is
 * (LinkMaker.ValuePair_POST_customer_cf). Values are strings, or a JSONArray for multi-select
 * fields.
 */
public class Obj_RegisterUser {
    private final JSONObject meta;

    public Obj_RegisterUser() {
        meta = new JSONObject();
    }

    /**
     * Wraps a saved customer JSON (pref "pref_infologin2"), so a form can be seeded from it.
     */
    public Obj_RegisterUser(JSONObject json) {
        meta = json;
    }

    /**
     * Replaces any value stored under key. A null value removes the key.
     */
    public void Put(String key, Object value) {
        try {
            meta.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Remove(String key) {
        meta.remove(key);
    }

    /**
     * The value under key as text, "" when there is none. A key missing at the top level is looked
     * up in the customer's "billing" object, as given and without a "billing_" prefix, so "city"
     * and "billing_address_1" find billing.city and billing.address_1.
     */
    public String GetString(String key) {
        if (key == null || key.equals(""))
            return "";
        Object value = meta.opt(key);
        JSONObject billing = meta.optJSONObject("billing");
        if (value == null && billing != null) {
            value = billing.opt(key);
            if (value == null && key.startsWith("billing_"))
                value = billing.opt(key.substring("billing_".length()));
        }
        if (value == null || value == JSONObject.NULL)
            return "";
        return String.valueOf(value);
    }

    public JSONObject Get_Meta() {
        return meta;
    }
}
