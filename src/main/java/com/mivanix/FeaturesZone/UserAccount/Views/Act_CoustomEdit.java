/*
 * Builds an edit screen at run time from the store's register form. onCreate lays out the screen,
 * wires the save button and then calls PrePare, which loads the customer and the states list
 * before fetching the form. When the form arrives, buildForm adds one view per editable field into
 * lnmain and seeds each from CustomerValue. Every field's current value lives in Obj_MetaUser
 * under the field's name: it is written once when the view is built, then again on each keystroke,
 * dialog choice or map result. On save, Validate checks those values against lst_frm and the whole
 * meta is posted as the update.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit profile with the store's own register form (the counterpart of Act_CoustomRegister): the
 * fields the register form shows are built the same way, filled from the logged-in customer
 * (pref_infologin2: top-level fields, billing fields, then meta_data), and sent to the store as an
 * update. The user name cannot change and the password has its own screen (Act_ChengePass), so
 * those two fields are left out. The customer the store answers is kept in pref_infologin2.
 */
public class Act_CoustomEdit extends Act_AccountBase {
    /**
     * Request code matched in onActivityResult to pick out the map picker's result; any other code
     * is only passed on to the superclass.
     */
    private static final int REQUEST_CODE_GO_MAP = 2;
    /**
     * States offered by the billing_state picker; replaced in PrePare before the form request
     * starts, so Dlg_State sees the loaded list.
     */
    private List<State> lst_states = new ArrayList<>();
    /**
     * Every field the store sent, including those buildForm skips; Validate walks this list but
     * checks only names that have an entry in Obj_MetaUser.
     */
    private final List<Obj_Registerform> lst_frm = new ArrayList<>();
    /**
     * Values to send, keyed by field name: text and single-choice fields hold strings, chack_box
     * fields hold a JSONArray.
     */
    private final Obj_RegisterUser Obj_MetaUser = new Obj_RegisterUser();
    /**
     * Picker TextViews by field name, filled only by AddView_TextView; onActivityResult uses it to
     * show the street name the map returns.
     */
    private final HashMap<String, TextView> HMap = new HashMap<>();
    /**
     * Container that each generated field view is appended to, in form order.
     */
    private LinearLayout lnmain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listener runs after FindView so the save button set up by FindButton is ready; PrePare
        // runs last because its network answer is what builds the fields.
        Start(getBaseContext(), R.layout.act_coustomedit, R.id.coustomedit_rlmain);
        FindView();
        Listener();
        PrePare();
    }

    private void FindView() {
        lnmain = findViewById(R.id.coustomedit_lnmain);
        lnmain.setLayoutDirection(dir.GetLayoutDirection());
        lnmain.setTextDirection(dir.GetTextDirection());
        FindButton(R.id.coustomedit_btn, "COLOR_REGISTERBUTTON_TEXT", "COLOR_REGISTERBUTTON_BG");
    }

    /**
     * Customer data and states are loaded before the request starts, because buildForm runs in the
     * callback and reads both.
     */
    private void PrePare() {
        LoadCustomer();
        lst_states = LoadStates();
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                hideLoading();
                // Fields are built only on success; on error no field is added, so lst_frm and
                // Obj_MetaUser stay empty.
                buildForm(res);
            }

            @Override
            public void onError(Exception exp) {
                hideLoading();
                ShowToast(context.getResources().getString(R.string.no_internet));
            }
        });
        showLoading();
        fetchData.excute(LinkMaker.GetRegister_Form(this));
    }

    private String CustomerValue(String name) {
        String value = customer.GetString(name.equals("user_email") ? "email" : name);
        // An empty string counts as missing, so a field stored empty at top level still falls
        // through to meta_data.
        if (!value.equals(""))
            return value;
        JSONArray meta = customer.Get_Meta().optJSONArray("meta_data");
        // A missing or non-array meta_data ends the loop at once, and entries that are not objects
        // are skipped.
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject item = meta.optJSONObject(i);
            if (item != null && item.optString("key").equals(name))
                return item.optString("value", "");
        }
        return "";
    }

    /**
     * Parses register_form from the answer into lst_frm, then adds views in the order the store
     * sent the fields.
     */
    private void buildForm(String res) {
        try {
            // A missing or malformed register_form lands in the catch, which shows a server error
            // and adds no field.
            lst_frm.addAll(Obj_Registerform.Get_RegisterForm(new JSONObject(res).getJSONArray("register_form")));
        } catch (JSONException e) {
            e.printStackTrace();
            ShowToast(context.getResources().getString(R.string.issue_happened) + "\n" + context.getResources().getString(R.string.error_on_server));
            return;
        }
        for (Obj_Registerform obj : lst_frm) {
            String name = obj.GetName().trim();
            // Only what the register form shows can be edited; the login name and password stay.
            if (!obj.GetDis_Register().trim().equals("1") || name.equals("billing_country")
                    || name.equals("user_login") || name.equals("nameKarbari")
                    || name.equals("user_pass") || name.equals("ramz"))
                continue;
            // The value is read before the view type is chosen so that either AddView method
            // stores it in Obj_MetaUser as the starting value.
            String value = CustomerValue(name);
            // billing_state gets a picker whatever its type. The radio_button, list, map and
            // chack_box types also get a tappable TextView, paragraph gets a multi-line box, and
            // every other type gets a single-line box.
            if (name.equals("billing_state") || obj.GetType().equals("radio_button") || obj.GetType().equals("list")
                    || obj.GetType().equals("map") || obj.GetType().equals("chack_box"))
                AddView_TextView(obj, value);
            else if (obj.GetType().equals("paragraph"))
                AddView_Edit(obj, value, R.layout.lay_edittext_multiline);
            else
                AddView_Edit(obj, value, R.layout.lay_edittext_singleline);
        }
    }

    /**
     * Inflates one text field, seeds it with value and keeps Obj_MetaUser in step with each edit
     * under obj's name.
     */
    private void AddView_Edit(final Obj_Registerform obj, String value, int layout) {
        // Stored before any typing, so an untouched field is still sent with its loaded value.
        Obj_MetaUser.Put(obj.GetName(), value);
        View my_view = getLayoutInflater().inflate(layout, null);
        my_view.setLayoutDirection(dir.GetLayoutDirection());
        TextInputLayout inpt = my_view.findViewById(R.id.inp);
        inpt.setTypeface(TF);
        inpt.setHint(obj.GetTitle());
        inpt.setTextDirection(dir.GetTextDirection());
        EditText edt = my_view.findViewById(R.id.edt);
        edt.setTypeface(TF);
        edt.setTextDirection(dir.GetTextDirection());
        // The keyboard type comes from the field's validate rule; for a paragraph the multi-line
        // flag is ORed on top of it.
        int inputType = Obj_Registerform.GetInputType(obj.GetValidate());
        if (layout == R.layout.lay_edittext_multiline)
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        edt.setInputType(inputType);
        // setText runs before the TextWatcher is attached, so seeding does not pass through
        // onTextChanged.
        edt.setText(value);
        // A field whose active flag is not 1 is shown disabled but is still sent with its loaded
        // value.
        edt.setEnabled(obj.GetActive().trim().equals("1"));
        my_view.findViewById(R.id.txtreq).setVisibility(obj.GetRequired().equals("1") ? View.VISIBLE : View.GONE);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is written on every change, so Obj_MetaUser always holds
                // what the box shows.
                Obj_MetaUser.Put(obj.GetName(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lnmain.addView(my_view);
    }

    /**
     * Adds a tappable label for picker fields; a tap opens the state, map, multi-choice or
     * single-choice picker, and each picker writes its choice back to Obj_MetaUser and to this
     * label.
     */
    private void AddView_TextView(final Obj_Registerform obj, String value) {
        View my_view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = my_view.findViewById(R.id.txt_value);
        // The drop-down arrow goes in the left slot for RTL and the right slot otherwise, so it
        // sits at the end of the text in both directions.
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        else
            txt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);
        txt_value.setTextDirection(dir.GetTextDirection());
        // A multi-select value is kept as a JSON array and shown comma-joined.
        if (obj.GetType().equals("chack_box")) {
            JSONArray array = new JSONArray();
            for (String s : Obj_Registerform.GetValueList(value))
                array.put(s);
            Obj_MetaUser.Put(obj.GetName(), array);
            value = array.length() == 0 ? "" : TextUtils.join(",", Obj_Registerform.GetValueList(value));
        } else {
            Obj_MetaUser.Put(obj.GetName(), value);
        }
        // An empty value shows the field's title as a placeholder; the dialogs later receive this
        // label text as the current selection.
        txt_value.setText(value.equals("") ? obj.GetTitle() : value);
        my_view.findViewById(R.id.txtreq).setVisibility(obj.GetRequired().equals("1") ? View.VISIBLE : View.GONE);
        txt_value.setEnabled(obj.GetActive().trim().equals("1"));
        // billing_state is tested first, so it opens the state list even if its type is map or
        // chack_box.
        txt_value.setOnClickListener(v -> {
            if (obj.GetName().trim().equals("billing_state"))
                Dlg_State(obj, (TextView) v);
            else if (obj.GetType().equals("map"))
                goMap(obj);
            else if (obj.GetType().equals("chack_box"))
                Dlg_ChackBox(obj, (TextView) v);
            else
                Dlg_RadioButton(obj, (TextView) v);
        });
        HMap.put(obj.GetName(), txt_value);
        lnmain.addView(my_view);
    }

    /**
     * Single-choice dialog over the field's option values. OK stores the choice as a string, and
     * an empty choice puts the title back on the label.
     */
    private void Dlg_RadioButton(final Obj_Registerform obj, final TextView v) {
        new Dlg_Fragment_RadioButton(Act_CoustomEdit.this, obj.GetTitle(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.cancel), Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_RadioButton.ondo() {
            @Override
            public void Click_Ok(String selected) {
                v.setText(selected.equals("") ? obj.GetTitle() : selected);
                Obj_MetaUser.Put(obj.GetName(), selected);
            }

            @Override
            public void Click_Cancle() {
            }
        }, v.getText().toString()).show(getFragmentManager(), null);
    }

    /**
     * The chosen state's name, not its id, becomes the billing_state value and the label.
     */
    private void Dlg_State(final Obj_Registerform obj, final TextView v) {
        new Dlg_Fragment_State(Act_CoustomEdit.this, obj.GetTitle(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.cancel), lst_states, new Dlg_Fragment_State.ondo() {
            @Override
            public void Click_Ok(State selected) {
                v.setText(selected.Get_Name());
                Obj_MetaUser.Put(obj.GetName(), selected.Get_Name());
            }

            @Override
            public void Click_Cancle() {
            }
        }, v.getText().toString()).show(getFragmentManager(), null);
    }

    /**
     * OK stores the selection in Obj_MetaUser as a JSONArray and shows it comma-joined. Example:
     * picking a and b stores ["a","b"] and shows "a,b"; an empty selection stores [] and shows the
     * title.
     */
    private void Dlg_ChackBox(final Obj_Registerform obj, final TextView v) {
        new Dlg_Fragment_ChackBox(Act_CoustomEdit.this, obj.GetTitle(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.cancel), Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_ChackBox.ondo() {
            @Override
            public void Click_Ok(List<String> selected) {
                JSONArray array = new JSONArray();
                for (String s : selected)
                    array.put(s);
                v.setText(selected.size() == 0 ? obj.GetTitle() : TextUtils.join(",", selected));
                Obj_MetaUser.Put(obj.GetName(), array);
            }

            @Override
            public void Click_Cancle() {
            }
        }, v.getText().toString()).show(getFragmentManager(), null);
    }

    /**
     * Opens Act_Map at the point saved for this field, in the form "lat , lng". Example: "35.7 ,
     * 51.4" opens at 35.7, 51.4, while a value with no comma or a non-number falls back to 0.0,
     * 0.0.
     */
    private void goMap(Obj_Registerform obj) {
        double lat, lng;
        try {
            String[] point = Obj_MetaUser.GetString(obj.GetName()).split(",");
            lat = Double.parseDouble(point[0].trim());
            lng = Double.parseDouble(point[1].trim());
        } catch (RuntimeException e) {
            lat = 0.0;
            lng = 0.0;
        }
        // name_meta travels to the map and back so onActivityResult knows which field the result
        // belongs to.
        startActivityForResult(new Intent(this, Act_Map.class)
                .putExtra("lat", lat)
                .putExtra("lng", lng)
                .putExtra("name_meta", obj.GetName()), REQUEST_CODE_GO_MAP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_MAP answer with data is used; leaving the map any other way keeps the
        // field as it was.
        if (requestCode == REQUEST_CODE_GO_MAP && resultCode == Act_Map.RESULT_MAP && data != null) {
            String name = data.getStringExtra("name_meta");
            // Stored in the same "lat , lng" form that goMap parses, so reopening the map starts
            // at the saved point. Example: 35.7 and 51.4 are stored as "35.7 , 51.4".
            Obj_MetaUser.Put(name, String.format("%s , %s", data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0)));
            // The label shows the street name while Obj_MetaUser keeps the coordinates; the null
            // check skips names that have no label in HMap.
            if (HMap.get(name) != null)
                HMap.get(name).setText(data.getStringExtra("name_street"));
        }
    }

    /**
     * Checks, in form order, each field that has a value in Obj_MetaUser, and stops at the first
     * failure, which Check reports. Fields skipped by buildForm have no entry and are never
     * checked.
     */
    private boolean Validate() {
        for (Obj_Registerform obj : lst_frm) {
            if (!Obj_MetaUser.Get_Meta().has(obj.GetName()))
                continue;
            String value = Obj_MetaUser.GetString(obj.GetName());
            // An empty chack_box array counts as empty text, so a required multi-choice field with
            // nothing picked fails.
            if (Obj_MetaUser.Get_Meta().opt(obj.GetName()) instanceof JSONArray && ((JSONArray) Obj_MetaUser.Get_Meta().opt(obj.GetName())).length() == 0)
                value = "";
            String msg = null;
            // Required is tested first; the email and phone formats are tested only on non-empty
            // values, so an optional empty field passes.
            if (value.trim().equals("") && obj.GetRequired().trim().equals("1"))
                msg = String.format("%s%s", obj.GetTitle(), " " + context.getResources().getString(R.string.required_));
            else if (obj.GetValidate().trim().equals("email") && !value.equals("") && !Obj_Registerform.EmailValidator(value))
                msg = context.getResources().getString(R.string.some_not_correct).replace("#", obj.GetTitle());
            else if (obj.GetValidate().trim().equals("phone") && !value.equals("") && !Obj_Registerform.PhoneValidator(value))
                msg = context.getResources().getString(R.string.some_not_correct).replace("#", obj.GetTitle());
            // Check gets msg != null as its condition, so a null msg means the field passed and
            // the loop moves on.
            if (Check(msg != null, msg))
                return false;
        }
        return true;
    }

    private void Listener() {
        btn_save.setOnClickListener(v -> {
            if (!Validate())
                return;
            // As the register form does, the names also go to the billing address.
            if (Obj_MetaUser.Get_Meta().has("first_name"))
                Obj_MetaUser.Put("billing_first_name", Obj_MetaUser.GetString("first_name"));
            if (Obj_MetaUser.Get_Meta().has("last_name"))
                Obj_MetaUser.Put("billing_last_name", Obj_MetaUser.GetString("last_name"));
            // The whole meta, including the copied billing names, is posted for CustomerId(); null
            // is passed where Act_EditCustomer passes the new email.
            SaveCustomer(this, LinkMaker.ValuePair_POST_EditCustomer_cf(CustomerId(), Obj_MetaUser.Get_Meta()), null);
        });
    }
}
