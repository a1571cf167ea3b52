/*
 * Builds a registration form at runtime from a field list fetched from the server, registers the
 * user, then logs them in. Every answer lives in Obj_MetaUser, keyed by field name. Defaults are
 * stored when each field's view is built, and later text watchers, picker dialogs and the map
 * result replace them. On submit, the handler walks the same field list to validate the values,
 * may show an SMS verification dialog first, then posts all the values. A success response starts
 * a login, and the button's result callback leads to afterLogin, which may show an affiliate
 * dialog before the activity finishes.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.rey.material.widget.CheckBox;
import com.wo.apppash.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_CoustomRegister extends SuperActivity
{
    /**
     * Request code for the location permission request; onRequestPermissionsResult handles only
     * this value and passes every other code to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Filled once from the local database in PrePare and offered by Dlg_State for billing_state
     * fields.
     */
    private List<State> lst_states = new ArrayList<>();
    /**
     * Stays empty until buildRegisterForm parses the server response. The submit handler iterates
     * it in the same server order, so the first invalid field in that order is the one reported.
     */
    private List<Obj_Registerform> lst_frm = new ArrayList<>();
    /**
     * Single store for every answer, keyed by field name. The view builders, text watchers,
     * dialogs and onActivityResult write to it. Validation and the SMS dialog read from it, and
     * doRegister posts its whole content.
     */
    private final Obj_RegisterUser Obj_MetaUser = new Obj_RegisterUser();
    private LinearLayout lnmain;
    private Typeface TF;
    private Context context;
    private SubmitButton btn_register;
    private ScrollView scroll;
    /**
     * Last picked coordinates for each map field name. A click adds the key with null,
     * onActivityResult fills it in, and openMap reads it to reopen the map at the previous pick.
     */
    private final HashMap<String, LatLng> HLatLng = new HashMap<>();
    /**
     * Remembers which map field started a permission request, because onRequestPermissionsResult
     * receives no field and must still know what to open.
     */
    private Obj_Registerform obj_map_selected;
    private Pref pref;
    private MyDirection dir;
    private LinearLayout lnAcceptTerms;
    private TextView txtAcceptTerms;
    /**
     * Set only when the register rules are enabled; it is opened when the terms text is tapped.
     */
    private String termsURL;
    private CheckBox chkAcceptTerms;

    /**
     * Replaced by an instance built from the whole form response. On submit it decides whether
     * verification comes first and names the field whose value the dialog receives.
     */
    private Obj_SettingSMS settingsms = new Obj_SettingSMS("");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // The context returned by Init is the one used later for toasts, resources and
        // App_Setting, while the base context is used for preferences and the database.
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(getBaseContext());
        // setStatusBarColor exists only from API 21. The preference stores hex digits without '#',
        // so it is prefixed before parsing, with f53600 as the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
        }
        setContentView(R.layout.act_coustomregister);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // FindView must come first because Listener and PrePare use the views and the font it
        // loads. The form itself is built later, when PrePare's asynchronous fetch calls back, so
        // SetSetting has already run by then.
        FindView();
        Listener();
        PrePare();
        SetSetting();
    }

    private void SetSetting()
    {
        ((RelativeLayout)findViewById(R.id.coustomregister_rlmain)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG","eeeeee")));
        // Button colors come from preferences as bare hex digits with fallbacks; the same
        // background preference is passed for both background arguments.
        btn_register.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_TEXT","ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_BG","1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_BG","1aac1a")), Color.YELLOW, Paint.Style.FILL);

        lnmain.setLayoutDirection(dir.GetLayoutDirection());
        lnmain.setTextDirection(dir.GetTextDirection());
        App_Setting setting = new App_Setting(this.context);


        // The terms row becomes visible only when register_rules.enable is true (the default). The
        // submit handler checks this visibility, so hiding the row also skips the acceptance
        // check.
        if(setting.getPrimaryBoolean("register_rules","enable",true))
        {
            lnAcceptTerms.setVisibility(View.VISIBLE);
            this.termsURL = setting.getPrimaryString("register_rules","link","");
            txtAcceptTerms.setText(setting.getPrimaryString("register_rules","btn_text",""));
        }
    }

    private void PrePare()
    {
        // States are read synchronously and the database is closed before the network request
        // starts, so lst_states is ready before any picker can open.
        SQLsource_State sQlsource_state = new SQLsource_State(getBaseContext());
        sQlsource_state.open();
        lst_states = sQlsource_state.GetState2("");
        sQlsource_state.close();
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                buildRegisterForm(res);
            }

            @Override
            public void onError(Exception exp) {
                // Passing an empty string makes the JSON parse fail, so a fetch error takes the
                // same toast path as a bad response.
                buildRegisterForm("");
            }
        });
        // The loading indicator stays until buildRegisterForm hides it, and both callbacks lead
        // there.
        showLoading();
        fetchData.excute(LinkMaker.GetRegister_Form(this));
    }

    private void buildRegisterForm(String res){
        hideLoading();
        try {

            JSONObject jsnobj = new JSONObject(res);
            JSONArray jarray = jsnobj.getJSONArray("register_form");
            // If parsing fails (or the form could not be loaded), a toast is shown, lst_frm keeps
            // its earlier contents and settingsms keeps SMS off.
            lst_frm = Obj_Registerform.Get_RegisterForm(jarray);
            // SMS settings are parsed from the full response, not only from the register_form
            // array.
            settingsms=new Obj_SettingSMS(res);

        } catch (JSONException e) {
            e.printStackTrace();
            ToastAlert.makeText(context, getResources().getString(R.string.issue_happened) + "\n" + getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        }
        // Each field is dispatched by name first, then by type. billing_country never gets a view:
        // it stores its default, or IR when the default is blank. billing_state with a default is
        // stored silently; without one it becomes a state picker. user_email is shown only when
        // dis_register is 1, otherwise it holds -1 until submit. A field of any other type gets no
        // view and no stored value.
        for (final Obj_Registerform obj : lst_frm) {
            try {
                if (obj.GetName().trim().equals("billing_country")) {
                    if (!obj.GetDefault().trim().equals("")) {
                        Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
                    } else {
                        Obj_MetaUser.Put(obj.GetName(), "IR");
                    }
                } else if (obj.GetName().trim().equals("billing_state")) {
                    if (!obj.GetDefault().trim().equals("")) {
                        Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
                        continue;
                    } else {
                        AddView_TextView(obj);
                    }
                }
                else if(obj.GetName().trim().equals("user_email")){

                    if(obj.GetDis_Register().trim().equals("1"))
                    {
                        AddView_EditSingleLine(obj);
                    }else {
                        Obj_MetaUser.Put(obj.GetName(),"-1");
                        continue;
                    }

                }
                else if (obj.GetType().equals("text"))
                {
                    AddView_EditSingleLine(obj);
                }
                else if (obj.GetType().equals("paragraph")) {
                    AddView_EditMultiLine(obj);
                } else if (obj.GetType().equals("radio_button")) {
                    AddView_TextView(obj);
                } else if (obj.GetType().equals("list") || obj.GetType().equals("chack_box")) {
                    AddView_TextView(obj);
                } else if (obj.GetType().equals("map")) {
                    AddView_TextView(obj);
                }
            }
            catch (Exception e)
            {

            }


            // Removing and re-adding the terms row after each field keeps it as the last child,
            // below all generated fields.
            lnmain.removeView(lnAcceptTerms);
            lnmain.addView(lnAcceptTerms);
        }

        // The delay lets the newly added views lay out before scrolling, so the form opens at its
        // top instead of at a focused field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 100);


    }
    private void Listener()
    {
        btn_register.setOnClickListener(v -> {
            // Validation runs in server order and returns at the first failure, so only one
            // message is shown per tap.
            for (final Obj_Registerform obj : lst_frm)
            {
                // This value is read before the hidden email is rebuilt below. That does not
                // matter, because a field with dis_register 0 is skipped right after.
                String data_of_Meta_User = GetMetaValue(obj.GetName());
                if (obj.GetName().trim().equals("user_email"))
                {
                    // When the email field is hidden, the email is the login value concatenated
                    // with a suffix derived from the site's base URL, replacing the -1
                    // placeholder. Because it is rebuilt on each tap, later edits to user_login
                    // are picked up.
                    if (obj.GetDis_Register().trim().equals("0"))
                    {
                        String email = GetMetaValue("user_login") + Obj_Registerform.Convert_UrlToEmail(LinkMaker.GetUrlBase(this));
                        Obj_MetaUser.Put(obj.GetName(), email);
                    }
                }

                // Fields not displayed at registration are neither copied nor validated, though
                // their stored defaults are still posted.
                if (!obj.GetDis_Register().trim().equals("1")) {
                    continue;
                }

                // Name fields are mirrored into the billing name keys so the posted data carries
                // both.
                if (obj.GetName().trim().equals("first_name")){
                    Obj_MetaUser.Put("billing_first_name", GetMetaValue("first_name"));
                }
                if (obj.GetName().trim().equals("last_name")){
                    Obj_MetaUser.Put("billing_last_name", GetMetaValue("last_name"));
                }

                // A required field counts as missing only when its stored value is exactly empty;
                // a value of spaces passes. The button is reset so it can be tapped again.
                if (data_of_Meta_User.equals("") && obj.GetRequired().trim().equals("1")) {
                    String msg = String.format("%s%s", obj.GetTitle(), " " + (getResources().getString(R.string.required_)));
                    ToastAlert.makeText(context, msg, Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                // The string resource holds a # placeholder, replaced with the field title before
                // the message is shown.
                String msg1 = (getResources().getString(R.string.some_not_correct));
                // Format checks run only on non-empty values, so an optional email or phone left
                // blank passes.
                if (obj.GetValidate().trim().equals("email") && !data_of_Meta_User.equals("") && !Obj_Registerform.EmailValidator(data_of_Meta_User)) {
                    msg1 = msg1.replace("#", obj.GetTitle());
                    ToastAlert.makeText(context, msg1, Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                if (obj.GetValidate().trim().equals("phone") && !data_of_Meta_User.equals("") && !Obj_Registerform.PhoneValidator(data_of_Meta_User)) {
                    msg1 = msg1.replace("#", obj.GetTitle());
                    ToastAlert.makeText(context, msg1, Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
            }

            if(lnAcceptTerms.getVisibility() == View.VISIBLE){
                if(!chkAcceptTerms.isChecked()){
                    ToastAlert.makeText(this,getResources().getString(R.string.please_accept_rules),Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
            }

           // With SMS enabled, registration waits for the dialog's callback, and the button is
           // reset at once because no request is running yet. Otherwise the request starts
           // directly while the button shows its progress state.
           if(settingsms.GetEnable()==1){
               Dialog_Verfiy dlg=new Dialog_Verfiy(Act_CoustomRegister.this, new Dialog_Verfiy.OnClick() {
                   @Override
                   public void ondo() {
                       doRegister();

                   }
               },Obj_MetaUser.GetString(settingsms.GetFiald()));

               dlg.show();
               btn_register.reset();

           }else {

               doRegister();

           }
        });
        // Runs when the button finishes showing a result set by doResult. Only a success leads to
        // afterLogin, and the button is reset in both cases.
        btn_register.setOnResultEndListener(() -> {
            if (btn_register.isSucceed())
            {
                afterLogin();
            }
            btn_register.reset();
        });
        txtAcceptTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionManager(context).goWebViewWithUrl(termsURL);
            }
        });
    }


    private String GetMetaValue(String key)
    {
        return Obj_MetaUser.GetString(key);
    }

    private void FindView() {
        // The app font is loaded here and used by every generated field, so this must run before
        // the form is built.
        TF = Pref.GetFontApp(getBaseContext());
        lnmain = findViewById(R.id.coustomregister_lnmain);
        btn_register = findViewById(R.id.coustomregister_btn);
        scroll = findViewById(R.id.scroll);
        lnAcceptTerms = findViewById(R.id.ln_check_regular);
        chkAcceptTerms = findViewById(R.id.ch_regulation);
        txtAcceptTerms = findViewById(R.id.txt_regulation);
        txtAcceptTerms.setTypeface(TF);
    }

    /**
     * The default is stored before the dis_register check, so hidden fields still send their
     * default value.
     */
    private void AddView_EditSingleLine(final Obj_Registerform obj) {
        Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }
        final View my_view = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
        my_view.setLayoutDirection(dir.GetLayoutDirection());
        my_view.setTextDirection(dir.GetTextDirection());
        TextInputLayout inpt = my_view.findViewById(R.id.inp);
        inpt.setTypeface(TF);
        inpt.setHint(obj.GetTitle());
        EditText edt = my_view.findViewById(R.id.edt);
        edt.setTypeface(TF);
        TextView txt = my_view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1"))
        {
            txt.setVisibility(View.VISIBLE);
        }
        else
        {
            txt.setVisibility(View.GONE);
        }


        edt.setText(obj.GetDefault());
        // The keyboard type follows the field's validate key, while the actual format checks
        // happen only on submit.
        edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        // The watcher is added after setText, so setting the default does not fire it. From then
        // on, each keystroke overwrites the stored value with the full current text.
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(), s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An inactive field is shown disabled but keeps and posts its default.
        edt.setEnabled(obj.GetActive().trim().equals("1"));
        inpt.setTextDirection(dir.GetTextDirection());
        inpt.setLayoutDirection(dir.GetLayoutDirection());
        edt.setTextDirection(dir.GetTextDirection());
        edt.setLayoutDirection(dir.GetLayoutDirection());
        lnmain.addView(my_view);

    }

    /**
     * Same flow as the single-line builder, except the input type is fixed to multi-line text with
     * sentence capitalization and the validate key is not applied.
     */
    private void AddView_EditMultiLine(final Obj_Registerform obj) {
        Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }
        final View my_view = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
        my_view.setLayoutDirection(dir.GetLayoutDirection());
        my_view.setTextDirection(dir.GetTextDirection());
        TextInputLayout inpt = my_view.findViewById(R.id.inp);
        inpt.setTypeface(TF);
        inpt.setHint(obj.GetTitle());
        EditText edt = my_view.findViewById(R.id.edt);
        edt.setTypeface(TF);
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        TextView txt = my_view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1"))
        {
            txt.setVisibility(View.VISIBLE);
        }
        else
        {
            txt.setVisibility(View.GONE);
        }


        edt.setText(obj.GetDefault());
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(), s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt.setEnabled(obj.GetActive().trim().equals("1"));
        inpt.setTextDirection(dir.GetTextDirection());
        inpt.setLayoutDirection(dir.GetLayoutDirection());
        edt.setTextDirection(dir.GetTextDirection());
        edt.setLayoutDirection(dir.GetLayoutDirection());
        lnmain.addView(my_view);

    }

    private void Dlg_RadioButton(final Obj_Registerform obj, View v) {

        // Options come from the field's values string. The label's current text is passed as the
        // preselection, so after the first pick the dialog reopens on the chosen option.
        Dlg_Fragment_RadioButton dlg = new Dlg_Fragment_RadioButton(Act_CoustomRegister.this, obj.GetTitle(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.cancel), Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_RadioButton.ondo() {
            @Override
            public void Click_Ok(String Selected) {
                // An empty selection puts the title back as the label and stores an empty string,
                // which required-field validation then rejects.
                if (Selected.equals(""))
                {
                    ((TextView) v).setText(obj.GetTitle());
                }
                else
                {
                    ((TextView) v).setText(Selected);
                }

                Obj_MetaUser.Remove(obj.GetName());
                Obj_MetaUser.Put(obj.GetName(), Selected);

            }

            @Override
            public void Click_Cancle()
            {

            }
        }, ((TextView) v).getText().toString());
        dlg.show(getFragmentManager(), null);


    }

    private void Dlg_State(final Obj_Registerform obj, View v) {

        // Offers the states loaded in PrePare and stores the chosen state's name as the value.
        Dlg_Fragment_State dlg = new Dlg_Fragment_State(Act_CoustomRegister.this, obj.GetTitle(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.cancel), lst_states, new Dlg_Fragment_State.ondo() {
            @Override
            public void Click_Ok(State Selected)
            {
                    ((TextView) v).setText(Selected.Get_Name());
                    Obj_MetaUser.Remove(obj.GetName());
                    Obj_MetaUser.Put(obj.GetName(), Selected.Get_Name());
            }

            @Override
            public void Click_Cancle()
            {

            }
        }, ((TextView) v).getText().toString());
        dlg.show(getFragmentManager(), null);


    }

    private void Dlg_ChackBox(final Obj_Registerform obj, View v) {

        Dlg_Fragment_ChackBox dlg = new Dlg_Fragment_ChackBox(Act_CoustomRegister.this, obj.GetTitle(), context.getResources().getString(R.string.select), context.getResources().getString(R.string.cancel), Obj_Registerform.GetValueList(obj.GetValues()), new Dlg_Fragment_ChackBox.ondo() {
            @Override
            public void Click_Ok(List<String> Selected) {
                // The label and the stored value differ in shape. Choosing a and b gives the label
                // "a,b" and stores the JSON array ["a","b"]. Choosing nothing shows the select
                // text and stores an empty array.
                JSONArray json_array = new JSONArray();
                String selected = "";
                for (String s : Selected) {
                    selected += s + ",";
                    json_array.put(s);
                }
                Obj_MetaUser.Remove(obj.GetName());
                if (selected.length() > 0) {
                    // Drops the trailing comma added by the loop, so "a,b," becomes "a,b".
                    selected = selected.substring(0, selected.length() - 1);
                    ((TextView) v).setText(selected);
                } else {
                    ((TextView) v).setText(context.getResources().getString(R.string.select));
                }

                Obj_MetaUser.Put(obj.GetName(), json_array);

            }

            @Override
            public void Click_Cancle() {

            }
        }, ((TextView) v).getText().toString());
        dlg.show(getFragmentManager(), null);


    }

    /**
     * Builds a tappable label for picker, map and state fields. The view is inflated before the
     * dis_register check, but it is added only to displayed fields; hidden ones keep just their
     * stored value.
     */
    private void AddView_TextView(final Obj_Registerform obj) {
        final View my_view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_value = my_view.findViewById(R.id.txt_value);
        // The drop-down arrow goes on the left in right-to-left layouts and on the right
        // otherwise.
        if(dir.GetLayoutDirection()== View.LAYOUT_DIRECTION_RTL)
            txt_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp,0,0,0);
        else
            txt_value.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down_black_24dp,0);
        txt_value.setTypeface(TF);
        txt_value.setTextColor(Color.BLACK);
        // The field object is kept as the view's tag, and the click handler reads it back from
        // there.
        txt_value.setTag(obj);
        txt_value.setTextDirection(dir.GetTextDirection());

        // With no default, the title acts as a placeholder label and the stored value is empty, so
        // a required picker fails validation until something is chosen.
        if (obj.GetDefault().trim().equals("")) {
            txt_value.setText(obj.GetTitle());
            Obj_MetaUser.Put(obj.GetName(), "");
        } else {
            txt_value.setText(obj.GetDefault());
            Obj_MetaUser.Put(obj.GetName(), obj.GetDefault());
        }

        if (!obj.GetDis_Register().trim().equals("1")) {
            return;
        }

        TextView txt = my_view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1"))
        {
            txt.setVisibility(View.VISIBLE);
        }
        else
        {
            txt.setVisibility(View.GONE);
        }

        txt_value.setEnabled(obj.GetActive().trim().equals("1"));
        txt_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Obj_Registerform obj = ((Obj_Registerform) v.getTag());
                switch (obj.GetType()) {
                    case "map": {
                        // Adds a null entry for the field on first tap; openMap treats null as
                        // having no previous pick.
                        HLatLng.putIfAbsent(obj.GetName(), null);
                        obj_map_selected = obj;
                        // The map opens only once location permission is granted, either right
                        // away or from the permission callback.
                        checkMultiplePermissions(obj_map_selected);
                        break;
                    }
                    case "radio_button":
                    case "list": {
                        if (obj.GetName().equals("billing_state"))
                        {
                            Dlg_State(obj, v);
                        }
                        else
                        {
                            Dlg_RadioButton(obj, v);
                        }
                        break;
                    }
                    case "chack_box": {
                        Dlg_ChackBox(obj, v);
                        break;
                    }
                    // A billing_state field whose type matches none of the cases still opens the
                    // state picker; any other field of such a type does nothing on tap.
                    default:
                        if (obj.GetName().equals("billing_state")) {
                            Dlg_State(obj, v);
                        }
                        break;
                }
            }
        });
        lnmain.addView(my_view);
    }

    //دکمه بک گوشی اجرا
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied right after super, so the closing screen uses the push-left
        // animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 is handled, and the request code is not checked. The extras name the
        // field and its coordinates; for lat 35.7 and lng 51.4 the stored value is "35.7 , 51.4".
        if (resultCode == 2) {
            HLatLng.put(data.getExtras().getString("name_meta"), new LatLng((data.getExtras().getDouble("lat")),(data.getExtras().getDouble("lng"))));
            Obj_MetaUser.Remove(data.getExtras().getString("name_meta"));
            Obj_MetaUser.Put(data.getExtras().getString("name_meta"), String.format("%s , %s", (data.getExtras().getDouble("lat")),(data.getExtras().getDouble("lng"))));
        }
    }

    /**
     * Posts every collected value to the customer endpoint. A network error only resets the button
     * and shows no message.
     */
    final void doRegister() {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                handleRegisterResult(res);

            }

            @Override
            public void onError(Exception exp) {
                btn_register.reset();
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Customer(this),LinkMaker.ValuePair_POST_customer_cf(Obj_MetaUser.Get_Meta()));
    }

    private void handleRegisterResult(String res){
        try {
            JSONObject jsonObject = new JSONObject(res);
            // The code treats error == 1 as the success path. It then logs in with the values
            // stored under user_login and user_pass, the form's user name and password fields.
            // A missing key or malformed JSON ends in the catch below.
            if (jsonObject.getInt("error") == 1) {
                String user_name = Obj_MetaUser.Get_Meta().getString("user_login");
                String ramz = Obj_MetaUser.Get_Meta().getString("user_pass");
                // The login callback ignores the code it receives and always reports success to
                // the button, which then triggers afterLogin through the result listener.
                LoginManager loginManager=new LoginManager(this, new LoginManager.LoginCallBack() {
                    @Override
                    public void onDone(int code) {

                        btn_register.doResult(true);
                    }
                });
                loginManager.loginWithUserPass(user_name, ramz, new AdvancedWebView(this), true,true,true);

            } else {
                // On the other path, the server's msg is shown as is and the button shows failure.
                String msg = jsonObject.getString("msg");
                ToastAlert.makeText(this, msg, Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                btn_register.doResult(false);
            }
        } catch (Exception ex) {
            ToastAlert.makeText(this, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            btn_register.doResult(false);
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // The permission starts out as granted in this map, so if the result arrays do not
            // contain it (for example, empty arrays), the map still opens.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                openMap(obj_map_selected);
            } else {
                // Denial shows a long toast and the map stays closed; the user can tap the field
                // again to retry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ToastAlert.makeText(getApplicationContext(), "Map cannot run without ACCESS_FINE_LOCATION" +
                            "Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG);
                    ToastAlert.makeText2.show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only permissionsNeeded drives the request. A non-empty list asks the system and defers to
     * onRequestPermissionsResult; an empty one opens the map at once. Below API 23, permissions
     * are granted at install, so the map opens directly.
     */
    private void checkMultiplePermissions(Obj_Registerform obj) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            List<String> permissionsNeeded = new ArrayList<>();
            if (!addPermission(permissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add("ACCESS_FINE_LOCATION");
            }
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        this.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
             openMap(obj);
            }
        } else {
            openMap(obj);
        }

    }

    /**
     * name_meta travels to Act_Map and back in its result, so onActivityResult can update the
     * right field without using obj_map_selected.
     */
    private void openMap(Obj_Registerform obj) {
        // The map opens at the coordinates last picked for this field, or at 0.0, 0.0 when none
        // are stored.
        if (HLatLng.get(obj.GetName()) != null)
            this.startActivityForResult((new Intent(this, Act_Map.class)).putExtra("lat", HLatLng.get(obj.GetName()).latitude)
                    .putExtra("lng",HLatLng.get(obj.GetName()).longitude)
                    .putExtra("name_meta", obj.GetName()), 2);
        else {
            this.startActivityForResult((new Intent(this, Act_Map.class))
                    .putExtra("lat", 0.0)
                    .putExtra("lng", 0.0)
                    .putExtra("name_meta", obj.GetName()), 2);
        }

    }

    /**
     * Returns true when the permission is already granted or the API level is below 23. Otherwise
     * it adds the permission to the list and returns whether the system advises showing a
     * rationale.
     */
    private boolean addPermission(List<String> permissionsList,
                                  String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                return shouldShowRequestPermissionRationale(permission);
            }
        }
        return true;
    }

    /**
     * The customer is read from the login info saved in preferences. When the affiliate feature is
     * valid, a code is requested for the customer id (its callbacks ignore the outcome) and the
     * code dialog closes the activity on either outcome. Otherwise the activity closes at once.
     */
    private void afterLogin() {
        ToastAlert.makeText(context, context.getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT);
        ToastAlert.makeText2.show();
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        if (FeatureValidation.isValid("F-woo-affiliate")) {
            new AgentCode(this, new AgentCode.ondo() {
                @Override
                public void fail(Exception err) {

                }

                @Override
                public void sucs() {

                }
            }).makeMyCode(String.valueOf(customer.GetId()));

            Dialog_CodeReagent dlg = new Dialog_CodeReagent(Act_CoustomRegister.this, new Dialog_CodeReagent.OnClick() {
                @Override
                public void sucs() {
                    finish();
                }

                @Override
                public void fail(Exception err) {
                    finish();
                }
            });
            dlg.show();
        }

        else {
            this.finish();
        }

    }


}
