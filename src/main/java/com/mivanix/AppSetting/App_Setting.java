/*
 * The constructor parses the text once, and every getter then reads from that object. GetValue and
 * GetColor read top-level keys, while getPrimary* reads keys one level down; asString and
 * asBoolean coerce values of other JSON types.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Color;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the store's settings JSON (kept in Pref "pref_jsonsetting"). Every getter returns the
 * caller's default when the key is missing or its value has the wrong form, so an empty or broken
 * JSON gives the defaults everywhere.
 */
public class App_Setting {
    public static final boolean BUY_WITH_LOGIN_DEFULT = false;

    public JSONObject price_view;
    public JSONObject loginPage;

    private JSONObject json;

    public App_Setting(Context context) {
        this(new Pref(context).GetValue("pref_jsonsetting", ""));
    }

    /**
     * Null, blank or unparseable text leaves json as an empty object, so the getters never see a
     * null json.
     */
    public App_Setting(String json) {
        this.json = new JSONObject();
        if (json != null && !json.trim().equals("")) {
            try {
                this.json = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never null after construction: a missing or non-object key gives a fresh empty object.
        price_view = objectOrEmpty("price_view");
        loginPage = objectOrEmpty("login_page");
    }

    public String GetValue(String key, String def) {
        return asString(json.opt(key), def);
    }

    public int GetValue(String key, int def) {
        // optInt also accepts numeric strings, e.g. "12" gives 12.
        return json.optInt(key, def);
    }

    public boolean GetValue(String key, boolean def) {
        return asBoolean(json.opt(key), def);
    }

    /**
     * Accepts a value with or without "#". defHex must be valid hex without "#": it is used as
     * given when the key is missing, and with "#" added when the stored colour fails to parse.
     */
    public int GetColor(String key, String defHex) {
        String hex = GetValue(key, defHex).trim();
        if (hex.startsWith("#"))
            hex = hex.substring(1);
        try {
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#" + defHex);
        }
    }

    public boolean getPrimaryBoolean(String primary, String key, boolean def) {
        JSONObject object = json.optJSONObject(primary);
        if (object == null)
            return def;
        return asBoolean(object.opt(key), def);
    }

    public String getPrimaryString(String primary, String key, String def) {
        JSONObject object = json.optJSONObject(primary);
        if (object == null)
            return def;
        return asString(object.opt(key), def);
    }

    private JSONObject objectOrEmpty(String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    /**
     * Whole doubles lose their ".0", so 12.0 gives "12" while 12.5 stays "12.5". Infinities skip
     * the long cast and keep their text.
     */
    private static String asString(Object value, String def) {
        if (value == null || value == JSONObject.NULL)
            return def;
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number))
                return String.valueOf((long) number);
        }
        return String.valueOf(value);
    }

    /**
     * Numbers are true when their int value is not 0, so 0.5 is false. Strings accept true or
     * false in any case, and 1 or 0, after trimming; anything else gives def.
     */
    private static boolean asBoolean(Object value, boolean def) {
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof Number)
            return ((Number) value).intValue() != 0;
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.equalsIgnoreCase("true") || text.equals("1"))
                return true;
            if (text.equalsIgnoreCase("false") || text.equals("0"))
                return false;
        }
        return def;
    }
}
