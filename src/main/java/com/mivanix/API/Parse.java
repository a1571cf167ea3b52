/*
 * Each reader parses one JSON answer and copies its fields into the app's objects. Posts and
 * comments come from an object holding a "posts" or "comments" array, while orders come from an
 * array the caller has already extracted. Required keys are read with get* and throw
 * JSONException, which every public method passes on.
 */
package com.mivanix.API;

import android.content.Context;

import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the store's JSON answers into the app's objects. Missing optional keys give ""/0.
 */
public class Parse {

    public static List<ObjPost> getPost(Context context, String json) throws JSONException {
        List<ObjPost> list = new ArrayList<>();
        // The top level must be an object with a "posts" array, otherwise getJSONArray throws; an
        // empty array gives an empty list.
        JSONArray posts = new JSONObject(json).getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            list.add(readPost(posts.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Takes the first post of a list-shaped answer. An empty list is turned into a JSONException,
     * so callers handle it like any other bad answer.
     */
    public static ObjPost getNotifPost(Context context, String json) throws JSONException {
        List<ObjPost> list = getPost(context, json);
        if (list.isEmpty()) throw new JSONException("no post in the answer");
        return list.get(0);
    }

    private static ObjPost readPost(JSONObject p) throws JSONException {
        // post_id is the only required field and throws if missing; the other fields default to ""
        // or 0.
        ObjPost post = new ObjPost(p.getInt("post_id"),
                p.optString("post_author", ""),
                p.optString("post_date", ""),
                p.optString("post_content", ""),
                p.optString("post_title", ""),
                p.optInt("comment_count", 0),
                p.optString("comment_status", ""),
                p.optString("post_pic", ""));
        post.post_link = p.optString("post_link", "");
        // An array is kept as its text; a string already holding that text is kept as it is.
        Object cf = p.opt("post_cf");
        // A missing or JSON-null post_cf becomes "[]", so getCFs always gets text it can parse.
        post.post_cf = cf == null || cf == JSONObject.NULL ? "[]" : cf.toString();
        JSONArray cats = p.optJSONArray("cats");
        if (cats != null) {
            for (int i = 0; i < cats.length(); i++) {
                // getInt throws on a category entry that is not a number.
                post.intCats.add(cats.getInt(i));
            }
        }
        post.json = p;
        return post;
    }

    public static List<ObjPost.CF> getCFs(String postCf) throws JSONException {
        List<ObjPost.CF> list = new ArrayList<>();
        // Expects the text stored in post_cf: an array of objects with label and value. A
        // non-object entry throws.
        JSONArray array = new JSONArray(postCf);
        for (int i = 0; i < array.length(); i++) {
            JSONObject cf = array.getJSONObject(i);
            list.add(new ObjPost.CF(cf.optString("label", ""), cf.optString("value", "")));
        }
        return list;
    }

    public static List<ObjComment> getCommentPost(String json, int productId) throws JSONException {
        List<ObjComment> list = new ArrayList<>();
        JSONArray comments = new JSONObject(json).getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject c = comments.getJSONObject(i);
            // A comment without comment_post_id counts as belonging to productId, and any other
            // post id is skipped; with productId 42, a comment for post 7 is dropped.
            int postId = c.optInt("comment_post_id", productId);
            if (postId != productId) continue;
            list.add(new ObjComment(c.getInt("comment_id"), postId,
                    c.optString("comment_author", ""),
                    c.optString("comment_author_email", ""),
                    c.optString("comment_date", ""),
                    c.optString("comment_content", ""),
                    c.optInt("comment_parent", 0),
                    (float) c.optDouble("rating", 0)));
        }
        return list;
    }

    public static int SendComment(String json) throws JSONException {
        return new JSONObject(json).getInt("error");
    }

    public static List<ObjOrder_2Remove> getOrder(JSONArray orders) throws JSONException {
        List<ObjOrder_2Remove> list = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            list.add(new ObjOrder_2Remove(o.getInt("id"),
                    o.optString("order_key", ""),
                    o.optString("status", ""),
                    o.optString("total", "0"),
                    secondsOf(o.opt("date_created"))));
        }
        return list;
    }

    /**
     * A number is taken as seconds already, and null or JSON null gives 0. Text is parsed in the
     * device's default time zone, since the format sets none, and milliseconds are cut down to
     * seconds. Text that does not start with the pattern gives 0, and parse ignores anything after
     * the seconds.
     */
    private static long secondsOf(Object date) {
        if (date instanceof Number) return ((Number) date).longValue();
        if (date == null || date == JSONObject.NULL) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date.toString()).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
