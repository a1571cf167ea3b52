package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;

import java.util.List;

/**
 * Any number of options out of a list (chack_box fields). The options named in the field's
 * current text, which the callers show comma-joined ("a,b"), start ticked. OK hands back the
 * ticked options in list order (an empty list when none); cancel, back and a touch outside call
 * Click_Cancle.
 */
public class Dlg_Fragment_ChackBox extends Dlg_Fragment_List<String> {
    public interface ondo {
        void Click_Ok(List<String> selected);

        void Click_Cancle();
    }

    public Dlg_Fragment_ChackBox(Activity activity, String title, String okText, String cancelText, List<String> items, ondo callBack, String currentText) {
        super(activity, title, okText, cancelText, items, currentText, true, selected -> callBack.Click_Ok(selected), () -> callBack.Click_Cancle());
    }
}
