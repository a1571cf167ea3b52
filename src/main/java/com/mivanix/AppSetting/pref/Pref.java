/*
 * Wraps one private SharedPreferences file named after the package, and reads it through typed
 * getters that fall back to the raw stored value when it was saved under another type. Cookies
 * from Set-Cookie headers are merged by name into a JSON array kept under a single string key,
 * each with an absolute expiry time, and handed back as version-0 HttpCookies with expired ones
 * left out. The two fonts are loaded lazily from assets into static fields shared by every caller.
 * An instance keeps only its preferences handle, so the static helpers simply build a new one per
 * call.
 */
package com.mivanix.AppSetting.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Thin wrapper around the app's SharedPreferences file, plus the two app fonts and the cookie
 * store FetchData sends with every request.
 */
public class Pref {
    public static final boolean Pref_IsLogin_Defult = false;

    private static final String FONT_APP = "font/iransans.ttf";
    private static final String FONT_AWESOME = "font/fontawesome.ttf";

    private static final String KEY_COOKIES = "pref_cookies";

    private static Typeface fontApp;
    private static Typeface fontAwesome;

    private final SharedPreferences preferences;

    public Pref(Context context) {
        // The application context is preferred, and the caller's context is used only when
        // getApplicationContext returns null; the file is the package name plus "_preferences", in
        // private mode.
        Context app = context.getApplicationContext();
        preferences = (app != null ? app : context)
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String GetValue(Context context, String key, String def) {
        return new Pref(context).GetValue(key, def);
    }

    public String GetValue(String key, String def) {
        try {
            return preferences.getString(key, def);
        } catch (ClassCastException e) {
            // A value stored under another type makes getString throw, so the raw value is turned
            // into text instead: a stored boolean true reads as "true".
            Object value = preferences.getAll().get(key);
            return value == null ? def : String.valueOf(value);
        }
    }

    public boolean GetValue(String key, boolean def) {
        try {
            return preferences.getBoolean(key, def);
        } catch (ClassCastException e) {
            Object value = preferences.getAll().get(key);
            if (value == null)
                return def;
            // Text stored in place of a boolean counts as true only for "true" in any case or "1",
            // after trimming; "yes" or "0" read as false.
            String text = String.valueOf(value).trim();
            return text.equalsIgnoreCase("true") || text.equals("1");
        }
    }

    public void SetValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void SetValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * An expiry of -1 means the cookie never expires; expired entries are only skipped here and
     * stay in storage.
     */
    public List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (StoredCookie stored : readCookies().values()) {
            if (stored.expires != -1 && stored.expires <= now)
                continue;
            HttpCookie cookie = new HttpCookie(stored.name, stored.value);
            cookie.setVersion(0);
            cookies.add(cookie);
        }
        return cookies;
    }

    /**
     * Merges into the stored set by name, so a later cookie with the same name replaces an earlier
     * one, even within one call; null or unparsable headers are skipped, and the set is written
     * back once at the end.
     */
    public void saveCookies(List<String> setCookieHeaders) {
        Map<String, StoredCookie> cookies = readCookies();
        long now = System.currentTimeMillis();
        for (String header : setCookieHeaders) {
            if (header == null)
                continue;
            List<HttpCookie> parsed;
            try {
                parsed = HttpCookie.parse(header);
            } catch (IllegalArgumentException e) {
                continue;
            }
            for (HttpCookie cookie : parsed) {
                long maxAge = cookie.getMaxAge();
                // Max age 0 deletes the cookie, and a negative one (no lifetime given) is stored
                // as -1; otherwise seconds become an absolute time, e.g. max age 3600 at now
                // 1,000,000 ms gives 4,600,000.
                if (maxAge == 0) {
                    cookies.remove(cookie.getName());
                } else {
                    long expires = maxAge < 0 ? -1 : now + maxAge * 1000L;
                    cookies.put(cookie.getName(), new StoredCookie(cookie.getName(), cookie.getValue(), expires));
                }
            }
        }
        writeCookies(cookies);
    }

    private Map<String, StoredCookie> readCookies() {
        Map<String, StoredCookie> cookies = new LinkedHashMap<>();
        try {
            // A missing key reads as an empty array; a malformed entry ends the loop there, and
            // the cookies read before it are still returned.
            JSONArray array = new JSONArray(GetValue(KEY_COOKIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String name = item.getString("name");
                cookies.put(name, new StoredCookie(name, item.optString("value", ""), item.optLong("expires", -1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cookies;
    }

    private void writeCookies(Map<String, StoredCookie> cookies) {
        JSONArray array = new JSONArray();
        try {
            for (StoredCookie cookie : cookies.values()) {
                JSONObject item = new JSONObject();
                item.put("name", cookie.name);
                item.put("value", cookie.value);
                item.put("expires", cookie.expires);
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SetValue(KEY_COOKIES, array.toString());
    }

    /**
     * One persisted cookie: a null value becomes empty, and the expiry is in epoch milliseconds or
     * -1.
     */
    private static class StoredCookie {
        final String name;
        final String value;
        final long expires;

        StoredCookie(String name, String value, long expires) {
            this.name = name;
            this.value = value == null ? "" : value;
            this.expires = expires;
        }
    }

    /**
     * Synchronized so that concurrent first calls load the asset only once; a failed load caches
     * Typeface.DEFAULT, so the asset is not retried.
     */
    public static synchronized Typeface GetFontApp(Context context) {
        if (fontApp == null)
            fontApp = loadFont(context, FONT_APP);
        return fontApp;
    }

    public static synchronized Typeface GetFontAwesome(Context context) {
        if (fontAwesome == null)
            fontAwesome = loadFont(context, FONT_AWESOME);
        return fontAwesome;
    }

    public static String GetNameFontApp(Context context) {
        return FONT_APP;
    }

    private static Typeface loadFont(Context context, String assetPath) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
    }
}
