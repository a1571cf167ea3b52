package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_downloadfile;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderFile;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The files the logged-in customer bought (ActionManager.goPurchasedFiles opens it only after a
 * login). A tap on a file opens its address.
 */
public class Act_PurchasedFiles extends SuperActivity {
    private Context context;
    private Pref pref;
    private LinearLayout ln_back;
    private TextView txt_message;
    private RecyclerView lst_view;
    private final List<ObjOrderFile> lst_files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_purchased_files);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        FindView();
        Listiner();
        Prepare();
    }

    private void FindView() {
        SetFont.applyTypeface(findViewById(R.id.purchased_files_main), Pref.GetFontApp(context));
        Typeface fw = Pref.GetFontAwesome(this);
        TextView back_ic = findViewById(R.id.bar_back_ic);
        TextView back_txt = findViewById(R.id.bar_back_txt);
        TextView title_ic = findViewById(R.id.bar_title_ic);
        TextView title_txt = findViewById(R.id.bar_title_txt);
        back_ic.setTypeface(fw);
        title_ic.setTypeface(fw);
        ln_back = findViewById(R.id.bar_ll_back);

        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ((RelativeLayout) findViewById(R.id.purchased_files_main)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        int bar_text = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        back_ic.setTextColor(bar_text);
        back_txt.setTextColor(bar_text);
        title_ic.setTextColor(bar_text);
        title_txt.setTextColor(bar_text);

        txt_message = findViewById(R.id.purchased_files_txt_message);
        lst_view = findViewById(R.id.purchased_files_lst);
        lst_view.setLayoutManager(new LinearLayoutManager(context));
    }

    private void Listiner() {
        ln_back.setOnClickListener(v -> finish());
        // Adp_downloadfile has no click of its own: a tap on a file's row opens its address.
        lst_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = lst_view.getChildAdapterPosition(view);
                    if (position != RecyclerView.NO_POSITION)
                        new ActionManager(Act_PurchasedFiles.this).goExternalBrowserWithUrl(lst_files.get(position).download_url);
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void Prepare() {
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                try {
                    JSONObject obj = new JSONObject(result);
                    int error = obj.getInt("error");
                    if (error == 1) {
                        lst_files.clear();
                        JSONArray files = obj.getJSONArray("downloads");
                        for (int i = 0; i < files.length(); i++)
                            lst_files.add(new ObjOrderFile(files.getJSONObject(i)));
                        lst_view.setAdapter(new Adp_downloadfile(context, lst_files));
                        if (lst_files.size() == 0)
                            ShowMessage(getResources().getString(R.string.purchased_files_empty));
                        else
                            txt_message.setVisibility(View.GONE);
                    } else if (error == -2) {
                        ShowMessage(getResources().getString(R.string.customer_id_invalid));
                    } else {
                        ShowMessage(getResources().getString(R.string.error_on_server));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowMessage(getResources().getString(R.string.error_on_server));
                }
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                ShowMessage(getResources().getString(R.string.no_internet));
            }
        });
        fetchData.excute(LinkMaker.getPurchasedFilesURL(context, String.valueOf(customer.GetId())));
    }

    private void ShowMessage(String message) {
        txt_message.setText(message);
        txt_message.setVisibility(View.VISIBLE);
    }
}
