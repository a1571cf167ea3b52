/*
 * Reads the SMS login settings from the register-form JSON in a single pass in the constructor. It
 * then answers the login screen's questions: whether SMS login is on, which field holds the mobile
 * number, and that field's title and keyboard type, falling back to an email-or-username field
 * when SMS is off.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;
import android.text.InputType;

import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS part of the store's register-form answer (also kept in pref "pref_register_frm"):
 * {"register_form": [...], "setting_sms": {"enable": 1, "sms_login": 0, "field": "billing_phone"}}.
 * A blank or broken json leaves everything off.
 */
public class Obj_SettingSMS {
    private int enable = 0;
    private int sms_login = 0;
    private String field = "";
    private String field_title = "";
    /**
     * Stays "phone" unless a form entry with the configured name gives its own validate.
     */
    private String field_validate = "phone";

    public Obj_SettingSMS(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject setting = obj.optJSONObject("setting_sms");
            if (setting != null) {
                enable = setting.optInt("enable", 0);
                sms_login = setting.optInt("sms_login", 0);
                field = setting.optString("field", "");
            }
            // The title and validation of the mobile field come from that field in the form.
            JSONArray form = obj.optJSONArray("register_form");
            // The loop has no break, so if several entries share the name, the last one wins.
            for (int i = 0; form != null && i < form.length(); i++) {
                JSONObject item = form.optJSONObject(i);
                if (item != null && !field.equals("") && field.equals(item.optString("name"))) {
                    field_title = item.optString("title", "");
                    field_validate = item.optString("validate", "phone");
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public int GetSMSLOGIN() {
        return sms_login;
    }

    public int GetEnable() {
        return enable;
    }

    public String GetFiald() {
        return field;
    }

    public String GetTitleFiald(Context context) {
        // Only an enable of exactly 1 counts as on, so any other number, such as 2, gives the
        // email-or-username title.
        if (enable == 1 && !field_title.equals(""))
            return field_title;
        return context.getResources().getString(R.string.email_or_username);
    }

    public int GetInputFiald() {
        // With enable 1 and validate "phone" this is TYPE_CLASS_PHONE, and with SMS off it is an
        // email text keyboard.
        if (enable == 1)
            return Obj_Registerform.GetInputType(field_validate);
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
}
