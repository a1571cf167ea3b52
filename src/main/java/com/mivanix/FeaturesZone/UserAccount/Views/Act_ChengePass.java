package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.rey.material.widget.CheckBox;
import com.wo.apppash.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_ChengePass  extends AppCompatActivity {
    Context context;
    Pref pref;
    EditText edt_pasnew;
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
        dir=new MyDirection(this);
        context=dir.Init();
        pref=new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
        }
        setContentView(R.layout.act_chengepass);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Lestiner();
        SetSetting();
    }

    private void SetSetting() {
        RelativeLayout bar=(RelativeLayout)findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));
        btn_chenge.setFontColors(TF,Color.parseColor("#" + pref.GetValue("COLOR_CHANGEPASS_TEXT", "ffffff")),Color.parseColor("#" +  pref.GetValue("COLOR_CHANGEPASS_BG", "1aac1a")),Color.parseColor("#" +  pref.GetValue("COLOR_CHANGEPASS_BG", "1aac1a")),Color.YELLOW,Paint.Style.FILL);
        txt_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        ico_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        txt_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        ico_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));

        RelativeLayout main=(RelativeLayout)findViewById(R.id.act_chengepass);
        main.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_MAIN_BG","eeeeee")));
    }

    private void Lestiner() {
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
                    String Link= LinkMaker.getChengePassLink(getBaseContext(),UserNmae,edt_pasold.getText().toString(),edt_pasnew.getText().toString());
                    FetchData fetchData=new FetchData(context);
                    fetchData.setCallBack(new FetchData.onComplete() {
                        @Override
                        public void onDone(String result) {

                            try{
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
                            btn_chenge.doResult(false);
                            ToastAlert.makeText(context,context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            ToastAlert.makeText2.show();
                            ex.printStackTrace();
                        }
                    });
                    fetchData.excute(Link);
                }
            }
        });
        ch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    edt_pasold.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    edt_pasold.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                edt_pasold.setTypeface(TF);
                edt_pasnew.setTypeface(TF);
                edt_pasnew2.setTypeface(TF);
            }
        });
    }

    private void FindView() {
        TF= Pref.GetFontApp(getBaseContext());
        Typeface TFico= Pref.GetFontAwesome(Act_ChengePass.this);
        Rl_Back=(LinearLayout)findViewById(R.id.bar_rl_back);
        LinearLayout RlLogin=(LinearLayout)findViewById(R.id.bar_rl_login);
        txt_back=(TextView)findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        txt_title=(TextView)findViewById(R.id.bar_txt_title);
        txt_title.setText(String.format("%s",context.getResources().getString(R.string.change_pass)));
        txt_title.setTypeface(TF);
        ico_title=(TextView)findViewById(R.id.bar_img_title);
        ico_title.setTypeface(TFico);
        ico_back=(TextView)findViewById(R.id.bar_img_back);
        ico_back.setTypeface(TFico);

        edt_pasold= (EditText)findViewById(R.id.chengepas_edt_pasold);
        edt_pasold.setTypeface(TF);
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

        btn_chenge=(SubmitButton)findViewById(R.id.chengepas_btn_chengepas);
        ch_show=(CheckBox) findViewById(R.id.chengepas_ch_showpas);
        ch_show.setTypeface(TF);


    }

    public  static class  Act_LoginCustomer_ extends AppCompatActivity{
        private static final int RC_GOOGLE_SIGN_IN =  9001;
        private static final int RC_REGISTER =  9002;
        private Context context;
        private Pref pref ;
        private EditText edt_mail ;
        private EditText edt_pas ;
        private LinearLayout ln_login;
        private RelativeLayout ln_new_account;
        private RelativeLayout ln_signin_google;
        private TextView txt_login;
        private TextView txt_sign;
        private TextView txt_new_account;
        private TextView txt_forget;
        private ImageView imgBanner;
        private GoogleSignInClient mGoogleSignInClient;
        private GoogleSignInAccount googleAccountData;
        private AdvancedWebView loginWebView ;
        private TextView mail;
        private TextView lock;
        private LinearLayout sep1;
        private LinearLayout sep2;
        private TextView or;
        private App_Setting setting;
        private String Woo2App_GoogleLoginKey ="";
        private int new_registered;
        private boolean logingoogle =false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MyDirection direction =new MyDirection(this);
            context =direction.Init();
            pref =new Pref(context);
            setting =new App_Setting(pref.GetValue("pref_jsonsetting",""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
            }
            setContentView(R.layout.login);
            getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

            try {
                InitSignGoogle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FindView();
            Listener();
            SetSetting();
            Woo2App_GoogleLoginKey=setting.GetValue("woo2app_googleloginkey","");
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_GOOGLE_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            }
            if (requestCode == RC_REGISTER) {
                onBackPressed();

            }
        }

        private void InitSignGoogle() {

            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(setting.GetValue("woo2app_googleloginkey",""))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        }

        private void googleSignin() {
            if (!logingoogle) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
            }else{
                Toast.makeText(context, "قبلا وارد حساب کاربری تان شده بودید", Toast.LENGTH_SHORT).show();
            }


        }

        private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
            try {
                GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
                if (acct == null) {
                    Toast.makeText(getApplicationContext(), "خطا در لاگین گوگل", Toast.LENGTH_SHORT).show();
                    return;
                }
                googleAccountData = acct;
                handleGoogleData();
            } catch (ApiException e) {
                Log.w("Place", "signInResult:failed code=" + e.getMessage());
                Toast.makeText(getApplicationContext(), "خطا در لاگین گوگل", Toast.LENGTH_SHORT).show();
            }

        }

        private void handleGoogleData() {
            FetchData fetchData = new FetchData(context);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 1) {

                            pref.SetValue("pref_infologin2", result);
                            pref.SetValue("pref_islogin2", true);
                            pref.SetValue("pref_passlogin", googleAccountData.getId());
                            pref.SetValue("pref_userlogin", googleAccountData.getEmail());
                            pref.SetValue("pref_is_logingoogle", true);
                            // Accounts without a profile picture have no photo URL
                            pref.SetValue("pref_urlpicgoogle", googleAccountData.getPhotoUrl() != null ? googleAccountData.getPhotoUrl().toString() : "");
                            logingoogle =true;
                             new_registered =jsonObject.getInt("new_registered");

                            LoginManager loginManager =new LoginManager(Act_LoginCustomer_.this,new LoginManager.LoginCallBack() {
                                @Override
                                public void onDone(int i) {
                                    afterLogin();
                                }
                            });
                            loginManager.loginWithUserPass(googleAccountData.getEmail(),googleAccountData.getId(),loginWebView,false,false,true);
                        } else {
                            if (jsonObject.getInt("error") == -2) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();

                            } else if (jsonObject.getInt("error") == -3) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_password), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();

                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Exception ex) {

                }
            });
            fetchData.excute(LinkMaker.Link_POST_Customer_Google(context), LinkMaker.ValuePair_POST_customer(googleAccountData.getIdToken()));


        }

        private void Listener() {
            ln_signin_google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        googleSignin();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_google_api_key), Toast.LENGTH_SHORT).show();

                    }
                }
            });


            txt_forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog_ForgetPass dialog_forgetPass=new Dialog_ForgetPass(Act_LoginCustomer_.this);
                    dialog_forgetPass.show();
                }
            });
            ln_new_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FeatureValidation.isValid("F-register")) {
                        startActivityForResult(new Intent(context, Act_CoustomRegister.class), RC_REGISTER);

                    } else {
                        startActivityForResult(new Intent(context, Act_RegisterCustomer.class), RC_REGISTER);

                    }


                }
            });
            ln_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(edt_mail.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.enter_username),Toast.LENGTH_SHORT).show();
                    }else if(edt_pas.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.enter_password),Toast.LENGTH_SHORT).show();
                    }else{
                         LoginManager loginManager= new LoginManager(Act_LoginCustomer_.this, new LoginManager.LoginCallBack() {
                            @Override
                            public void onDone(int result) {
                                switch (result){
                                    case -2:
                                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.user_not_found),Toast.LENGTH_SHORT).show();
                                        break;
                                    case -1:
                                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.error_on_server),Toast.LENGTH_SHORT).show();
                                        break;
                                    case -3:
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_password), Toast.LENGTH_SHORT).show();

                                        break;
                                    case 1:
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                                        afterLogin();
                                        break;
                                }
                            }
                        });
                        loginManager.loginWithUserPass(edt_mail.getText().toString(),edt_pas.getText().toString(),loginWebView,true,true,true);

                    }
                }
            });
        }

        private void SetSetting() {
            int color_general_login_Textbox = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_TextBox_TEXT", "1aac1a"));
            int color_general_login_BTN = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a"));
            int color_general_login_BTN_TXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff"));
            int color_general_register_BTN = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_BG_Register_BTN", "1aac1a"));
            int color_general_register_TXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_REGISTER_TEXT", "ffffff"));
            int color_general_forget_pas_txt = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_FORGETPPASS_TEXT", "000000"));
            txt_forget.setTextColor(color_general_forget_pas_txt);
            ln_new_account.setBackgroundColor(color_general_register_BTN);
            txt_new_account.setTextColor(color_general_register_TXT);
            ln_login.setBackgroundColor(color_general_login_BTN);
            txt_login.setTextColor(color_general_login_BTN_TXT);
            ln_signin_google.setBackgroundColor(color_general_login_BTN);
            txt_sign.setTextColor(color_general_login_BTN_TXT);
            edt_mail.setTextColor(color_general_login_Textbox);
            edt_mail.setHintTextColor(color_general_login_Textbox);
            edt_mail.getBackground().setColorFilter(color_general_login_Textbox, PorterDuff.Mode.SRC_ATOP);
            edt_pas.setTextColor(color_general_login_Textbox);
            edt_pas.setHintTextColor(color_general_login_Textbox);
            edt_pas.getBackground().setColorFilter(color_general_login_Textbox, PorterDuff.Mode.SRC_ATOP);
            mail.setTextColor(color_general_login_Textbox);
            lock.setTextColor(color_general_login_Textbox);
            sep1.setBackgroundColor(color_general_login_Textbox);
            sep2.setBackgroundColor(color_general_login_Textbox);
            or.setTextColor(color_general_login_Textbox);


            App_Setting aps =new App_Setting(this);
            String banner ="";
            String background ="";
            try {

                banner=aps.loginPage.getString("banner");
                background=aps.loginPage.getString("background");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Glide.with(context).load(banner).into(imgBanner);
            Glide.with(context).load(background).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    getWindow().setBackgroundDrawable(resource);

                }
            });
            if (FeatureValidation.isValid("F-register")) {
                String str_setting = pref.GetValue("pref_register_frm", "");
                edt_mail.setHint(new Obj_SettingSMS(str_setting).GetTitleFiald(context));
            }
        }

        private void FindView() {
            Typeface TF_App= Pref.GetFontApp(context);
            Typeface TF_ICO=Pref.GetFontAwesome(context);
            mail = (TextView) findViewById(R.id.login_mail);
            lock = (TextView) findViewById(R.id.login_lock);
            mail.setTypeface(TF_ICO);
            lock.setTypeface(TF_ICO);
            ScrollView scrollView=(ScrollView)findViewById(R.id.scroll);
            imgBanner=(ImageView)findViewById(R.id.img_banner);
            edt_mail=(EditText)findViewById(R.id.edt_mail);
            edt_mail.setTypeface(TF_App);
            edt_pas=(EditText)findViewById(R.id.edt_pas);
            edt_pas.setTypeface(TF_App);
            ln_login=(LinearLayout)findViewById(R.id.btn_login);
            txt_login.setTypeface(TF_App);
            ln_signin_google = (RelativeLayout) findViewById(R.id.btn_signin_google);
            txt_sign.setTypeface(TF_App);

            if (FeatureValidation.isValid("F-google-login") && !Woo2App_GoogleLoginKey.equals("")) {
                ln_signin_google.setVisibility(View.VISIBLE);
            } else {
                ln_signin_google.setVisibility(View.GONE);
            }
            ln_new_account=(RelativeLayout)findViewById(R.id.btn_new_account);
            txt_new_account.setTypeface(TF_App);
            txt_forget=(TextView)findViewById(R.id.login_txt_forgetpas);
            txt_forget.setTypeface(TF_App);
             sep1 = (LinearLayout) findViewById(R.id.sep1);
             sep2 = (LinearLayout) findViewById(R.id.sep2);
             or =findViewById(R.id.or);
            or.setTypeface(TF_App);
            loginWebView = new AdvancedWebView(context);
        }

        private void afterLogin() {
            finish();
        }
    }
}
