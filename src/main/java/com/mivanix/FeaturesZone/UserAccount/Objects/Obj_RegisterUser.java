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

    public Obj_RegisterUser(JSONObject json) {
        meta = json;
    }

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
