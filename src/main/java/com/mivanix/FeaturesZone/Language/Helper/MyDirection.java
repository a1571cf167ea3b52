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
        this.rtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A context whose resources are in the app's language. When the given context already uses
     * that language it is returned itself (so an Activity stays an Activity). Otherwise a
     * localized context is returned that keeps the application theme, so views, adapters and
     * dialogs built on it still get AppCompat attributes.
     */
    @SuppressWarnings("deprecation")
    public Context Init() {
        Configuration current = context.getResources().getConfiguration();
        Locale used = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? current.getLocales().get(0) : current.locale;
        if (used != null && used.getLanguage().equals(locale.getLanguage()))
            return context;

        Locale.setDefault(locale);
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        Context localized = context.createConfigurationContext(config);
        int theme = context.getApplicationInfo().theme;
        return theme == 0 ? localized : new ContextThemeWrapper(localized, theme);
    }

    /**
     * View.LAYOUT_DIRECTION_RTL (1) for the app's language, else View.LAYOUT_DIRECTION_LTR (0).
     */
    public int GetLayoutDirection() {
        return rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * View.TEXT_DIRECTION_RTL for the app's language, else View.TEXT_DIRECTION_LTR.
     */
    public int GetTextDirection() {
        return rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
