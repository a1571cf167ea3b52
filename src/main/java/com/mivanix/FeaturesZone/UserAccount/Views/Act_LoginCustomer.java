/*
 * Login screen with username and password, Google sign-in, password recovery and links to
 * registration. onCreate sets up direction, preferences and the status bar, reads the Google
 * client key, builds the Google client, then runs FindView, Listener and SetSetting. Both login
 * paths end in LoginManager.loginWithUserPass with a WebView made in code, and success closes the
 * activity through afterLogin. Google sign-in first sends the account's ID token to the store and
 * saves the returned customer and the Google details in preferences before LoginManager runs.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.wo.apppash.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_LoginCustomer extends AppCompatActivity{
        /**
         * Request codes that onActivityResult uses to tell the Google sign-in result apart from a
         * return from registration.
         */
        private static final int RC_GOOGLE_SIGN_IN =  9001;
        private static final int RC_REGISTER =  9002;
        /**
         * Context returned by MyDirection.Init, used instead of the activity for preferences,
         * resources and Glide.
         */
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
        /**
         * Account from the last successful Google sign-in; handleGoogleData and its callback read
         * its token, id, email and photo.
         */
        private GoogleSignInAccount googleAccountData;
        /**
         * Created in FindView and not placed in the layout by this class; both login paths hand it
         * to LoginManager.
         */
        private AdvancedWebView loginWebView ;
        private TextView mail;
        private TextView lock;
        private LinearLayout sep1;
        private LinearLayout sep2;
        private TextView or;
        private App_Setting setting;
        /**
         * Google client key from the settings; an empty key hides the Google button.
         */
        private String Woo2App_GoogleLoginKey ="";
        /**
         * Holds the store's new_registered value after a Google login.
         */
        private int new_registered;
        /**
         * Becomes true once the store accepts a Google login; from then on, a tap on the Google
         * button only shows a toast.
         */
        private boolean logingoogle =false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MyDirection direction =new MyDirection(this);
            // The context that Init returns, not this, is used for the rest of the screen.
            context =direction.Init();
            pref =new Pref(context);
            setting =new App_Setting(pref.GetValue("pref_jsonsetting",""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Colours are stored without '#', so one is prefixed before parsing.
                window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
            }
            setContentView(R.layout.login);
            // The direction is set on the decor view after setContentView so the whole screen
            // follows the language direction.
            getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

            Woo2App_GoogleLoginKey=setting.GetValue("woo2app_googleloginkey","");
            // A failure while building the Google client is only printed, so the screen still
            // opens; a later tap on the Google button then fails and shows the
            // enter_google_api_key message.
            try {
                InitSignGoogle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FindView();
            Listener();
            SetSetting();
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The result is handed over even when the user cancels; getResult then throws
            // ApiException and the error toast shows.
            if (requestCode == RC_GOOGLE_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            }
            // Returning from either registration screen, whatever its result, also closes the
            // login screen.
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
            // A tap after a Google login has succeeded does not start sign-in again.
            if (!logingoogle) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
            }else{
                Toast.makeText(context, "قبلا وارد حساب کاربری تان شده بودید", Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Unwraps the sign-in task: a failure or a null account shows an error toast and stops;
         * otherwise the account is kept and the store is asked to log it in.
         */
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

        /**
         * Posts the Google ID token to the store, and the answer's error field picks the outcome:
         * 1 saves the login and runs LoginManager, -2 and -3 show their messages, and anything
         * else shows a server error.
         */
        private void handleGoogleData() {
            FetchData fetchData = new FetchData(context);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 1) {

                            // The Google id is saved as the password and the email as the user
                            // name, the same pair later given to LoginManager.
                            pref.SetValue("pref_infologin2", result);
                            pref.SetValue("pref_islogin2", true);
                            pref.SetValue("pref_passlogin", googleAccountData.getId());
                            pref.SetValue("pref_userlogin", googleAccountData.getEmail());
                            pref.SetValue("pref_is_logingoogle", true);
                            // Accounts without a profile picture have no photo URL
                            pref.SetValue("pref_urlpicgoogle", googleAccountData.getPhotoUrl() != null ? googleAccountData.getPhotoUrl().toString() : "");
                            logingoogle =true;
                             // A success answer must carry new_registered; without it getInt
                             // throws, the catch shows error_on_server, and LoginManager is not
                             // started even though the preferences above are already written.
                             new_registered =jsonObject.getInt("new_registered");

                            LoginManager loginManager =new LoginManager(Act_LoginCustomer.this,new LoginManager.LoginCallBack() {
                                @Override
                                public void onDone(int code) {
                                    // Whatever code LoginManager reports, the screen closes.
                                    afterLogin();
                                }
                            });
                            // The flags here are false, false, true, against true, true, true for
                            // the password login.
                            loginManager.loginWithUserPass(googleAccountData.getEmail(),googleAccountData.getId(),loginWebView,false,false,true);
                        } else {
                            if (jsonObject.getInt("error") == -2) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();

                            } else if (jsonObject.getInt("error") == -3) {
                                // -3 shows the same current_password message that the password
                                // login shows for -3.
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

                // Network errors are ignored here, so a failed request shows nothing.
                @Override
                public void onError(Exception ex) {

                }
            });
            // Only the ID token is sent; the account's id and email are saved only after the store
            // accepts it.
            fetchData.excute(LinkMaker.Link_POST_Customer_Google(context), LinkMaker.ValuePair_POST_customer(googleAccountData.getIdToken()));


        }

        private void Listener() {
            ln_signin_google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception while starting sign-in, such as a client that was never built,
                    // is reported with the enter_google_api_key message.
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
                    Dialog_ForgetPass dialog_forgetPass=new Dialog_ForgetPass(Act_LoginCustomer.this);
                    dialog_forgetPass.show();
                }
            });
            ln_new_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // F-register picks the form-driven register screen over the fixed one; both
                    // start with RC_REGISTER, so returning closes this screen.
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
                    // Emptiness is checked on the raw text, so input of only spaces passes on to
                    // the login.
                    if(edt_mail.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.enter_username),Toast.LENGTH_SHORT).show();
                    }else if(edt_pas.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.enter_password),Toast.LENGTH_SHORT).show();
                    }else{
                         LoginManager loginManager= new LoginManager(Act_LoginCustomer.this, new LoginManager.LoginCallBack() {
                            @Override
                            public void onDone(int result) {
                                // Codes other than -3, -2, -1 and 1 show nothing, and only 1
                                // closes the screen.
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
                        // The typed user name and password are sent untrimmed.
                        loginManager.loginWithUserPass(edt_mail.getText().toString(),edt_pas.getText().toString(),loginWebView,true,true,true);

                    }
                }
            });
        }

        private void SetSetting() {
            // Each colour has its own default. The text-box colour also tints the icons,
            // separators and the or label, and the Google button reuses the login button colours.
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


            // Banner and background URLs come from loginPage; if banner is missing, the exception
            // also skips reading background.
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
            // The background image is applied to the whole window once it loads, not to a view.
            Glide.with(context).load(background).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    getWindow().setBackgroundDrawable(resource);

                }
            });
            // With F-register on, the user-name box's hint comes from the saved register form
            // settings.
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
            txt_login=(TextView)findViewById(R.id.txt_login);
            txt_login.setTypeface(TF_App);
            ln_signin_google = (RelativeLayout) findViewById(R.id.btn_signin_google);
            txt_sign=(TextView)findViewById(R.id.txt_sign);
            txt_sign.setTypeface(TF_App);

            // The Google button shows only when the feature is enabled and a client key is set;
            // this relies on Woo2App_GoogleLoginKey being read before FindView in onCreate.
            if (FeatureValidation.isValid("F-google-login") && !Woo2App_GoogleLoginKey.equals("")) {
                ln_signin_google.setVisibility(View.VISIBLE);
            } else {
                ln_signin_google.setVisibility(View.GONE);
            }
            ln_new_account=(RelativeLayout)findViewById(R.id.btn_new_account);
            txt_new_account=(TextView)findViewById(R.id.txt_new_account);
            txt_new_account.setTypeface(TF_App);
            txt_forget=(TextView)findViewById(R.id.login_txt_forgetpas);
            txt_forget.setTypeface(TF_App);
             sep1 = (LinearLayout) findViewById(R.id.sep1);
             sep2 = (LinearLayout) findViewById(R.id.sep2);
             or =findViewById(R.id.or);
            or.setTypeface(TF_App);
            loginWebView = new AdvancedWebView(context);
        }

        /**
         * Both login paths reach this on success, and it only closes the screen.
         */
        private void afterLogin() {
            finish();
        }
    }
