package com.mivanix.FeaturesZone.UserAccount.Views;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.wo.apppash.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with a one-time SMS code: the customer's mobile number, the code sent to it through
 * Dialog_Verfiy, then the store's SMS login (the number and the code typed), whose answer is the
 * customer kept in pref_infologin2 as after a password login.
 */
public class Act_DisposablePass extends Act_AccountBase {
    private EditText edt_mobile;
    private Dialog_Verfiy dlg_verfiy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Start(this, R.layout.act_disposablepass, R.id.act_disposablepass);
        FindView();
        Listener();
    }

    private void FindView() {
        TextView txt_msg = findViewById(R.id.disposable_txt_msg);
        txt_msg.setTypeface(TF);
        txt_msg.setTextDirection(dir.GetTextDirection());
        edt_mobile = FindField(R.id.disposable_input_layout_mobile, R.id.disposable_edt_mobile);
        FindButton(R.id.disposable_btn_send, "COLOR_LOGINBUTTON_TEXT", "COLOR_LOGINBUTTON_BG");
    }

    private void Listener() {
        btn_save.setOnClickListener(v -> {
            final String mobile = edt_mobile.getText().toString().trim();
            if (Check(mobile.equals(""), R.string.enter_phone) || Check(!Obj_Registerform.PhoneValidator(mobile), R.string.phone_not_valid))
                return;
            // The dialog sends the code and calls back once the 4 digits typed match it; they are
            // read from its boxes then (before it closes), for the store to check them too.
            dlg_verfiy = new Dialog_Verfiy(Act_DisposablePass.this, () -> loginWithCode(mobile, TypedCode()), mobile);
            dlg_verfiy.show();
            btn_save.reset();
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
        fetchData.setCallBack(new Answer() {
            @Override
            void Done(JSONObject answer, String result) throws JSONException {
                int error = answer.getInt("error");
                if (error == 1) {
                    pref.SetValue("pref_infologin2", result);
                    pref.SetValue("pref_islogin2", true);
                    pref.SetValue("pref_userlogin", answer.optString("username", mobile));
                    Result(true, R.string.login_succ);
                } else {
                    Result(false, error == -2 ? R.string.user_not_found : error == -3 ? R.string.entered_code_not_correct : R.string.error_on_server);
                }
            }
        });
        fetchData.excute(LinkMaker.Link_POST_LoginSms(context), LinkMaker.ValuePair_POST_LoginSms(mobile, code));
    }
}
