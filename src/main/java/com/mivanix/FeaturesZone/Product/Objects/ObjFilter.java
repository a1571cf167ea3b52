package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of the product filter screen (e.g. colour): its options and the option slugs the
 * user has picked.
 */
public class ObjFilter {
    private final String slug;
    private final String label;
    public final List<String> options;
    public final List<String> lst_select_item = new ArrayList<>();

    public ObjFilter(JSONObject json) throws JSONException {
        ObjProductAttributes att = new ObjProductAttributes(json);
        slug = att.Get_Slug();
        label = att.Get_Name();
        options = att.Get_AttOptions();
    }

    public String getSlug() {
        return slug;
    }

    public String getLabel() {
        return label;
    }
}
