package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.List;

/**
 * One choice out of a list of options (radio_button and list fields of the register, edit and
 * checkout forms). The option equal to the field's current text starts checked. OK hands back
 * the checked option, or "" when none is checked; cancel, back and a touch outside call
 * Click_Cancle.
 */
public class Dlg_Fragment_RadioButton extends DialogFragment {
    private final Activity activity;
    private final String title;
    private final String okText;
    private final String cancelText;
    private final List<String> items;
    private final ondo callBack;
    private final String currentText;

    public interface ondo {
        void Click_Ok(String selected);

        void Click_Cancle();
    }

    public Dlg_Fragment_RadioButton(Activity activity, String title, String okText, String cancelText, List<String> items, ondo callBack, String currentText) {
        this.activity = activity;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.items = items;
        this.callBack = callBack;
        this.currentText = currentText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_fragment_list);
        Typeface TF = Pref.GetFontApp(activity);
        MyDirection dir = new MyDirection(activity);
        Pref pref = new Pref(activity);
        dialog.findViewById(R.id.dlg_fragment_root).setLayoutDirection(dir.GetLayoutDirection());

        TextView txt_title = dialog.findViewById(R.id.dlg_fragment_title);
        txt_title.setTypeface(TF);
        txt_title.setText(title);
        txt_title.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        final RadioGroup group = new RadioGroup(activity);
        for (String item : items) {
            RadioButton rb = new RadioButton(activity);
            rb.setId(View.generateViewId());
            rb.setTypeface(TF);
            rb.setText(item);
            rb.setTextDirection(dir.GetTextDirection());
            group.addView(rb);
            if (item.equals(currentText))
                group.check(rb.getId());
        }
        ((LinearLayout) dialog.findViewById(R.id.dlg_fragment_items)).addView(group);

        TextView btn_ok = dialog.findViewById(R.id.dlg_fragment_btn_ok);
        btn_ok.setTypeface(TF);
        btn_ok.setText(okText);
        btn_ok.setOnClickListener(v -> {
            RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
            callBack.Click_Ok(checked == null ? "" : checked.getText().toString());
            dismiss();
        });
        TextView btn_cancel = dialog.findViewById(R.id.dlg_fragment_btn_cancel);
        btn_cancel.setTypeface(TF);
        btn_cancel.setText(cancelText);
        btn_cancel.setOnClickListener(v -> {
            callBack.Click_Cancle();
            dismiss();
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callBack.Click_Cancle();
    }
}
