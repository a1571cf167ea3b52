/*
 * Asks the store for the logged-in customer's invite code as soon as the dialog is created. It
 * then shows the code or a failure message, and only after that enables its one button. The
 * request's outcome is kept in error, which the button's click reads to choose between the two
 * OnClick callbacks after closing the dialog.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

/**
 * Shows the new customer's own invite code after registering with the affiliate feature. The
 * code is asked of the store through AgentCode (which keeps it in pref_info_inviter); the store
 * makes it once and gives the same code again. The dialog closes only through its button, which
 * calls sucs() once the code shows, or fail(err) when it could not be had.
 */
public class Dialog_CodeReagent extends Dialog {
    private final Activity activity;
    private final OnClick onClick;
    private final Pref pref;
    private final MyDirection dir;
    private TextView txt_code, txt_msg, btn_ok;
    /**
     * Null until fail runs; a non-null value makes the button report fail instead of sucs.
     */
    private Exception error;

    public interface OnClick {
        void sucs();

        void fail(Exception err);
    }

    public Dialog_CodeReagent(Activity activity, OnClick onClick) {
        super(activity);
        this.activity = activity;
        this.onClick = onClick;
        pref = new Pref(activity);
        dir = new MyDirection(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_codereagent);
        // Back and a touch outside do nothing, so the button is the only way out and the only
        // source of the caller's callback.
        setCancelable(false);
        Typeface TF = Pref.GetFontApp(activity);
        findViewById(R.id.dlg_codereagent_root).setLayoutDirection(dir.GetLayoutDirection());
        TextView txt_title = findViewById(R.id.dlg_codereagent_txt_title);
        txt_title.setTypeface(TF);
        txt_code = findViewById(R.id.dlg_codereagent_txt_code);
        txt_code.setTypeface(TF);
        txt_msg = findViewById(R.id.dlg_codereagent_txt_msg);
        txt_msg.setTypeface(TF);
        txt_msg.setTextDirection(dir.GetTextDirection());
        btn_ok = findViewById(R.id.dlg_codereagent_btn_ok);
        btn_ok.setTypeface(TF);
        btn_ok.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn_ok.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        // Stays disabled until loadCode's request answers either way, so the caller cannot be told
        // anything before the outcome is known.
        btn_ok.setEnabled(false);
        btn_ok.setOnClickListener(v -> {
            // The dialog is closed before the caller is told, so whatever the callback opens
            // appears with the dialog already gone.
            dismiss();
            if (error == null)
                onClick.sucs();
            else
                onClick.fail(error);
        });
        loadCode();
    }

    private void loadCode() {
        // The customer id sent to makeMyCode comes from the login record stored in
        // pref_infologin2.
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        new AgentCode(activity, new AgentCode.ondo() {
            @Override
            public void sucs() {
                // The code is not handed to sucs but read back from pref_info_inviter, so what
                // shows is whatever that pref holds when sucs runs.
                String code = AgentCode.ObjMyScore.GetMyscore(pref.GetValue("pref_info_inviter", "")).myinviter;
                txt_code.setText(code);
                txt_msg.setText(activity.getResources().getString(R.string.invite_code_msg));
                btn_ok.setEnabled(true);
            }

            @Override
            public void fail(Exception err) {
                // Kept for the button; the code text is cleared so no older code stays visible
                // next to the failure message.
                error = err;
                txt_code.setText("");
                txt_msg.setText(activity.getResources().getString(R.string.invite_code_not_made));
                btn_ok.setEnabled(true);
            }
        }).makeMyCode(String.valueOf(customer.GetId()));
    }
}
