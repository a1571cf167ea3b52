/*
 * Trims the typed text and rejects an empty value with a short toast. Any other value goes to
 * ActionManager, and the screen then finishes. The font, the title bar and the open button's style
 * come from MyDirection, Pref and TitleBar.Paint.
 */
package com.mivanix.FeaturesZone.QR.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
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
    private TextView txt_hint;
    private EditText edt_code;
    private Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        // The context returned by Init, used here for fonts, toasts and preferences.
        context = direction.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_scan);
        TitleBar.Setup(this, pref, direction, getString(R.string.scan_title));

        FindView();
        Listener();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        txt_hint = findViewById(R.id.scan_txt_hint);
        txt_hint.setTypeface(tf);
        edt_code = findViewById(R.id.scan_edt_code);
        edt_code.setTypeface(tf);
        btn_open = findViewById(R.id.scan_btn_open);
        // The button is styled by TitleBar.Paint, then given the app font.
        TitleBar.Paint(pref, btn_open);
        btn_open.setTypeface(tf);
    }

    private void Listener() {
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and "  abc  " is opened as
                // "abc".
                String code = edt_code.getText().toString().trim();
                if (code.equals("")) {
                    ToastAlert.makeText(context, getResources().getString(R.string.scan_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                new ActionManager(ScanActivity.this).goWebViewWithUrl(code);
                // Once finished, the reader is gone from the back stack, so leaving the opened
                // page does not return here.
                finish();
            }
        });
    }
}
