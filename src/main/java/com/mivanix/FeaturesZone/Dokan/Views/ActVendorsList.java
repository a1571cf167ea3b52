package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_Vendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's vendors (Dokan stores, LinkMaker.getVendorsLink: a JSON array of vendor objects). A
 * tap opens the vendor's page through ActionManager.goDokanVendorProfile.
 */
public class ActVendorsList extends SuperActivity {
    private Context context;
    private Pref pref;
    private final List<ObjVendor> lstVendor = new ArrayList<>();
    private TextView ico_back;
    private TextView txt_back;
    private TextView txt_title;
    private TextView txt_empty;
    private ListView lstView;
    private LinearLayout btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        context = direction.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_vendors_list);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        FindView();
        SetSetting();
        Listener();
        GetVendors();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(context));
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(tf);
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(tf);
        txt_title.setText(R.string.vendors_title);
        btn_back = findViewById(R.id.bar_rl_back);
        txt_empty = findViewById(R.id.vendors_txt_empty);
        txt_empty.setTypeface(tf);
        lstView = findViewById(R.id.vendors_lstview);
    }

    private void SetSetting() {
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ico_back.setTextColor(txtColor);
        txt_back.setTextColor(txtColor);
        txt_title.setTextColor(txtColor);
    }

    private void Listener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ActionManager(ActVendorsList.this).goDokanVendorProfile(lstVendor.get(position));
            }
        });
    }

    private void GetVendors() {
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                lstVendor.clear();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        if (json != null)
                            lstVendor.add(new ObjVendor(json));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowEmpty(getResources().getString(R.string.vendors_error));
                    return;
                }
                lstView.setAdapter(new Adp_Vendor(context, lstVendor));
                if (lstVendor.size() == 0)
                    ShowEmpty(getResources().getString(R.string.vendors_empty));
                else
                    txt_empty.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                ShowEmpty(getResources().getString(R.string.vendors_error));
            }
        });
        fetchData.excute(LinkMaker.getVendorsLink(context));
    }

    private void ShowEmpty(String text) {
        txt_empty.setText(text);
        txt_empty.setVisibility(View.VISIBLE);
    }
}
