/*
 * Shows a password-change screen: the user enters the current password, a new one and its repeat,
 * and a tap on the submit button sends them to the server. onCreate sets up the language context
 * and preferences, colours the status bar, inflates the layout, then runs FindView, Lestiner and
 * SetSetting in that order. FindView must come first, because the other two use the fields it
 * fills. The server's text reply decides the outcome, which goes to btn_chenge through doResult.
 * Its end listener then closes the screen on success or resets the button so the user can try
 * again.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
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
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.rey.material.widget.CheckBox;
import com.wo.apppash.R;

public class Act_ChengePass  extends AppCompatActivity {
    /**
     * Context returned by dir.Init(); every string lookup, toast and Pref instance in this screen
     * goes through it rather than through the activity itself.
     */
    Context context;
    /**
     * Read for every colour in SetSetting and written with the new password after the server
     * confirms the change.
     */
    Pref pref;
    EditText edt_pasnew;
    /**
     * Both starts the change request and shows its outcome; it must be reset after every failed
     * check or reply so it can be tapped again.
     */
    SubmitButton btn_chenge;
    private LinearLayout Rl_Back;
    private TextView txt_back;
    private  Typeface TF;
    private TextView txt_title;
    private TextView ico_title;
    private TextView ico_back;
    private EditText edt_pasold;
    private EditText edt_pasnew2;
    private CheckBox ch_show;
    private MyDirection dir;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else because context, and so pref, come from dir.Init().
        dir=new MyDirection(this);
        context=dir.Init();
        pref=new Pref(context);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default bar
        // colour; the flag is needed for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colours are stored as hex digits without the '#', so it is prepended; a stored value
            // that is not valid hex makes Color.parseColor throw and onCreate fail.
            window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
        }
        setContentView(R.layout.act_chengepass);
        // Mirrors the whole window, bar included, to the layout direction dir reports.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Lestiner();
        SetSetting();
    }

    /**
     * Each key has its own hex fallback, so a fresh install with no stored colours still gets a
     * full theme.
     */
    private void SetSetting() {
        RelativeLayout bar=(RelativeLayout)findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));
        // The COLOR_CHANGEPASS_BG key is read twice and fills two colour slots of the button; only
        // its text colour comes from a separate key.
        btn_chenge.setFontColors(TF,Color.parseColor("#" + pref.GetValue("COLOR_CHANGEPASS_TEXT", "ffffff")),Color.parseColor("#" +  pref.GetValue("COLOR_CHANGEPASS_BG", "1aac1a")),Color.parseColor("#" +  pref.GetValue("COLOR_CHANGEPASS_BG", "1aac1a")),Color.YELLOW,Paint.Style.FILL);
        // All four action-bar labels and icons read the same key, so they always share one colour.
        txt_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        ico_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        txt_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        ico_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));

        RelativeLayout main=(RelativeLayout)findViewById(R.id.act_chengepass);
        main.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_MAIN_BG","eeeeee")));
    }

    private void Lestiner() {
        // Runs after doResult has finished; on success the screen closes, otherwise reset returns
        // the button to its idle state.
        btn_chenge.setOnResultEndListener(new SubmitButton.OnResultEndListener() {
            @Override
            public void onResultEnd() {
                if(btn_chenge.isSucceed()){
                    finish();
                }
                btn_chenge.reset();
            }
        });
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in order and stop at the first failure: empty current password, empty new
        // password, then a mismatched repeat. For example, "a", "b", "c" fails the third check.
        // Only an exact empty string counts as empty, so a password of spaces passes.
        btn_chenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_pasold.getText().toString().equals("")){
                    ToastAlert.makeText(context,context.getResources().getString(R.string.enter_current_password), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_chenge.reset();

                }else if(edt_pasnew.getText().toString().equals("")){
                    ToastAlert.makeText(context,context.getResources().getString(R.string.enter_new_pass), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_chenge.reset();

                }else if(!edt_pasnew.getText().toString().equals(edt_pasnew2.getText().toString())){
                    ToastAlert.makeText(context,context.getResources().getString(R.string.new_pass_and_repeat_not_same), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    btn_chenge.reset();

                }else{

                    //--------------------- Chenge ----------------------

                    String UserNmae=Pref.GetValue(Act_ChengePass.this, "pref_userlogin", "");
                    // The link carries the username plus the current and new password text as
                    // typed.
                    String Link= LinkMaker.getChengePassLink(getBaseContext(),UserNmae,edt_pasold.getText().toString(),edt_pasnew.getText().toString());
                    FetchData fetchData=new FetchData(context);
                    // onDone receives the reply body and onError the failure; each path ends with
                    // exactly one doResult call.
                    fetchData.setCallBack(new FetchData.onComplete() {
                        @Override
                        public void onDone(String result) {

                            try{
                                // Trimming lets a reply with a trailing newline or space still
                                // match. On "1" the new password is stored under "pref_passlogin",
                                // and the return skips the doResult(false) below.
                                if(result.trim().equals("1")){
                                    pref.SetValue("pref_passlogin",edt_pasnew.getText().toString());
                                    ToastAlert.makeText(context,context.getResources().getString(R.string.pass_changed), Toast.LENGTH_SHORT);
                                    ToastAlert.makeText2.show();
                                    btn_chenge.doResult(true);
                                    return;

                                }else if (result.trim().equals("-1")){
                                    ToastAlert.makeText(context,context.getResources().getString(R.string.current_password_is_not_correct), Toast.LENGTH_SHORT);
                                    ToastAlert.makeText2.show();

                                }else if (result.trim().equals("-2")){
                                    ToastAlert.makeText(context,context.getResources().getString(R.string.current_password_is_not_correct), Toast.LENGTH_SHORT);
                                    ToastAlert.makeText2.show();

                                }else{
                                    ToastAlert.makeText(context,context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                                    ToastAlert.makeText2.show();
                                }
                                // Reached for every reply other than "1", after its toast.
                                btn_chenge.doResult(false);

                            }catch (Exception e){
                                btn_chenge.doResult(false);
                                ToastAlert.makeText(context,context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                                ToastAlert.makeText2.show();
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Exception ex) {
                            // Any transport failure is reported as a missing connection whatever
                            // the exception type; ex may be null, hence the check.
                            btn_chenge.doResult(false);
                            ToastAlert.makeText(context,context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            ToastAlert.makeText2.show();
                            if (ex != null) ex.printStackTrace();
                        }
                    });
                    // The request goes out only from this branch, after all three checks pass.
                    fetchData.excute(Link);
                }
            }
        });
        // Switches all three fields together between visible and masked text, so they never show
        // different states.
        ch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    edt_pasold.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    edt_pasold.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Android swaps in a monospace typeface when an EditText is set to a password
                // input type, so the app font is applied again after each switch.
                edt_pasold.setTypeface(TF);
                edt_pasnew.setTypeface(TF);
                edt_pasnew2.setTypeface(TF);
            }
        });
    }

    private void FindView() {
        // TF is the app's text font, used by the fields and labels; TFico renders the two icon
        // TextViews.
        TF= Pref.GetFontApp(getBaseContext());
        Typeface TFico= Pref.GetFontAwesome(Act_ChengePass.this);
        Rl_Back=(LinearLayout)findViewById(R.id.bar_rl_back);
        LinearLayout RlLogin=(LinearLayout)findViewById(R.id.bar_rl_login);
        txt_back=(TextView)findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        txt_title=(TextView)findViewById(R.id.bar_txt_title);
        // Formatting with "%s" returns the string unchanged; the title comes from the language
        // context's resources.
        txt_title.setText(String.format("%s",context.getResources().getString(R.string.change_pass)));
        txt_title.setTypeface(TF);
        ico_title=(TextView)findViewById(R.id.bar_img_title);
        ico_title.setTypeface(TFico);
        ico_back=(TextView)findViewById(R.id.bar_img_back);
        ico_back.setTypeface(TFico);

        edt_pasold= (EditText)findViewById(R.id.chengepas_edt_pasold);
        edt_pasold.setTypeface(TF);
        // Each field and its TextInputLayout get the same text direction, so the hint and the
        // typed text line up on the same side.
        edt_pasold.setTextDirection(dir.GetTextDirection());

        TextInputLayout input_edt_pasold=(TextInputLayout)findViewById(R.id.chengepas_input_layout_pasold);
        input_edt_pasold.setTypeface(TF);
        input_edt_pasold.setTextDirection(dir.GetTextDirection());

        edt_pasnew= (EditText)findViewById(R.id.chengepas_edt_pasnew);
        edt_pasnew.setTypeface(TF);
        edt_pasnew.setTextDirection(dir.GetTextDirection());

        TextInputLayout input_edt_pasnew=(TextInputLayout)findViewById(R.id.chengepas_input_layout_pasnew);
        input_edt_pasnew.setTypeface(TF);
        input_edt_pasnew.setTextDirection(dir.GetTextDirection());

        edt_pasnew2= (EditText)findViewById(R.id.chengepas_edt_pasnew2);
        edt_pasnew2.setTypeface(TF);
        edt_pasnew2.setTextDirection(dir.GetTextDirection());

        TextInputLayout input_edt_pasnew2=(TextInputLayout)findViewById(R.id.chengepas_input_layout_pasnew2);
        input_edt_pasnew2.setTypeface(TF);
        input_edt_pasnew2.setTextDirection(dir.GetTextDirection());

        // Found here and styled later in SetSetting; Lestiner attaches its listeners before that
        // styling.
        btn_chenge=(SubmitButton)findViewById(R.id.chengepas_btn_chengepas);
        // Typeface set on the checkbox's label to match the rest of the form.
        ch_show=(CheckBox) findViewById(R.id.chengepas_ch_showpas);
        ch_show.setTypeface(TF);


    }
}
