package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_Spinner;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.rey.material.widget.Spinner;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit profile with the fixed form (the counterpart of Act_RegisterCustomer): the logged-in
 * customer's fields from pref_infologin2 are shown, sent to the store, and the customer the store
 * answers is kept in pref_infologin2.
 */
public class Act_EditCustomer extends AppCompatActivity {
    private MyDirection dir;
    private Context context;
    private Pref pref;
    private EditText edt_fname, edt_lname, edt_mail, edt_mobile, edt_addres, edt_city, edt_codposti;
    private Spinner spn_ostan;
    private SubmitButton btn_save;
    private List<State> lst_states = new ArrayList<>();
    private Obj_RegisterUser customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(getBaseContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_editcustomer);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        PrePare();
    }

    private EditText FindField(int inputId, int editId, Typeface TF) {
        TextInputLayout inp = findViewById(inputId);
        inp.setTypeface(TF);
        inp.setTextDirection(dir.GetTextDirection());
        EditText edt = findViewById(editId);
        edt.setTypeface(TF);
        edt.setTextDirection(dir.GetTextDirection());
        return edt;
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(getBaseContext());
        edt_fname = FindField(R.id.editcustomer_input_layout_fname, R.id.editcustomer_edt_fname, TF);
        edt_lname = FindField(R.id.editcustomer_input_layout_lname, R.id.editcustomer_edt_lname, TF);
        edt_mail = FindField(R.id.editcustomer_input_layout_mail, R.id.editcustomer_edt_mail, TF);
        edt_mobile = FindField(R.id.editcustomer_input_layout_mobile, R.id.editcustomer_edt_mobile, TF);
        edt_addres = FindField(R.id.editcustomer_input_layout_addres, R.id.editcustomer_edt_addres, TF);
        edt_city = FindField(R.id.editcustomer_input_layout_city, R.id.editcustomer_edt_city, TF);
        edt_codposti = FindField(R.id.editcustomer_input_layout_codposti, R.id.editcustomer_edt_codposti, TF);
        TextView txt_state = findViewById(R.id.editcustomer_txt_state);
        txt_state.setTypeface(TF);
        txt_state.setTextDirection(dir.GetTextDirection());
        spn_ostan = findViewById(R.id.editcustomer_spn_ostan);
        btn_save = findViewById(R.id.editcustomer_btn_save);
        btn_save.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_BG", "1aac1a")), Color.YELLOW, Paint.Style.FILL);
        RelativeLayout main = findViewById(R.id.act_editcustomer);
        main.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    }

    private void PrePare() {
        try {
            customer = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            customer = new Obj_RegisterUser();
        }
        edt_fname.setText(customer.GetString("first_name"));
        edt_lname.setText(customer.GetString("last_name"));
        edt_mail.setText(customer.GetString("email"));
        edt_mobile.setText(customer.GetString("billing_phone"));
        edt_addres.setText(customer.GetString("billing_address_1"));
        edt_city.setText(customer.GetString("billing_city"));
        edt_codposti.setText(customer.GetString("billing_postcode"));

        SQLsource_State sqLsource_state = new SQLsource_State(getBaseContext());
        sqLsource_state.open();
        lst_states = sqLsource_state.GetState2("");
        sqLsource_state.close();
        if (lst_states.size() == 0)
            return;
        List<String> names = new ArrayList<>();
        int selected = 0;
        String state = customer.GetString("billing_state");
        for (int i = 0; i < lst_states.size(); i++) {
            names.add(lst_states.get(i).Get_Name());
            if (lst_states.get(i).Get_Name().equals(state) || lst_states.get(i).Get_Id().equals(state))
                selected = i;
        }
        spn_ostan.setAdapter(new Adp_Spinner(Act_EditCustomer.this, R.layout.cell_spn, names));
        spn_ostan.setSelection(selected);
    }

    private boolean Check(boolean failed, int message) {
        if (failed) {
            ToastAlert.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            btn_save.reset();
        }
        return failed;
    }

    private void Listener() {
        btn_save.setOnClickListener(v -> {
            if (Check(edt_fname.getText().toString().trim().equals(""), R.string.enter_first_name)
                    || Check(edt_lname.getText().toString().trim().equals(""), R.string.enter_last_name)
                    || Check(edt_mail.getText().toString().trim().equals(""), R.string.enter_email)
                    || Check(!Obj_Registerform.EmailValidator(edt_mail.getText().toString()), R.string.email_not_valid)
                    || Check(edt_mobile.getText().toString().trim().equals(""), R.string.enter_phone)
                    || Check(!Obj_Registerform.PhoneValidator(edt_mobile.getText().toString()), R.string.phone_not_valid))
                return;
            save();
        });
        btn_save.setOnResultEndListener(() -> {
            if (btn_save.isSucceed())
                finish();
            btn_save.reset();
        });
    }

    private void save() {
        String state = "";
        if (lst_states.size() > 0 && spn_ostan.getSelectedItemPosition() >= 0)
            state = lst_states.get(spn_ostan.getSelectedItemPosition()).Get_Name();
        final String oldEmail = customer.GetString("email");
        final String newEmail = edt_mail.getText().toString().trim();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject answer = new JSONObject(result.trim());
                    if (answer.getInt("error") == 1) {
                        pref.SetValue("pref_infologin2", result.trim());
                        // A customer who logs in with the email keeps logging in with the new one.
                        if (pref.GetValue("pref_userlogin", "").equalsIgnoreCase(oldEmail))
                            pref.SetValue("pref_userlogin", newEmail);
                        ToastAlert.makeText(context, context.getResources().getString(R.string.profile_updated), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                        btn_save.doResult(true);
                    } else {
                        ToastAlert.makeText(context, answer.optString("msg", context.getResources().getString(R.string.error_on_server)), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                        btn_save.doResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_save.doResult(false);
                }
            }

            @Override
            public void onError(Exception ex) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                btn_save.doResult(false);
            }
        });
        fetchData.excute(LinkMaker.Link_POST_EditCustomer(context),
                LinkMaker.ValuePair_POST_EditCustomer(
                        String.valueOf(ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetId()),
                        edt_fname.getText().toString().trim(),
                        edt_lname.getText().toString().trim(),
                        newEmail,
                        edt_mobile.getText().toString().trim(),
                        edt_addres.getText().toString().trim(),
                        edt_city.getText().toString().trim(),
                        state,
                        edt_codposti.getText().toString().trim()));
    }
}
