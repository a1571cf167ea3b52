package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Any number of options out of a list (chack_box fields). The options named in the field's
 * current text, which the callers show comma-joined ("a,b"), start ticked. OK hands back the
 * ticked options in list order (an empty list when none); cancel, back and a touch outside call
 * Click_Cancle.
 */
public class Dlg_Fragment_ChackBox extends DialogFragment {
    private final Activity activity;
    private final String title;
    private final String okText;
    private final String cancelText;
    private final List<String> items;
    private final ondo callBack;
    private final String currentText;

    public interface ondo {
        void Click_Ok(List<String> selected);

        void Click_Cancle();
    }

    public Dlg_Fragment_ChackBox(Activity activity, String title, String okText, String cancelText, List<String> items, ondo callBack, String currentText) {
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

        List<String> current = Arrays.asList(currentText == null ? new String[0] : currentText.split(","));
        final List<CheckBox> boxes = new ArrayList<>();
        LinearLayout ln_items = dialog.findViewById(R.id.dlg_fragment_items);
        for (String item : items) {
            CheckBox ch = new CheckBox(activity);
            ch.setTypeface(TF);
            ch.setText(item);
            ch.setTextDirection(dir.GetTextDirection());
            ch.setChecked(current.contains(item));
            ln_items.addView(ch);
            boxes.add(ch);
        }

        TextView btn_ok = dialog.findViewById(R.id.dlg_fragment_btn_ok);
        btn_ok.setTypeface(TF);
        btn_ok.setText(okText);
        btn_ok.setOnClickListener(v -> {
            List<String> selected = new ArrayList<>();
            for (CheckBox ch : boxes) {
                if (ch.isChecked())
                    selected.add(ch.getText().toString());
            }
            callBack.Click_Ok(selected);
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
