package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mivanix.AppSetting.pref.Pref;

import java.util.Locale;

/**
 * The app's language. It is Persian unless another language code is saved under PREF_LANGUAGE.
 */
public class LangSetting {
    static final String PREF_LANGUAGE = "pref_language";
    static final String DEFAULT_LANGUAGE = "fa";

    private final Context context;

    public LangSetting(Context context) {
        this.context = context;
    }

    /**
     * Applies the saved language to the whole process at start: the default Locale and the
     * application's resources, so strings read through the application context are in it too.
     * Screens still take their localized context from MyDirection.Init().
     */
    @SuppressWarnings("deprecation")
    public void prepareOnAppLunch() {
        Locale locale = GetLocale(context);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The saved language as a Locale (Persian by default).
     */
    static Locale GetLocale(Context context) {
        String language = new Pref(context).GetValue(PREF_LANGUAGE, DEFAULT_LANGUAGE).trim();
        if (language.equals(""))
            language = DEFAULT_LANGUAGE;
        return new Locale(language);
    }
}
