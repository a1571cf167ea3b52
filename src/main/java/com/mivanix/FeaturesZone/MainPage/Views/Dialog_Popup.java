/*
 * Shows the HTML fragment VALUE in a WebView inside a dialog, wrapped by HTMLBuilder with the
 * layout direction, the app font name and a size of "13". Any link the page navigates to goes to
 * ActionManager instead of loading in place. A touch outside the dialog closes it.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.Helper.HTMLBuilder;
import com.rey.material.app.Dialog;
import com.wo.apppash.R;

public class Dialog_Popup extends Dialog{

    private WebView webView;
    private String VALUE;
    private Activity activity;

    /**
     * Private, so callers must use the two-argument constructor, which sets VALUE and activity
     * before onCreate reads them.
     */
    private Dialog_Popup(@NonNull Context context) {
        super(context);
    }

    public Dialog_Popup(Activity activity,String VALUE) {
        this(activity);
        this.VALUE = VALUE;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        // Must run before loadDataWithBaseURL, because it assigns webView and installs the client
        // that intercepts links.
        findView();
        this.setCanceledOnTouchOutside(true);
        MyDirection direction = new MyDirection(activity);
        String FontApp = Pref.GetNameFontApp(activity);
        String HTML = HTMLBuilder.SetFontHtml(direction.GetLayoutDirection(),FontApp,VALUE,"13");
        // The base and history URLs are empty, so the page comes from the HTML string rather than
        // from an address.
        webView.loadDataWithBaseURL("", HTML, "text/html", "utf-8", "");
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void findView() {
        webView = findViewById(R.id.popup_content);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is enabled, so scripts inside VALUE run.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * An inner class, so it can reach activity, which it uses to build an ActionManager for each
     * link.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link the page navigates to is passed to ActionManager.goWebViewWithUrl. Returning
         * true keeps this WebView from loading the same url as well.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            new ActionManager(activity).goWebViewWithUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }
}
