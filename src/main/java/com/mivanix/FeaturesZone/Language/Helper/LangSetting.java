/*
 * Reads the language code saved in Pref and turns it into a Locale. prepareOnAppLunch applies that
 * Locale to the process default and to the application's resources. GetLocale is package-private
 * and also serves MyDirection, so both classes agree on the language.
 */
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

    @SuppressWarnings("deprecation")
    public void prepareOnAppLunch() {
        Locale locale = GetLocale(context);
        // The default Locale affects locale-sensitive formatting in the whole process, not only
        // this context.
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        // Works on a copy, so the resources' current configuration object is not changed in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    static Locale GetLocale(Context context) {
        String language = new Pref(context).GetValue(PREF_LANGUAGE, DEFAULT_LANGUAGE).trim();
        // A blank or whitespace-only value falls back as well: " " trims to "" and becomes "fa".
        if (language.equals(""))
            language = DEFAULT_LANGUAGE;
        return new Locale(language);
    }
}
