/*
 * Shows a web page inside the app: onCreate sets up the language direction, layout and title bar,
 * then FindView binds the progress bar and web view before Load configures and starts the page.
 * The WebViewClient set in Load shows the progress bar while a page loads and puts the page's
 * title in the bar once it finishes. onBackPressed walks the web view's history before leaving the
 * screen.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * Loads the page of extra "url_link" inside the app. Links tapped in the page open here too;
 * back goes back in the page's history first. The bar shows the page's title once loaded.
 */
public class ActWebview extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        // The context Init returns, not the activity itself, is the one the title bar's prefs are
        // read from.
        Context context = direction.Init();
        setContentView(R.layout.act_webview);
        TitleBar.Setup(this, new Pref(context), direction, "");

        // FindView has to run before Load, because Load uses both fields it sets.
        FindView();
        Load();
    }

    private void FindView() {
        progress = findViewById(R.id.webview_progress);
        webView = findViewById(R.id.webview_content);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void Load() {
        String url = getIntent().getStringExtra("url_link");
        // A missing extra becomes an empty string, so the bar shows the URL text, or nothing,
        // until a page title arrives.
        if (url == null)
            url = "";
        TitleBar.SetTitle(this, url);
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
                // A null or blank page title keeps whatever the bar already shows, such as the URL
                // set in Load.
                if (title != null && !title.trim().equals(""))
                    TitleBar.SetTitle(ActWebview.this, title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Each back press steps back one page in the history, and the activity closes only when
        // none is left.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
