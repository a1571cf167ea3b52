package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;

import java.util.List;

/**
 * One choice out of a list of options (radio_button and list fields of the register, edit and
 * checkout forms). The option equal to the field's current text starts checked. OK hands back
 * the checked option, or "" when none is checked; cancel, back and a touch outside call
 * Click_Cancle.
 */
public class Dlg_Fragment_RadioButton extends Dlg_Fragment_List<String> {
    public interface ondo {
        void Click_Ok(String selected);

        void Click_Cancle();
    }

    public Dlg_Fragment_RadioButton(Activity activity, String title, String okText, String cancelText, List<String> items, ondo callBack, String currentText) {
        super(activity, title, okText, cancelText, items, currentText, false, selected -> callBack.Click_Ok(selected.isEmpty() ? "" : selected.get(0)), () -> callBack.Click_Cancle());
    }
}
