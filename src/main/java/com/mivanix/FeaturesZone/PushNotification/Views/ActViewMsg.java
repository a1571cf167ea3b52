/*
 * Reads the message's title and content extras, treating a missing bundle or key as an empty
 * string. It sets the title bar and loads the content into a WebView through HTMLBuilder, with
 * font size "15" and the language's layout direction. The WebView is destroyed with the activity.
 */
package com.mivanix.FeaturesZone.PushNotification.Views;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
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
        setContentView(R.layout.act_view_msg);

        // getExtras returns null when the intent carries no extras, so each value falls back to
        // null and then to "".
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("title");
        String content = extras == null ? null : extras.getString("content");
        TitleBar.Setup(this, new Pref(context), dir, title == null ? "" : title);

        webView = (WebView) findViewById(R.id.act_view_msg_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL("", HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(context),
                content == null ? "" : content, "15"), "text/html", "utf-8", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity's own teardown has run.
        webView.destroy();
    }
}
