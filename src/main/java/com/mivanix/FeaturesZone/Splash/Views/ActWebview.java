package com.mivanix.FeaturesZone.Splash.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * Loads the page of extra "url_link" inside the app. Links tapped in the page open here too;
 * back goes back in the page's history first. The bar shows the page's title once loaded.
 */
public class ActWebview extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private WebView webView;
    private ProgressBar progress;
    private TextView txt_title;
    private TextView ico_back;
    private TextView txt_back;
    private LinearLayout btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        context = direction.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_webview);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        FindView();
        SetSetting();
        Listener();
        Load();
    }

    private void FindView() {
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(context));
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(Pref.GetFontApp(context));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(Pref.GetFontApp(context));
        btn_back = findViewById(R.id.bar_rl_back);
        progress = findViewById(R.id.webview_progress);
        webView = findViewById(R.id.webview_content);
    }

    private void SetSetting() {
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ico_back.setTextColor(txtColor);
        txt_back.setTextColor(txtColor);
        txt_title.setTextColor(txtColor);
    }

    private void Listener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void Load() {
        String url = getIntent().getStringExtra("url_link");
        if (url == null)
            url = "";
        txt_title.setText(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this web view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
                String title = view.getTitle();
                if (title != null && !title.trim().equals(""))
                    txt_title.setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
