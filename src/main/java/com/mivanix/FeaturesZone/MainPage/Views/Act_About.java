package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * Shows the text of extra "about-text": HTML, or plain text with its line breaks kept.
 */
public class Act_About extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private TextView ico_back;
    private TextView txt_back;
    private TextView txt_title;
    private TextView txt_content;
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
        setContentView(R.layout.act_about);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        FindView();
        SetSetting();

        String text = getIntent().getStringExtra("about-text");
        if (text == null)
            text = "";
        text = text.trim();
        // Plain text keeps its line breaks; HTML is shown as it is.
        if (!text.matches("(?s).*<[a-zA-Z/][^>]*>.*"))
            text = TextUtils.htmlEncode(text).replace("\n", "<br/>");
        txt_content.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void FindView() {
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(context));
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(Pref.GetFontApp(context));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(Pref.GetFontApp(context));
        txt_title.setText(R.string.about_title);
        btn_back = findViewById(R.id.bar_rl_back);
        txt_content = findViewById(R.id.about_txt_content);
        txt_content.setTypeface(Pref.GetFontApp(context));
    }

    private void SetSetting() {
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ico_back.setTextColor(txtColor);
        txt_back.setTextColor(txtColor);
        txt_title.setTextColor(txtColor);
    }
}
