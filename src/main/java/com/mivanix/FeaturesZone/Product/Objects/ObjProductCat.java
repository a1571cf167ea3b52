/*
 * Builds store categories from a JSON array, one immutable object per entry, keeping the id, name,
 * slug, parent id, image address and product count. Missing optional fields fall back to empty
 * text or zero, so an entry with no parent reads as top level.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's product category (WooCommerce shape): {id, name, slug, parent, image: {src}, count}.
 * parent 0 marks a top-level category.
 */
public class ObjProductCat {
    private final int id;
    private final String name;
    private final String slug;
    private final int parent;
    private final String image;
    private final int count;

    public ObjProductCat(JSONObject json) throws JSONException {
        // getInt throws JSONException when id is missing or not a number, which makes GetCats fail
        // for the whole array.
        id = json.getInt("id");
        name = json.optString("name", "");
        slug = json.optString("slug", "");
        parent = json.optInt("parent", 0);
        JSONObject img = json.optJSONObject("image");
        // Only the image's src is kept; with no image object it is empty text.
        image = img == null ? "" : img.optString("src", "");
        count = json.optInt("count", 0);
    }

    /**
     * The order follows the array; an entry that is not an object throws JSONException and no
     * partial list is returned.
     */
    public static List<ObjProductCat> GetCats(JSONArray array) throws JSONException {
        List<ObjProductCat> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new ObjProductCat(array.getJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public int getParent() {
        return parent;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }
}
