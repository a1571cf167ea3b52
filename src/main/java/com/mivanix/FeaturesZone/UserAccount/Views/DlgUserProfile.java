/*
 * Builds a title-less profile dialog from the stored login record and colours its header with the
 * action-bar colours from prefs. It wires four entries that each close the dialog and then run one
 * ActionManager call.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

/**
 * The logged-in customer's name and email (from pref_infologin2), with edit profile, my orders,
 * change password and log out. Each entry closes the dialog and goes through ActionManager, built
 * on the context the dialog was made with (an Activity, as the login and logout dialogs need).
 */
public class DlgUserProfile extends Dialog {
    /**
     * Kept because Pref, the font and ActionManager are all built from it in onCreate rather than
     * in the constructor.
     */
    private final Context context;
    private final MyDirection dir;

    public DlgUserProfile(Context context) {
        super(context);
        this.context = context;
        dir = new MyDirection(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_user_profile);
        Pref pref = new Pref(context);
        Typeface TF = Pref.GetFontApp(context);
        findViewById(R.id.dlg_profile_root).setLayoutDirection(dir.GetLayoutDirection());

        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        // Without a first or last name the login name stands in.
        String name = (customer.GetFirst_Name() + " " + customer.GetLast_Name()).trim();
        // Both name parts are joined with a space and trimmed, so two empty parts give " " then
        // "", which falls to the login name; an empty last name alone just loses the trailing
        // space.
        if (name.equals(""))
            name = pref.GetValue("pref_userlogin", "");

        LinearLayout header = findViewById(R.id.dlg_profile_header);
        header.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // Parsed once and shared by the name and email; a missing pref gives "#ffffff".
        int headerText = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        TextView txt_name = findViewById(R.id.dlg_profile_txt_name);
        txt_name.setTypeface(TF);
        txt_name.setTextColor(headerText);
        txt_name.setText(name);
        TextView txt_email = findViewById(R.id.dlg_profile_txt_email);
        txt_email.setTypeface(TF);
        txt_email.setTextColor(headerText);
        txt_email.setText(customer.GetEmail());

        ActionManager actionManager = new ActionManager(context);
        // Each method reference is bound to this one ActionManager, so all four actions use the
        // dialog's context.
        Entry(R.id.dlg_profile_btn_edit, TF, actionManager::goCustomerEditProfile);
        Entry(R.id.dlg_profile_btn_orders, TF, actionManager::goCustomerOrders);
        Entry(R.id.dlg_profile_btn_chengepass, TF, actionManager::goChangePassword);
        Entry(R.id.dlg_profile_btn_logout, TF, actionManager::showLogoutDialog);
    }

    private void Entry(int id, Typeface TF, Runnable action) {
        TextView btn = findViewById(id);
        btn.setTypeface(TF);
        btn.setOnClickListener(v -> {
            // dismiss runs before the action, so the dialog is already closed when the next screen
            // or the logout dialog opens.
            dismiss();
            action.run();
        });
    }
}
