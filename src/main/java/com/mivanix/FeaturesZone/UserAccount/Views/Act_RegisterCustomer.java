/*
 * Registers a new customer account: the screen collects email, a password typed twice, names,
 * phone, address, city, state and postal code, checks them on the device, posts them to the server
 * and, on success, logs the same user in and closes. onCreate applies the stored direction, status
 * bar color and settings, then calls FindView to bind and style the widgets and read the terms-row
 * settings, Listener to wire the button and checkbox, and PrePare to fill the state spinner from
 * the local database. That order matters because Listener and PrePare use fields that FindView
 * assigns. A button press runs the validation chain, then register sends the request,
 * handleRegisterResult reads the JSON reply and starts the login, and afterLogin either shows the
 * affiliate code dialog or finishes; the failure branches reset btn_register so it can be pressed
 * again.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_Spinner;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Spinner;
import com.wo.apppash.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_RegisterCustomer extends AppCompatActivity {
    /**
     * Supplies the layout and text direction used throughout FindView; its Init() result becomes
     * the context field.
     */
    private MyDirection dir;
    private Context context;
    private Pref pref;
    private CheckBox regulation;
    private TextView txt_regulation;
    /**
     * Of these, edt_codposti is the only one the register click does not require to be non-empty;
     * its text is sent as typed, even when blank.
     */
    private EditText edt_mail, edt_pass, edt_pass2, edt_mobile, edt_fname, edt_lname, edt_addres, edt_city, edt_codposti;
    private SubmitButton btn_register;
    private Spinner spn_ostan;
    /**
     * URL of the terms page, read from settings only when the terms row has a non-empty button
     * text; while it is null or empty, tapping txt_regulation does nothing.
     */
    private String link;
    /**
     * is_show is overwritten in FindView from register_rules.enable (default true), and is_checked
     * follows the checkbox; together they decide whether the terms check blocks registration.
     */
    private boolean is_show = true, is_checked = false;
    /**
     * State names from the local database; the spinner's selected position indexes into this list
     * when the request is built, so the two must stay in the same order.
     */
    private List<String> lst_ostan = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        // This context, not the Activity, is what FetchData and App_Setting later receive.
        context = dir.Init();
        pref = new Pref(getBaseContext());
        // Built from the stored JSON settings before any view reads them; the object itself is not
        // kept.
        new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // setStatusBarColor exists only from API 21, hence the guard. The stored value is a bare
        // hex string, so "#" is prepended; a malformed stored value would make Color.parseColor
        // throw IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + (pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600"))));
        }
        setContentView(R.layout.act_registercustomer);
        // Set after setContentView so the decor view already holds the inflated layout it should
        // mirror.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // FindView must run first: Listener attaches to btn_register, regulation and
        // txt_regulation, and PrePare uses spn_ostan, all of which it assigns.
        FindView();
        Listener();
        PrePare();
    }

    private void PrePare() {
        SQLsource_State sqLsource_state = new SQLsource_State(getBaseContext());
        // The database is opened only for these reads and closed before any view work.
        sqLsource_state.open();
        lst_ostan = sqLsource_state.GetState("");
        sqLsource_state.GetState2("");
        sqLsource_state.close();
        // With no states stored, the spinner gets no adapter and register later sends an empty
        // state string.
        if (lst_ostan.size() == 0) {
            return;
        }
        spn_ostan.setAdapter(new Adp_Spinner(Act_RegisterCustomer.this, R.layout.cell_spn, lst_ostan));
        // Walks the spinner's views so its text uses the app font like the rest of the form.
        overrideFonts(this, spn_ostan);
    }


    private void Listener() {

        // Checks run in a fixed order (email, password, repeat, match, first name, last name,
        // mobile, address, city, terms) and the first failure shows one toast and returns. For
        // example, a filled email with passwords "abc" and "abd" stops at the match check, so the
        // name fields are never examined. Emptiness is tested with equals(""), so a field holding
        // only spaces passes.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_mail.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_email), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    // Each rejected check calls reset() before returning, so the button can be
                    // pressed again after the user corrects the field.
                    btn_register.reset();
                    return;
                }
                if (edt_pass.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                if (edt_pass2.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                // Exact, case-sensitive comparison; reached only when both password fields are
                // non-empty.
                if (!edt_pass.getText().toString().equals(edt_pass2.getText().toString())) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.repeat_pass_is_not_correct), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                if (edt_fname.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_first_name), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }

                if (edt_lname.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_last_name), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                if (edt_mobile.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_phone), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                if (edt_addres.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_address), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                if (edt_city.getText().toString().equals("")) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.enter_city), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                // While the terms row is shown, nothing is sent until the box is ticked.
                if (is_show && !is_checked) {
                    ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.please_accept_rules), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_register.reset();
                    return;
                }
                // Every check has passed; the button is left unreset until the server reply or an
                // error arrives.
                register();
            }
        });

        regulation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is only read on the next register press; it does not change the button
                // state itself.
                is_checked = isChecked;
            }
        });
        txt_regulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // link is assigned in FindView only when the configured button text is non-empty,
                // so otherwise the text is inert.
                if (link != null && !link.equals(""))
                    new ActionManager(Act_RegisterCustomer.this).goWebViewWithUrl(link);
            }
        });
    }

    private void FindView() {
        // Two typefaces: the app font for labels and inputs, and the FontAwesome font for the icon
        // TextViews next to each field.
        Typeface typeface_app = Pref.GetFontApp(this.getBaseContext());
        Typeface typeface_fa = Pref.GetFontAwesome(this);

        TextView ico_mail = findViewById(R.id.reg_mail);
        ico_mail.setTypeface(typeface_fa);

        TextView ico_user = findViewById(R.id.reg_user);
        ico_user.setTypeface(typeface_fa);

        TextView ico_pass = findViewById(R.id.reg_pass);
        ico_pass.setTypeface(typeface_fa);

        TextView ico_pass2 = findViewById(R.id.reg_pass2);
        ico_pass2.setTypeface(typeface_fa);

        TextView ico_fname = findViewById(R.id.reg_firstname);
        ico_fname.setTypeface(typeface_fa);

        TextView ico_lname = findViewById(R.id.reg_lastname);
        ico_lname.setTypeface(typeface_fa);

        TextView ico_mobile = findViewById(R.id.reg_mobile);
        ico_mobile.setTypeface(typeface_fa);

        TextView ico_address = findViewById(R.id.reg_address);
        ico_address.setTypeface(typeface_fa);

        TextView ico_postcode = findViewById(R.id.reg_potalCode);
        ico_postcode.setTypeface(typeface_fa);

        // Each input pairs a TextInputLayout and its EditText, both given the app font and the
        // text direction from dir so hints and typed text align with the chosen language.
        TextInputLayout input_layout_mail = findViewById(R.id.register_input_layout_mail);
        input_layout_mail.setTypeface(typeface_app);
        input_layout_mail.setTextDirection(dir.GetTextDirection());
        edt_mail = findViewById(R.id.register_edt_mail);
        edt_mail.setTypeface(typeface_app);
        edt_mail.setTextDirection(dir.GetTextDirection());

        TextInputLayout RLinput_layout_name = findViewById(R.id.register_input_layout_username);
        RLinput_layout_name.setTypeface(typeface_app);
        RLinput_layout_name.setTextDirection(dir.GetTextDirection());
        EditText edt_username = findViewById(R.id.register_edt_username);
        edt_username.setTypeface(typeface_app);
        edt_username.setTextDirection(dir.GetTextDirection());

        TextInputLayout RLinput_layout2_pas = findViewById(R.id.register_input_layout_pas);
        RLinput_layout2_pas.setTypeface(typeface_app);
        RLinput_layout2_pas.setTextDirection(dir.GetTextDirection());
        edt_pass = findViewById(R.id.register_edt_pas);
        edt_pass.setTypeface(typeface_app);
        edt_pass.setTextDirection(dir.GetTextDirection());


        TextInputLayout RLinput_layout2_pas2 = findViewById(R.id.register_input_layout_pas2);
        RLinput_layout2_pas2.setTypeface(typeface_app);
        RLinput_layout2_pas2.setTextDirection(dir.GetTextDirection());
        edt_pass2 = findViewById(R.id.register_edt_pas2);
        edt_pass2.setTypeface(typeface_app);
        edt_pass2.setTextDirection(dir.GetTextDirection());

        TextView register_txt1 = findViewById(R.id.register_txt1);
        register_txt1.setTypeface(typeface_app);
        register_txt1.setTextDirection(dir.GetTextDirection());

        TextInputLayout RLinput_layout_l_name = findViewById(R.id.register_input_layout_lname);
        RLinput_layout_l_name.setTypeface(typeface_app);
        RLinput_layout_l_name.setTextDirection(dir.GetTextDirection());
        TextInputLayout RLinput_layout_f_name = findViewById(R.id.register_input_layout_fname);
        RLinput_layout_f_name.setTypeface(typeface_app);
        RLinput_layout_f_name.setTextDirection(dir.GetTextDirection());
        edt_fname = findViewById(R.id.register_edt_fname);
        edt_fname.setTypeface(typeface_app);
        edt_fname.setTextDirection(dir.GetTextDirection());
        edt_lname = findViewById(R.id.register_edt_lname);
        edt_lname.setTypeface(typeface_app);
        edt_lname.setTextDirection(dir.GetTextDirection());


        TextInputLayout RLinput_layout_mobile = findViewById(R.id.register_input_layout_mobile);
        RLinput_layout_mobile.setTypeface(typeface_app);
        RLinput_layout_mobile.setTextDirection(dir.GetTextDirection());
        edt_mobile = findViewById(R.id.register_edt_mobile);
        edt_mobile.setTypeface(typeface_app);
        edt_mobile.setTextDirection(dir.GetTextDirection());

        TextInputLayout RLinput_layout_codposti = findViewById(R.id.register_input_layout_codposti);
        RLinput_layout_codposti.setTypeface(typeface_app);
        RLinput_layout_codposti.setTextDirection(dir.GetTextDirection());
        edt_codposti = findViewById(R.id.register_edt_codposti);
        edt_codposti.setTypeface(typeface_app);
        edt_codposti.setTextDirection(dir.GetTextDirection());

        TextInputLayout RLinput_layout_addres = findViewById(R.id.register_input_layout_addres);
        RLinput_layout_addres.setTypeface(typeface_app);
        RLinput_layout_addres.setTextDirection(dir.GetTextDirection());
        edt_addres = findViewById(R.id.register_edt_addres);
        edt_addres.setTypeface(typeface_app);
        edt_addres.setTextDirection(dir.GetTextDirection());

        TextInputLayout RLinput_layout_city = findViewById(R.id.register_input_layout_city);
        RLinput_layout_city.setTypeface(typeface_app);
        RLinput_layout_city.setTextDirection(dir.GetTextDirection());
        edt_city = findViewById(R.id.register_edt_city);
        edt_city.setTypeface(typeface_app);
        edt_city.setTextDirection(dir.GetTextDirection());

        btn_register = findViewById(R.id.register_btn_register);

        spn_ostan = findViewById(R.id.register_spn_ostan);
        LinearLayout ln_regular = findViewById(R.id.ln_check_regular);
        regulation = findViewById(R.id.ch_regulation);
        regulation.setTypeface(typeface_app);
        txt_regulation = findViewById(R.id.txt_regulation);
        txt_regulation.setTypeface(typeface_app);
        // Text color and background come from preferences as hex strings with hex defaults,
        // prefixed with "#" for parseColor; the same background key is read for two arguments.
        btn_register.setFontColors(typeface_app, Color.parseColor("#" + pref.GetValue("COLOR_REGISTERBUTTON_TEXT", "ffffff")), Color.parseColor("#" + (pref.GetValue("COLOR_REGISTERBUTTON_BG", "1aac1a"))), Color.parseColor("#" + (pref.GetValue("COLOR_REGISTERBUTTON_BG", "1aac1a"))), Color.YELLOW, Paint.Style.FILL);
        RelativeLayout rl_main = findViewById(R.id.act_registercustomer);
        // The screen background is themed from preferences the same way, with a hex default.
        rl_main.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        // Reads the register_rules section through the context set in onCreate.
        App_Setting appSetting = new App_Setting(this.context);
        // Defaults to true, so when the setting is absent the terms row is shown and the checkbox
        // must be ticked before sending.
        is_show = appSetting.getPrimaryBoolean("register_rules", "enable", true);
        if (is_show) {
            ln_regular.setVisibility(View.VISIBLE);
            String btn_text = appSetting.getPrimaryString("register_rules", "btn_text", "");
            // An empty button text leaves both the row label and link untouched, so the row shows
            // without a working link.
            if (!btn_text.equals("")) {
                link = appSetting.getPrimaryString("register_rules", "link", "");
                txt_regulation.setText(btn_text);
            }
        } else {
            // Hiding the row also sets is_show false, which disables the terms check in the click
            // handler.
            ln_regular.setVisibility(View.GONE);
        }

    }

    /**
     * Recurses through every ViewGroup child; leaf views that are the com.rey.material TextView
     * get the app font and other leaves are left as they are. Each call catches its own
     * exceptions, so a failure on one view is ignored and the loop in the parent call continues
     * with the next child.
     */
    private static void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof com.rey.material.widget.TextView) {
                ((com.rey.material.widget.TextView) v).setTypeface(Pref.GetFontApp(context));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The callback is set before excute so the reply is routed to handleRegisterResult. On a
     * network or request failure onError only resets the button, with no message to the user.
     */
    private void register() {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String Result) {
                handleRegisterResult(Result);
            }

            @Override
            public void onError(Exception e) {
                btn_register.reset();
            }
        });
        String state = "";
        // With an empty state list, spn_ostan has no adapter, so the position is not used and
        // state stays "".
        if (lst_ostan.size() > 0) {
            state = lst_ostan.get(spn_ostan.getSelectedItemPosition());
        }
        // Every field value is read at send time, so edits made after pressing the button but
        // before this call are what get sent.
        fetchData.excute(
                LinkMaker.Link_POST_Customer(context),
                LinkMaker.ValuePair_POST_customer
                        (
                                edt_mail.getText().toString(),
                                edt_fname.getText().toString(),
                                edt_lname.getText().toString(),
                                edt_mail.getText().toString(),
                                edt_pass.getText().toString(),
                                edt_mobile.getText().toString(),
                                edt_addres.getText().toString(),
                                edt_city.getText().toString(),
                                state,
                                edt_codposti.getText().toString()
                        )
        );
    }

    /**
     * Expects a JSON object with an int "error" and, when it is not 1, a string "msg" shown as is.
     * A non-JSON reply or a missing key throws and lands in the catch below, which shows the
     * generic server error.
     */
    private void handleRegisterResult(String Result) {
        try {
            JSONObject jsonObject = new JSONObject(Result);
            int error = jsonObject.getInt("error");
            // The server answers a successful registration with error == 1
            if (error == 1) {
                ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.register_completed), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                // The login result code 1 means success and continues to afterLogin; any other
                // code shows the server error toast and resets the button so the user can retry.
                LoginManager loginManager = new LoginManager(Act_RegisterCustomer.this, new LoginManager.LoginCallBack() {
                    @Override
                    public void onDone(int Result) {
                        if (Result == 1) {
                            afterLogin();
                        } else {
                            ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                            ToastAlert.makeText2.show();
                            btn_register.reset();
                        }
                    }
                });
                // A fresh AdvancedWebView is built here only to hand to loginWithUserPass,
                // together with the email and password read again from the fields.
                AdvancedWebView advancedWebView = new AdvancedWebView(this);
                loginManager.loginWithUserPass
                        (
                                edt_mail.getText().toString(),
                                edt_pass.getText().toString(),
                                advancedWebView,
                                true, true, true
                        );
            } else {
                ToastAlert.makeText(Act_RegisterCustomer.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                btn_register.reset();
            }
        } catch (Exception er) {
            ToastAlert.makeText(Act_RegisterCustomer.this, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            btn_register.reset();
            er.printStackTrace();
        }
    }

    private void afterLogin() {
        // doResult(true) runs only on this success path; every failure above resets the button
        // instead.
        btn_register.doResult(true);
        // Reads the customer record stored in preferences under pref_infologin2; its id is needed
        // for the affiliate code.
        ObjCustomer objCustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        // Only when the affiliate feature is valid does the screen stay open for the code dialog;
        // otherwise it closes at once.
        if (FeatureValidation.isValid("F-woo-affiliate")) {
            // Both callbacks are empty, so whether the code is created does not change what the
            // screen does next.
            AgentCode agentCode = new AgentCode(Act_RegisterCustomer.this, new AgentCode.ondo() {
                @Override
                public void sucs() {

                }

                @Override
                public void fail(Exception e) {

                }
            });
            agentCode.makeMyCode(String.valueOf(objCustomer.GetId()));
            // The dialog is shown right after makeMyCode is called, without waiting for its
            // callbacks, and either dialog outcome closes the screen.
            Dialog_CodeReagent dialog_codeReagent = new Dialog_CodeReagent(Act_RegisterCustomer.this, new Dialog_CodeReagent.OnClick() {
                @Override
                public void sucs() {
                    finish();
                }

                @Override
                public void fail(Exception e) {
                    finish();
                }
            });
            dialog_codeReagent.show();
        } else {
            finish();
        }
    }
}
