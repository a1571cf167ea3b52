/*
 * Shows a password-recovery dialog with one input field and a submit button, and sends the entry
 * either as a mobile number for SMS recovery or as an email address. The choice depends on the
 * stored "pref_register_frm" setting and the "F-register" feature check. onCreate binds the views
 * and takes the field hint, input type and button label from that setting. Lestiner wires the
 * click, which repeats the same check to pick recoveryPasswordWithSMS or
 * recoveryPasswordWithEmail. Each request reports its outcome through btn.doResult, and the
 * button's result-end listener closes the dialog on success and resets the button in every case.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.wo.apppash.R;

import org.json.JSONObject;

public class Dialog_ForgetPass extends Dialog {
    private SubmitButton btn;
    private final Context context;
    private final Pref pref;
    private final Activity activity;
    private EditText edt;


    /**
     * The Activity serves as the dialog's context and is also kept for the hint lookup in
     * onCreate. The two typefaces are loaded here, before onCreate, because onCreate applies them.
     */
    public Dialog_ForgetPass(Activity activity) {
        super(activity);
        this.context = activity;
        pref = new Pref(activity);
        TF = Pref.GetFontApp(activity);
        Iconfont = Pref.GetFontAwesome(activity);
        new MyDirection(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_forget_password);
        edt = (EditText) findViewById(R.id.dlg_forget_edt_mail);
        btn = (SubmitButton) findViewById(R.id.dlg_forget_btnforget);
        TextView Tvicon = (TextView) findViewById(R.id.forget_mail);
        Tvicon.setTypeface(Iconfont);

        // Stored colours are hex strings without the leading '#', which is added here. When a key
        // is absent, the defaults give ffffff text and 1aac1a for the COLOR_FORGETBUTTON_BG value,
        // which fills both the second and third colour arguments. A stored value that is not valid
        // hex makes Color.parseColor throw, so onCreate would not finish.
        btn.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_FORGETBUTTON_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_FORGETBUTTON_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_FORGETBUTTON_BG", "1aac1a")),
                Color.YELLOW, Paint.Style.FILL);

        edt.setTypeface(TF);
        // The hint is only replaced when the registration feature is valid. The input type on the
        // next line is always taken from the same stored setting.
        if(FeatureValidation.isValid("F-register")) {
            edt.setHint(new Obj_SettingSMS(pref.GetValue("pref_register_frm", "")).GetTitleFiald(activity));
        }
        edt.setInputType(new Obj_SettingSMS(pref.GetValue("pref_register_frm", "")).GetInputFiald());
        Obj_SettingSMS setting = new Obj_SettingSMS(pref.GetValue("pref_register_frm", ""));
        // The label uses the same condition that the click handler checks again. The text
        // therefore names the channel that will be used, as long as the setting does not change
        // while the dialog is open.
        if(FeatureValidation.isValid("F-register") && setting.GetEnable()==1){
            btn.setText(context.getString(R.string.recovery_pass_by_sms));
        }else{
            btn.setText(context.getString(R.string.recovery_pass_by_email));
        }
        Lestiner();
        // The dialog can only be closed by a successful result or by normal cancel paths, not by
        // tapping outside it.
        this.setCanceledOnTouchOutside(false);

    }

    private void Lestiner() {
        btn.setOnClickListener(v -> {
            // The setting is parsed again on every click rather than cached, so the channel
            // follows the current stored value. The raw field text is passed without trimming.
            Obj_SettingSMS setting = new Obj_SettingSMS(pref.GetValue("pref_register_frm", ""));
            if(FeatureValidation.isValid("F-register") && setting.GetEnable()==1){
                recoveryPasswordWithSMS(edt.getText().toString());
            }else{
                recoveryPasswordWithEmail(edt.getText().toString());
            }
        });

        // On the button's result-end event, success closes the dialog. reset runs either way, so a
        // failed attempt leaves a usable button for another try.
        btn.setOnResultEndListener(() -> {
            if (btn.isSucceed()) {
                dismiss();
            }
            btn.reset();
        });
    }
    private void recoveryPasswordWithEmail(String mail){
        String url= LinkMaker.getRecoveryPasswordWithEmail(context,mail);
        FetchData fetchData=new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // The server answers with a bare integer. An empty or non-numeric body leaves code
                // at 0, which falls through to the generic server-error branch. For example, "
                // 1\n" trims to 1 and counts as success, while "-1" means no matching user.
                int code=0;
                try {
                    code=Integer.parseInt(result.trim());
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    if (code == 1) {
                        btn.doResult(true);
                        ToastAlert.makeText(context, context.getResources().getString(R.string.check_email_now), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    } else if (code == -1) {
                        btn.doResult(false);
                        ToastAlert.makeText(context, String.format("%s", context.getResources().getString(R.string.user_not_found)), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    } else {
                        btn.doResult(false);
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    }
                }catch (Exception e){
                    btn.doResult(false);
                    e.printStackTrace();
                    ToastAlert.makeText(context,context.getResources().getString(R.string.error_on_server),Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                }


            }

            @Override
            public void onError(Exception error) {
                btn.doResult(false);
                ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        });
        fetchData.excute(url);
    }
    private void recoveryPasswordWithSMS(String mobile){
        String url= LinkMaker.getRecoveryPasswordWithSMS(context,mobile);
        FetchData fetchData=new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // The SMS endpoint returns JSON shaped like {"result":{"status":...,"msg":...}}.
                // When status is false, the server's own msg text is shown. A non-JSON body or a
                // missing key lands in the catch and is shown as a server error.
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject js = json.getJSONObject("result");
                    if(js.getBoolean("status")){
                        ToastAlert.makeText(context,context.getResources().getString(R.string.password_sent_sms), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                        btn.doResult(true);
                    }else{
                        ToastAlert.makeText(context, js.getString("msg"), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                        btn.doResult(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    btn.doResult(false);
                    ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                }
            }

            @Override
            public void onError(Exception error) {
                btn.doResult(false);
                ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        });
        fetchData.excute(url);
    }

    private final Typeface TF;
    private final Typeface Iconfont;
}
