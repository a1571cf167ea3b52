package com.mivanix.FeaturesZone.QR.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * The QR / barcode reader. There is no camera here: the scanned text is typed in and opened
 * through ActionManager.goWebViewWithUrl, then the reader closes.
 */
public class ScanActivity extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private TextView ico_back;
    private TextView txt_back;
    private TextView txt_title;
    private TextView txt_hint;
    private EditText edt_code;
    private Button btn_open;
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
        setContentView(R.layout.act_scan);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        FindView();
        SetSetting();
        Listener();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(context));
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(tf);
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(tf);
        txt_title.setText(R.string.scan_title);
        btn_back = findViewById(R.id.bar_rl_back);
        txt_hint = findViewById(R.id.scan_txt_hint);
        txt_hint.setTypeface(tf);
        edt_code = findViewById(R.id.scan_edt_code);
        edt_code.setTypeface(tf);
        btn_open = findViewById(R.id.scan_btn_open);
        btn_open.setTypeface(tf);
    }

    private void SetSetting() {
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int barColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(barColor);
        ico_back.setTextColor(txtColor);
        txt_back.setTextColor(txtColor);
        txt_title.setTextColor(txtColor);
        btn_open.setBackgroundColor(barColor);
        btn_open.setTextColor(txtColor);
    }

    private void Listener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edt_code.getText().toString().trim();
                if (code.equals("")) {
                    ToastAlert.makeText(context, getResources().getString(R.string.scan_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                new ActionManager(ScanActivity.this).goWebViewWithUrl(code);
                finish();
            }
        });
    }
}
