package com.mivanix.FeaturesZone.Splash.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * Tells the user a new version of the app is out. The settings' "app_update" object gives the
 * address of the new version ("link", opened outside the app by the button, which is hidden when
 * there is none) and a note about it ("text", shown under the notice).
 */
public class ActNewUpdate extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private TextView ico_back;
    private TextView txt_back;
    private TextView txt_title;
    private TextView txt_message;
    private Button btn_download;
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
        setContentView(R.layout.act_new_update);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        FindView();
        SetSetting();
        Fill();
    }

    private void FindView() {
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(context));
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(Pref.GetFontApp(context));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(Pref.GetFontApp(context));
        txt_title.setText(R.string.new_update_title);
        btn_back = findViewById(R.id.bar_rl_back);
        txt_message = findViewById(R.id.new_update_txt_message);
        txt_message.setTypeface(Pref.GetFontApp(context));
        btn_download = findViewById(R.id.new_update_btn_download);
        btn_download.setTypeface(Pref.GetFontApp(context));
    }

    private void SetSetting() {
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int barColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(barColor);
        ico_back.setTextColor(txtColor);
        txt_back.setTextColor(txtColor);
        txt_title.setTextColor(txtColor);
        btn_download.setBackgroundColor(barColor);
        btn_download.setTextColor(txtColor);
    }

    private void Fill() {
        App_Setting setting = new App_Setting(context);
        final String link = setting.getPrimaryString("app_update", "link", "").trim();
        String note = setting.getPrimaryString("app_update", "text", "").trim();
        String message = getResources().getString(R.string.new_update_message);
        if (!note.equals(""))
            message += "\n\n" + note;
        txt_message.setText(message);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (link.equals("")) {
            btn_download.setVisibility(View.GONE);
        } else {
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionManager(ActNewUpdate.this).goExternalBrowserWithUrl(link);
                }
            });
        }
    }
}
