package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;

import com.mivanix.AppSetting.DB.State;

import java.util.List;

/**
 * One state (province) out of the states table (SQLsource_State.GetState2), for the billing_state
 * field of the register form and the state field of checkout. The state whose name equals the
 * field's current text starts checked. OK hands back the checked State; with none checked it
 * closes as a cancel, since the callers read the state's name and id.
 */
public class Dlg_Fragment_State extends Dlg_Fragment_List<State> {
    public interface ondo {
        void Click_Ok(State selected);

        void Click_Cancle();
    }

    public Dlg_Fragment_State(Activity activity, String title, String okText, String cancelText, List<State> items, ondo callBack, String currentText) {
        super(activity, title, okText, cancelText, items, currentText, false, selected -> {
            if (selected.isEmpty())
                callBack.Click_Cancle();
            else
                callBack.Click_Ok(selected.get(0));
        }, () -> callBack.Click_Cancle());
    }

    @Override
    String Label(State item) {
        return item.Get_Name();
    }
}
