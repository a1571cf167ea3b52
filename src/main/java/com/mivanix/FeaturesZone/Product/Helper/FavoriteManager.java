/*
 * Each call reads or rewrites the whole stored array, and nothing is cached between calls. getIds
 * parses the pref, isFavorite and toggle build on a fresh getIds, and toggle writes the changed
 * list back at once.
 */
package com.mivanix.FeaturesZone.Product.Helper;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The products the user marked as favourites: their ids, newest last, kept in Pref under
 * PREF_FAVORITES as a JSON array, e.g. "[21,25]".
 */
public class FavoriteManager {
    public static final String PREF_FAVORITES = "pref_favorite_products";
    private final Pref pref;

    public FavoriteManager(Context context) {
        pref = new Pref(context);
    }

    public List<Integer> getIds() {
        List<Integer> ids = new ArrayList<>();
        // A stored value that is not a JSON array of ints yields only the ids read before the
        // failure, possibly none, instead of throwing.
        try {
            JSONArray array = new JSONArray(pref.GetValue(PREF_FAVORITES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    public boolean isFavorite(int productId) {
        return getIds().contains(productId);
    }

    /**
     * Returns the new state: true when the id was just added, false when it was removed.
     */
    public boolean toggle(int productId) {
        List<Integer> ids = getIds();
        boolean marked;
        if (ids.contains(productId)) {
            // Integer.valueOf makes this remove the value, not the element at index productId.
            ids.remove(Integer.valueOf(productId));
            marked = false;
        } else {
            ids.add(productId);
            marked = true;
        }
        pref.SetValue(PREF_FAVORITES, new JSONArray(ids).toString());
        return marked;
    }
}
