package com.mivanix.FeaturesZone.Dokan.Objects;

import org.json.JSONObject;

/**
 * A Dokan store (vendor) as the store's vendor list sends it. The whole object is kept so the
 * vendor page can be opened with it.
 */
public class ObjVendor {
    public final JSONObject json;

    public ObjVendor(JSONObject json) {
        this.json = json;
    }

    public int get_store_id() {
        return json.optInt("id", 0);
    }
}
