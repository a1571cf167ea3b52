package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.wo.apppash.R;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the account screens share (Act_CoustomEdit, Act_EditCustomer, Act_DisposablePass, Act_Map):
 * their start (language direction, status bar colour, layout, app font, main background), their
 * fields, toasts and submit button, and for the two edit-profile screens the logged-in customer,
 * the states and the update sent to the store.
 */
abstract class Act_AccountBase extends SuperActivity {
    MyDirection dir;
    Context context;
    Pref pref;
    Typeface TF;
    SubmitButton btn_save;
    Obj_RegisterUser customer;

    /** Called in onCreate; base is the context the direction and prefs are read from. */
    void Start(Context base, int layout, int mainId) {
        dir = new MyDirection(base);
        context = dir.Init();
        pref = new Pref(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(layout);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        TF = Pref.GetFontApp(context);
        findViewById(mainId).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    }

    EditText FindField(int inputId, int editId) {
        TextInputLayout inp = findViewById(inputId);
        inp.setTypeface(TF);
        inp.setTextDirection(dir.GetTextDirection());
        EditText edt = findViewById(editId);
        edt.setTypeface(TF);
        edt.setTextDirection(dir.GetTextDirection());
        return edt;
    }

    /** The submit button in the colours under textKey and bgKey; once it shows a success the screen closes. */
    void FindButton(int id, String textKey, String bgKey) {
        btn_save = findViewById(id);
        btn_save.setFontColors(TF, Color.parseColor("#" + pref.GetValue(textKey, "ffffff")), Color.parseColor("#" + pref.GetValue(bgKey, "1aac1a")), Color.parseColor("#" + pref.GetValue(bgKey, "1aac1a")), Color.YELLOW, Paint.Style.FILL);
        btn_save.setOnResultEndListener(() -> {
            if (btn_save.isSucceed())
                finish();
            btn_save.reset();
        });
    }

    void ShowToast(String text) {
        ToastAlert.makeText(context, text, Toast.LENGTH_SHORT);
        ToastAlert.makeText2.show();
    }

    /** When failed: the message and the button back to idle. */
    boolean Check(boolean failed, String message) {
        if (failed) {
            ShowToast(message);
            btn_save.reset();
        }
        return failed;
    }

    boolean Check(boolean failed, int message) {
        return Check(failed, failed ? context.getResources().getString(message) : null);
    }

    void Result(boolean succeed, String message) {
        ShowToast(message);
        btn_save.doResult(succeed);
    }

    void Result(boolean succeed, int message) {
        Result(succeed, context.getResources().getString(message));
    }

    /** A store answer for the submit button: a bad answer or a failed request shows the cross. */
    abstract class Answer implements FetchData.onComplete {
        abstract void Done(JSONObject answer, String result) throws JSONException;

        @Override
        public void onDone(String result) {
            try {
                Done(new JSONObject(result.trim()), result.trim());
            } catch (JSONException e) {
                e.printStackTrace();
                Result(false, R.string.error_on_server);
            }
        }

        @Override
        public void onError(Exception ex) {
            Result(false, R.string.no_internet);
        }
    }

    void LoadCustomer() {
        try {
            customer = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            customer = new Obj_RegisterUser();
        }
    }

    List<State> LoadStates() {
        SQLsource_State sqLsource_state = new SQLsource_State(getBaseContext());
        sqLsource_state.open();
        List<State> states = sqLsource_state.GetState2("");
        sqLsource_state.close();
        return states;
    }

    String CustomerId() {
        return String.valueOf(ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetId());
    }

    /**
     * Sends the customer's update (through a FetchData on fetchContext) and keeps the customer the
     * store answers in pref_infologin2. A customer who logs in with the old email keeps logging in
     * with the new one: newEmail, or with null the one the store answers.
     */
    void SaveCustomer(Context fetchContext, ArrayList<NameValuePair> values, final String newEmail) {
        FetchData fetchData = new FetchData(fetchContext);
        fetchData.setCallBack(new Answer() {
            @Override
            void Done(JSONObject answer, String result) throws JSONException {
                if (answer.getInt("error") == 1) {
                    String oldEmail = customer.GetString("email");
                    pref.SetValue("pref_infologin2", result);
                    if (pref.GetValue("pref_userlogin", "").equalsIgnoreCase(oldEmail))
                        pref.SetValue("pref_userlogin", newEmail != null ? newEmail : answer.optString("email", oldEmail));
                    Result(true, R.string.profile_updated);
                } else {
                    Result(false, answer.optString("msg", context.getResources().getString(R.string.error_on_server)));
                }
            }
        });
        fetchData.excute(LinkMaker.Link_POST_EditCustomer(fetchContext), values);
    }
}
