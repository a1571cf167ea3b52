/*
 * Lists the user's past orders and opens the details of a tapped one. On each resume it picks the
 * source by login state: a logged-in user's orders are fetched from the server with the stored
 * customer id, and a guest's orders come from a JSON array kept in prefs. Both paths parse with
 * Parse.getOrder, replace lstorder and set a new Adp_Order, so the item-click handler reads the
 * list that was given to the adapter. onCreate runs FindView before Listiner and SetSetting, which
 * use the views it finds.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_Order;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Orders extends SuperActivity {
    private TextView ico_back;
    private TextView ico_title;
    private TextView txt_back;
    private ListView LstView;
    private TextView txt_hisbuy;
    private LinearLayout btn_History;
    private LinearLayout btn_Back;
    private Adp_Order Adp;
    private List<ObjOrder_2Remove> lstorder = new ArrayList<>();
    private Context context;
    private TextView txt_alarm;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        // The localized context returned by Init is used for prefs, fonts, the adapter and toasts.
        context = direction.Init();

        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }

        setContentView(R.layout.act_orders);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        FindView();
        Listiner();
        SetSetting();
    }

    @Override
    protected void onResume() {
        // The source is chosen again on every resume, so logging in or out elsewhere and returning
        // changes which orders are shown. Pref_IsLogin_Defult applies when the flag was never
        // stored.
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult) == true) {
            PrePare();
        } else {
            PrePare_Guest();
        }
        super.onResume();
    }

    private void SetSetting() {
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ((RelativeLayout) findViewById(R.id.act_orders)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_hisbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void PrePare() {
        // The customer is rebuilt from the login-info JSON kept in prefs, and its id is sent with
        // the request.
        final ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        // Both callbacks hide the loading indicator, on success or failure.
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                Log.i("Place", "result:" + result);
                try {
                    // Expects a body such as {"out":{"error":1,"orders":[...]}}. Here error 1
                    // means success, -2 an invalid customer id, and any other value a server
                    // error.
                    JSONObject out = new JSONObject(result).getJSONObject("out");
                    if (out.getInt("error") == 1) {
                        JSONArray arr = out.getJSONArray("orders");
                        lstorder = Parse.getOrder(arr);
                        // An empty array, as in "orders":[], shows the no-orders message over an
                        // empty list.
                        if (lstorder.size() == 0) {
                            txt_alarm.setVisibility(View.VISIBLE);
                        } else {
                            txt_alarm.setVisibility(View.GONE);
                        }
                        Adp = new Adp_Order(context, R.layout.cell_history_order, lstorder);
                        LstView.setAdapter(Adp);
                    } else if (out.getInt("error") == -2) {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.customer_id_invalid), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    } else
                    {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    }

                } catch (Exception e) {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        });
        // The request goes to the order endpoint built for the base context, with the customer id
        // as text; the callbacks above handle the reply.
        fetchData.excute(LinkMaker.Link_GET_order(getBaseContext()), LinkMaker.ValuePair_GetOrder(String.valueOf(customer.GetId()), ""));
    }

    private void PrePare_Guest() {
        try {
            // The "[]" default gives a guest with no stored orders an empty list. On malformed
            // JSON, lstorder keeps its earlier contents, which start as an empty list.
            JSONArray arr = new JSONArray(pref.GetValue("pref_orderguest", "[]"));
            lstorder = Parse.getOrder(arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (lstorder.size() == 0) {
            txt_alarm.setVisibility(View.VISIBLE);
        } else {
            txt_alarm.setVisibility(View.GONE);
        }
        Adp = new Adp_Order(context, R.layout.cell_history_order, lstorder);
        LstView.setAdapter(Adp);
    }

    private void Listiner() {
        btn_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, Act_Orderdetail.class);
                // The details screen gets the order key with every "wc_order_" occurrence removed,
                // so "wc_order_abc" becomes "abc". position indexes lstorder, which was set
                // together with the adapter's data.
                i.putExtra("ext_order", lstorder.get(position).order_key.replace("wc_order_", ""));
                startActivity(i);
            }
        });
    }

    private void FindView() {
        // The app font is used for labels and the GetFontAwesome font for the back and history
        // glyphs.
        Typeface tf = Pref.GetFontApp(context);
        Typeface fw = Pref.GetFontAwesome(this);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(fw);
        ico_title = (TextView) findViewById(R.id.bar_img_history);
        ico_title.setTypeface(fw);
        txt_alarm = (TextView) findViewById(R.id.history_order_txt);
        txt_alarm.setTypeface(tf);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(tf);
        txt_hisbuy = (TextView) findViewById(R.id.bar_txt_history);
        txt_hisbuy.setTypeface(tf);

        btn_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        btn_History = (LinearLayout) findViewById(R.id.bar_rl_history);

        LstView = (ListView) findViewById(R.id.history_order_lstview);
    }
}
