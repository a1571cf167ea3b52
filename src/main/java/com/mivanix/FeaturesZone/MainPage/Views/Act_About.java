package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * Shows the text of extra "about-text": HTML, or plain text with its line breaks kept.
 */
public class Act_About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        Context context = direction.Init();
        setContentView(R.layout.act_about);
        TitleBar.Setup(this, new Pref(context), direction, getString(R.string.about_title));
        TextView txt_content = findViewById(R.id.about_txt_content);
        txt_content.setTypeface(Pref.GetFontApp(context));

        String text = getIntent().getStringExtra("about-text");
        if (text == null)
            text = "";
        text = text.trim();
        // Plain text keeps its line breaks; HTML is shown as it is.
        if (!text.matches("(?s).*<[a-zA-Z/][^>]*>.*"))
            text = TextUtils.htmlEncode(text).replace("\n", "<br/>");
        txt_content.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
