package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.wo.apppash.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with a one-time SMS code: the customer's mobile number, the code sent to it through
 * Dialog_Verfiy, then the store's SMS login (the number and the code typed), whose answer is the
 * customer kept in pref_infologin2 as after a password login.
 */
public class Act_DisposablePass extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private MyDirection dir;
    private EditText edt_mobile;
    private SubmitButton btn_send;
    private Dialog_Verfiy dlg_verfiy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_disposablepass);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(context);
        ((RelativeLayout) findViewById(R.id.act_disposablepass)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        TextView txt_msg = findViewById(R.id.disposable_txt_msg);
        txt_msg.setTypeface(TF);
        txt_msg.setTextDirection(dir.GetTextDirection());
        TextInputLayout inp_mobile = findViewById(R.id.disposable_input_layout_mobile);
        inp_mobile.setTypeface(TF);
        inp_mobile.setTextDirection(dir.GetTextDirection());
        edt_mobile = findViewById(R.id.disposable_edt_mobile);
        edt_mobile.setTypeface(TF);
        edt_mobile.setTextDirection(dir.GetTextDirection());
        btn_send = findViewById(R.id.disposable_btn_send);
        btn_send.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a")), Color.YELLOW, Paint.Style.FILL);
    }

    private void Listener() {
        btn_send.setOnClickListener(v -> {
            final String mobile = edt_mobile.getText().toString().trim();
            if (mobile.equals("")) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.enter_phone), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                btn_send.reset();
                return;
            }
            if (!Obj_Registerform.PhoneValidator(mobile)) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.phone_not_valid), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                btn_send.reset();
                return;
            }
            // The dialog sends the code and calls back once the 4 digits typed match it; they are
            // read from its boxes then (before it closes), for the store to check them too.
            dlg_verfiy = new Dialog_Verfiy(Act_DisposablePass.this, () -> loginWithCode(mobile, TypedCode()), mobile);
            dlg_verfiy.show();
            btn_send.reset();
        });
        btn_send.setOnResultEndListener(() -> {
            if (btn_send.isSucceed())
                finish();
            btn_send.reset();
        });
    }

    private String TypedCode() {
        int[] boxes = {R.id.dlg_verfiy_code1, R.id.dlg_verfiy_code2, R.id.dlg_verfiy_code3, R.id.dlg_verfiy_code4};
        StringBuilder code = new StringBuilder();
        for (int id : boxes)
            code.append(((EditText) dlg_verfiy.findViewById(id)).getText().toString());
        return code.toString();
    }

    private void loginWithCode(String mobile, String code) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject answer = new JSONObject(result.trim());
                    int error = answer.getInt("error");
                    if (error == 1) {
                        pref.SetValue("pref_infologin2", result.trim());
                        pref.SetValue("pref_islogin2", true);
                        pref.SetValue("pref_userlogin", answer.optString("username", mobile));
                        ToastAlert.makeText(context, context.getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                        btn_send.doResult(true);
                        return;
                    } else if (error == -2) {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT);
                    } else if (error == -3) {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.entered_code_not_correct), Toast.LENGTH_SHORT);
                    } else {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                    }
                    ToastAlert.makeText2.show();
                    btn_send.doResult(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_send.doResult(false);
                }
            }

            @Override
            public void onError(Exception ex) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                btn_send.doResult(false);
            }
        });
        fetchData.excute(LinkMaker.Link_POST_LoginSms(context), LinkMaker.ValuePair_POST_LoginSms(mobile, code));
    }
}
