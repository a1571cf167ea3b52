package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Typeface;

import com.mivanix.AppSetting.pref.Pref;

/**
 * Font access for callers outside Pref; the fonts themselves are loaded and cached by Pref.
 */
public class TFace {

    private TFace() {
    }

    public static Typeface GetFontAwesome(Context context) {
        return Pref.GetFontAwesome(context);
    }
}
