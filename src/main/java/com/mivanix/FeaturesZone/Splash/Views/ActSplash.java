/*
 * Sets the status bar colour and layout direction from stored settings, then makes a single
 * settings request. Both of its callbacks end in GoNext, so the main page opens whether or not the
 * request succeeds. SaveSetting writes each part of the answer only when it is present and of the
 * expected JSON type, so a partial answer leaves the other stored parts as they were. GoNext
 * checks isFinishing, so a late callback cannot open the main page after the splash is closing.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.DB.SqlBaseCnt_Post;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Asks the store for the app settings (LinkMaker.GetApp_Setting) and keeps each part
 * of the answer: "settings" in Pref "pref_jsonsetting" (its COLOR_ keys also under their own Pref
 * keys, where the screens read their colours), "register_form" in Pref "pref_register_frm",
 * "app_posts" in h_appost and "post_cats" in h_cats. Then it opens the main page and finishes.
 * Offline, or on a failed request, it goes on with what is stored.
 */
public class ActSplash extends AppCompatActivity {
    private Context context;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        context = direction.Init();
        pref = new Pref(context);
        // setStatusBarColor exists only from Lollipop. The colour comes from the stored settings,
        // with "f53600" used when none is stored yet, as on a first launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_splash);
        // Mirrors the splash layout for right-to-left languages.
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        TextView txt_name = findViewById(R.id.splash_txt_name);
        txt_name.setTypeface(Pref.GetFontApp(context));
        TextView txt_loading = findViewById(R.id.splash_txt_loading);
        txt_loading.setTypeface(Pref.GetFontApp(context));

        GetSetting();
    }

    private void GetSetting() {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                SaveSetting(result);
                GoNext();
            }

            @Override
            public void onError(Exception ex) {
                // Offline (ex null) or a failed request: the stored settings stay in use.
                GoNext();
            }
        });
        fetchData.excute(LinkMaker.GetApp_Setting(context));
    }

    /**
     * An answer that is not a JSON object is dropped whole, leaving every stored setting
     * unchanged.
     */
    private void SaveSetting(String result) {
        JSONObject answer;
        try {
            answer = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONObject settings = answer.optJSONObject("settings");
        if (settings != null) {
            pref.SetValue("pref_jsonsetting", settings.toString());
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each COLOR_ key is copied under its own name. For example,
                // {"COLOR_GENERAL_MAIN_BG":"ffffff"} makes the pref key COLOR_GENERAL_MAIN_BG hold
                // "ffffff", which screens read with Color.parseColor("#" + value).
                if (key.startsWith("COLOR_"))
                    pref.SetValue(key, settings.optString(key));
            }
        }
        JSONObject registerForm = answer.optJSONObject("register_form");
        if (registerForm != null)
            pref.SetValue("pref_register_frm", registerForm.toString());

        JSONArray appPosts = answer.optJSONArray("app_posts");
        JSONArray postCats = answer.optJSONArray("post_cats");
        // With neither array present, the post database is never opened.
        if (appPosts == null && postCats == null)
            return;
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();
        // finally closes the source even if an update throws.
        try {
            if (appPosts != null)
                source.UpdateAppPost(GetAppPosts(appPosts));
            if (postCats != null)
                source.UpdateCat(GetCats(postCats));
        } finally {
            source.close();
        }
    }

    /**
     * Array entries that are not objects are skipped. Missing fields become 0 or "" through optInt
     * and optString.
     */
    private static List<SqlBaseCnt_Post.ObjAppPost> GetAppPosts(JSONArray array) {
        List<SqlBaseCnt_Post.ObjAppPost> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null)
                continue;
            list.add(new SqlBaseCnt_Post.ObjAppPost(
                    o.optInt("post_id"),
                    o.optString("post_author"),
                    o.optString("post_date"),
                    o.optString("post_content"),
                    o.optString("post_title"),
                    o.optInt("comment_count"),
                    o.optString("comment_status"),
                    o.optString("post_pic"),
                    o.optInt("post_order"),
                    o.optInt("menu"),
                    o.optInt("type"),
                    o.optString("metadata"),
                    o.optString("icon")));
        }
        return list;
    }

    /**
     * Same rules as GetAppPosts: entries that are not objects are skipped, and missing fields read
     * as 0 or "".
     */
    private static List<ObjCats__> GetCats(JSONArray array) {
        List<ObjCats__> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null)
                continue;
            list.add(new ObjCats__(o.optInt("term_id"), o.optString("name"), o.optInt("parent"),
                    o.optInt("count"), o.optString("description")));
        }
        return list;
    }

    private void GoNext() {
        // Skips opening the main page when the activity is already finishing, for example when the
        // user left the splash before the answer came.
        if (isFinishing())
            return;
        new ActionManager(this).goMainPage();
        finish();
    }
}
