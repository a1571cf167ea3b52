/*
 * Reads one attribute entry of a product from JSON into a name, a slug and a list of options. Each
 * option is stored as the text of a JSON object with a slug and a name.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a product's "attributes" array, e.g. colour with its options.
 */
public class ObjProductAttributes {
    private final String name;
    private final String slug;
    private final List<String> options = new ArrayList<>();

    public ObjProductAttributes(JSONObject json) throws JSONException {
        name = json.optString("name", "");
        slug = json.optString("slug", "");
        JSONArray opts = json.optJSONArray("options");
        // Without an options array the list stays empty rather than null.
        if (opts == null) return;
        for (int i = 0; i < opts.length(); i++) {
            JSONObject opt = opts.optJSONObject(i);
            if (opt == null) {
                String s = opts.getString(i);
                // A plain string option is wrapped into an object whose slug and name are both
                // that string, so every stored entry has the same shape.
                opt = new JSONObject().put("slug", s).put("name", s);
            }
            options.add(opt.toString());
        }
    }

    public String Get_Name() {
        return name;
    }

    public String Get_Slug() {
        return slug;
    }

    public List<String> Get_AttOptions() {
        return options;
    }
}
