/*
 * Fills seven text boxes and a state spinner from the saved customer, checks names, email and
 * mobile on save, and posts them with the picked state as the update. onCreate runs FindView first
 * because PrePare writes into the views it binds and Listener uses the save button. lst_states is
 * shared between the two ends: PrePare builds the spinner rows from it, and save maps the spinner
 * position back to a state.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_Spinner;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.rey.material.widget.Spinner;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit profile with the fixed form (the counterpart of Act_RegisterCustomer): the logged-in
 * customer's fields from pref_infologin2 are shown, sent to the store, and the customer the store
 * answers is kept in pref_infologin2.
 */
public class Act_EditCustomer extends Act_AccountBase {
    private EditText edt_fname, edt_lname, edt_mail, edt_mobile, edt_addres, edt_city, edt_codposti;
    private Spinner spn_ostan;
    /**
     * Spinner rows are built in this list's order, so a spinner position is also an index into
     * this list.
     */
    private List<State> lst_states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Start(getBaseContext(), R.layout.act_editcustomer, R.id.act_editcustomer);
        FindView();
        Listener();
        PrePare();
    }

    private void FindView() {
        edt_fname = FindField(R.id.editcustomer_input_layout_fname, R.id.editcustomer_edt_fname);
        edt_lname = FindField(R.id.editcustomer_input_layout_lname, R.id.editcustomer_edt_lname);
        edt_mail = FindField(R.id.editcustomer_input_layout_mail, R.id.editcustomer_edt_mail);
        edt_mobile = FindField(R.id.editcustomer_input_layout_mobile, R.id.editcustomer_edt_mobile);
        edt_addres = FindField(R.id.editcustomer_input_layout_addres, R.id.editcustomer_edt_addres);
        edt_city = FindField(R.id.editcustomer_input_layout_city, R.id.editcustomer_edt_city);
        edt_codposti = FindField(R.id.editcustomer_input_layout_codposti, R.id.editcustomer_edt_codposti);
        TextView txt_state = findViewById(R.id.editcustomer_txt_state);
        txt_state.setTypeface(TF);
        txt_state.setTextDirection(dir.GetTextDirection());
        spn_ostan = findViewById(R.id.editcustomer_spn_ostan);
        FindButton(R.id.editcustomer_btn_save, "COLOR_REGISTERBUTTON_TEXT", "COLOR_REGISTERBUTTON_BG");
    }

    private void PrePare() {
        LoadCustomer();
        edt_fname.setText(customer.GetString("first_name"));
        edt_lname.setText(customer.GetString("last_name"));
        edt_mail.setText(customer.GetString("email"));
        edt_mobile.setText(customer.GetString("billing_phone"));
        edt_addres.setText(customer.GetString("billing_address_1"));
        edt_city.setText(customer.GetString("billing_city"));
        edt_codposti.setText(customer.GetString("billing_postcode"));

        // With no states, the spinner gets no adapter and save sends an empty state.
        lst_states = LoadStates();
        if (lst_states.size() == 0)
            return;
        List<String> names = new ArrayList<>();
        int selected = 0;
        String state = customer.GetString("billing_state");
        for (int i = 0; i < lst_states.size(); i++) {
            names.add(lst_states.get(i).Get_Name());
            // The saved billing_state may be either a state name or an id, and either one matches.
            // With no match the first state stays selected; with several matches the last one
            // wins.
            if (lst_states.get(i).Get_Name().equals(state) || lst_states.get(i).Get_Id().equals(state))
                selected = i;
        }
        spn_ostan.setAdapter(new Adp_Spinner(Act_EditCustomer.this, R.layout.cell_spn, names));
        spn_ostan.setSelection(selected);
    }

    private void Listener() {
        btn_save.setOnClickListener(v -> {
            // The chain stops at the first Check that fails, so only one message shows; emptiness
            // is tested before format for both email and mobile.
            if (Check(edt_fname.getText().toString().trim().equals(""), R.string.enter_first_name)
                    || Check(edt_lname.getText().toString().trim().equals(""), R.string.enter_last_name)
                    || Check(edt_mail.getText().toString().trim().equals(""), R.string.enter_email)
                    || Check(!Obj_Registerform.EmailValidator(edt_mail.getText().toString()), R.string.email_not_valid)
                    || Check(edt_mobile.getText().toString().trim().equals(""), R.string.enter_phone)
                    || Check(!Obj_Registerform.PhoneValidator(edt_mobile.getText().toString()), R.string.phone_not_valid))
                return;
            save();
        });
    }

    private void save() {
        String state = "";
        // The state's name, not its id, is sent whatever form the saved value had; a negative
        // position sends an empty state.
        if (lst_states.size() > 0 && spn_ostan.getSelectedItemPosition() >= 0)
            state = lst_states.get(spn_ostan.getSelectedItemPosition()).Get_Name();
        // newEmail is also passed as SaveCustomer's last argument; Act_CoustomEdit passes null
        // there.
        String newEmail = edt_mail.getText().toString().trim();
        SaveCustomer(context, LinkMaker.ValuePair_POST_EditCustomer(CustomerId(),
                edt_fname.getText().toString().trim(),
                edt_lname.getText().toString().trim(),
                newEmail,
                edt_mobile.getText().toString().trim(),
                edt_addres.getText().toString().trim(),
                edt_city.getText().toString().trim(),
                state,
                edt_codposti.getText().toString().trim()), newEmail);
    }
}
