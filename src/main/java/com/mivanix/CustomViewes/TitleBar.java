package com.mivanix.CustomViewes;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * The top bar of the app's own screens (layout lay_bar_title): back on the start side, the title
 * (and a glyph after SetIcon) toward the end side, or in the middle after Center, and an optional
 * action on the end side, in the app's bar colours and fonts. Call Setup after setContentView.
 */
public final class TitleBar {

    private TitleBar() {
    }

    public static void Setup(final Activity act, Pref pref, MyDirection dir, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        act.getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        Typeface font = Pref.GetFontApp(act);
        Typeface fontAwesome = Pref.GetFontAwesome(act);
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));

        act.findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        int[] icons = {R.id.bar_back_ic, R.id.bar_title_ic, R.id.bar_action_ic};
        int[] texts = {R.id.bar_back_txt, R.id.bar_title_txt, R.id.bar_action_txt};
        for (int i = 0; i < icons.length; i++) {
            TextView icon = act.findViewById(icons[i]);
            icon.setTypeface(fontAwesome);
            icon.setTextColor(txtColor);
            TextView text = act.findViewById(texts[i]);
            text.setTypeface(font);
            text.setTextColor(txtColor);
        }
        SetTitle(act, title);

        // A screen shown in a tab has no back.
        LinearLayout ln_back = act.findViewById(R.id.bar_ll_back);
        ln_back.setVisibility(act.getParent() != null ? View.GONE : View.VISIBLE);
        ln_back.setOnClickListener(v -> act.finish());
    }

    public static void Center(Activity act) {
        ((LinearLayout) act.findViewById(R.id.bar_ll_title)).setGravity(Gravity.CENTER);
    }

    public static void SetTitle(Activity act, String title) {
        ((TextView) act.findViewById(R.id.bar_title_txt)).setText(title);
    }

    public static void SetIcon(Activity act, int icon) {
        TextView ic = act.findViewById(R.id.bar_title_ic);
        ic.setText(icon);
        ic.setVisibility(View.VISIBLE);
    }

    /** Gives a button of the screen the bar's colours. */
    public static void Paint(Pref pref, TextView button) {
        button.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        button.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    public static void SetAction(Activity act, String icon, String text, View.OnClickListener click) {
        LinearLayout ln_action = act.findViewById(R.id.bar_ll_action);
        ((TextView) act.findViewById(R.id.bar_action_ic)).setText(icon);
        ((TextView) act.findViewById(R.id.bar_action_txt)).setText(text);
        ln_action.setVisibility(View.VISIBLE);
        ln_action.setOnClickListener(click);
    }
}
