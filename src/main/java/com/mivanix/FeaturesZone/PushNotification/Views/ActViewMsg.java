package com.mivanix.FeaturesZone.PushNotification.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.Helper.HTMLBuilder;
import com.wo.apppash.R;

/**
 * One push message of type HTML: its title (extra "title") in the bar and its HTML (extra
 * "content") in the app font.
 */
public class ActViewMsg extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        Context context = dir.Init();
        Pref pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_view_msg);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("title");
        String content = extras == null ? null : extras.getString("content");

        Typeface fontApp = Pref.GetFontApp(context);
        int barText = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView backIcon = (TextView) findViewById(R.id.bar_back_ic);
        backIcon.setTypeface(Pref.GetFontAwesome(context));
        backIcon.setTextColor(barText);
        TextView backText = (TextView) findViewById(R.id.bar_back_txt);
        backText.setTypeface(fontApp);
        backText.setTextColor(barText);
        TextView titleText = (TextView) findViewById(R.id.bar_title_txt);
        titleText.setTypeface(fontApp);
        titleText.setTextColor(barText);
        titleText.setText(title == null ? "" : title);
        ((LinearLayout) findViewById(R.id.bar_ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.act_view_msg_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL("", HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(context),
                content == null ? "" : content, "15"), "text/html", "utf-8", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
