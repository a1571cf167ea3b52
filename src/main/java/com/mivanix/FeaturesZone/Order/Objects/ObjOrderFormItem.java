/*
 * Builds the checkout form's fields from a JSON array and holds them read-only afterwards.
 * Get_OrderForm turns each array entry into an item through the private constructor, which fills
 * every missing key with a default, and then sorts the items by their order value. GetValueList
 * reduces a field's values array to its string entries, for fields that offer choices.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One field of the checkout form. Flags (required, active, display) are the strings "0"/"1";
 * relation is the key of the saved user profile that seeds the field.
 */
public class ObjOrderFormItem {
    private final String title;
    private final String name;
    private final String defaultValue;
    private final String required;
    private final String active;
    private final String display;
    private final int order;
    private final JSONArray values;
    private final String relation;
    private final String type;
    private final String validate;

    /**
     * Every key is optional. A missing "required" gives "0", missing "active" and "display" give
     * "1", type falls back to "text" and validate to "general". values is never null: an absent or
     * non-array "values" gives an empty array.
     */
    private ObjOrderFormItem(JSONObject json) {
        title = json.optString("title", "");
        name = json.optString("name", "");
        defaultValue = json.optString("default", "");
        required = json.optString("required", "0");
        active = json.optString("active", "1");
        display = json.optString("display", "1");
        order = json.optInt("order", 0);
        JSONArray v = json.optJSONArray("values");
        values = v == null ? new JSONArray() : v;
        relation = json.optString("relation", "");
        type = json.optString("type", "text");
        validate = json.optString("validate", "general");
    }

    /**
     * getJSONObject throws JSONException if any entry is not an object, so one bad entry fails the
     * whole form. An empty array gives an empty list. Collections.sort is stable, so two fields
     * that both have order 0 keep their array order.
     */
    public static List<ObjOrderFormItem> Get_OrderForm(JSONArray form) throws JSONException {
        List<ObjOrderFormItem> list = new ArrayList<>();
        for (int i = 0; i < form.length(); i++) {
            list.add(new ObjOrderFormItem(form.getJSONObject(i)));
        }
        Collections.sort(list, (a, b) -> Integer.compare(a.order, b.order));
        return list;
    }

    /**
     * Only entries that are JSON strings are kept, so ["a", 2, null, "b"] gives ["a", "b"].
     * Numbers and nested objects are skipped rather than converted.
     */
    public static List<String> GetValueList(JSONArray values) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            Object value = values.opt(i);
            if (value instanceof String) list.add((String) value);
        }
        return list;
    }

    public String GetTitle() {
        return title;
    }

    public String GetName() {
        return name;
    }

    public String GetDefault() {
        return defaultValue;
    }

    public String GetRequired() {
        return required;
    }

    public String GetActive() {
        return active;
    }

    public String GetDisplay() {
        return display;
    }

    public JSONArray GetValues() {
        return values;
    }

    public String GetRelation() {
        return relation;
    }

    public String GetType() {
        return type;
    }

    public String GetValidate() {
        return validate;
    }
}
