/*
 * Works out the app's Locale once, in the constructor, and decides whether its script runs right
 * to left. Init returns a context whose resources use that Locale. It reuses the given context
 * when the language already matches, and otherwise builds a configured one. GetLayoutDirection and
 * GetTextDirection turn the same rtl flag into View constants, so the layout and text of screens
 * that use one instance point the same way.
 */
package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.Locale;

/**
 * Locale and direction of the app's language (Persian, right to left, unless LangSetting holds
 * another language).
 */
public class MyDirection {
    private final Context context;
    private final Locale locale;
    private final boolean rtl;

    public MyDirection(Context context) {
        this.context = context;
        this.locale = LangSetting.GetLocale(context);
        // For example "fa" gives RTL and "en" gives LTR.
        this.rtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    @SuppressWarnings("deprecation")
    public Context Init() {
        Configuration current = context.getResources().getConfiguration();
        Locale used = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? current.getLocales().get(0) : current.locale;
        // Only the language part is compared, so "fa-IR" against "fa" counts as a match and no new
        // context is built.
        if (used != null && used.getLanguage().equals(locale.getLanguage()))
            return context;

        Locale.setDefault(locale);
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        Context localized = context.createConfigurationContext(config);
        int theme = context.getApplicationInfo().theme;
        // The application's theme id, when one is set (0 means none), is wrapped around the
        // localized context so that views built from it are styled.
        return theme == 0 ? localized : new ContextThemeWrapper(localized, theme);
    }

    public int GetLayoutDirection() {
        return rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int GetTextDirection() {
        return rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
