package com.mivanix.FeaturesZone.Splash.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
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
    private TextView txt_message;
    private Button btn_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        context = direction.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_new_update);
        TitleBar.Setup(this, pref, direction, getString(R.string.new_update_title));

        FindView();
        Fill();
    }

    private void FindView() {
        txt_message = findViewById(R.id.new_update_txt_message);
        txt_message.setTypeface(Pref.GetFontApp(context));
        btn_download = findViewById(R.id.new_update_btn_download);
        TitleBar.Paint(pref, btn_download);
        btn_download.setTypeface(Pref.GetFontApp(context));
    }

    private void Fill() {
        App_Setting setting = new App_Setting(context);
        final String link = setting.getPrimaryString("app_update", "link", "").trim();
        String note = setting.getPrimaryString("app_update", "text", "").trim();
        String message = getResources().getString(R.string.new_update_message);
        if (!note.equals(""))
            message += "\n\n" + note;
        txt_message.setText(message);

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
