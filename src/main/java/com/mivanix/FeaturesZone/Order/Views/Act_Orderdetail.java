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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_downloadfile;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderFile;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_ItemDetail;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order from the store, named by the extra ext_order: its key (with or without "wc_order_")
 * or its order number. Shows the number, date, status, payment method, the lines, shipping cost
 * and total, and the order's files; a tap on a file opens its address.
 */
public class Act_Orderdetail extends SuperActivity {
    private Context context;
    private Pref pref;
    private String token;
    private LinearLayout ln_back, ln_files;
    private NestedScrollView scroll;
    private TextView txt_message, txt_number, txt_date, txt_status, txt_payment, txt_shipping, txt_total;
    private RecyclerView lst_items_view, lst_files_view;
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
        setContentView(R.layout.act_orderdetail);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        token = getIntent().getStringExtra("ext_order");
        if (token == null)
            token = "";

        FindView();
        Listiner();
        Prepare();
    }

    private void FindView() {
        SetFont.applyTypeface(findViewById(R.id.orderdetail_main), Pref.GetFontApp(context));
        Typeface fw = Pref.GetFontAwesome(this);
        TextView back_ic = findViewById(R.id.bar_back_ic);
        TextView back_txt = findViewById(R.id.bar_back_txt);
        TextView title_ic = findViewById(R.id.bar_title_ic);
        TextView title_txt = findViewById(R.id.bar_title_txt);
        back_ic.setTypeface(fw);
        title_ic.setTypeface(fw);
        ln_back = findViewById(R.id.bar_ll_back);

        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        ((RelativeLayout) findViewById(R.id.orderdetail_main)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        int bar_text = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        back_ic.setTextColor(bar_text);
        back_txt.setTextColor(bar_text);
        title_ic.setTextColor(bar_text);
        title_txt.setTextColor(bar_text);

        scroll = findViewById(R.id.orderdetail_scroll);
        txt_message = findViewById(R.id.orderdetail_txt_message);
        txt_number = findViewById(R.id.orderdetail_txt_number);
        txt_date = findViewById(R.id.orderdetail_txt_date);
        txt_status = findViewById(R.id.orderdetail_txt_status);
        txt_payment = findViewById(R.id.orderdetail_txt_payment);
        txt_shipping = findViewById(R.id.orderdetail_txt_shipping);
        txt_total = findViewById(R.id.orderdetail_txt_total);
        ln_files = findViewById(R.id.orderdetail_ln_files);

        lst_items_view = findViewById(R.id.orderdetail_lst_items);
        lst_items_view.setLayoutManager(new LinearLayoutManager(context));
        lst_files_view = findViewById(R.id.orderdetail_lst_files);
        lst_files_view.setLayoutManager(new LinearLayoutManager(context));
    }

    private void Listiner() {
        ln_back.setOnClickListener(v -> finish());
        // Adp_downloadfile has no click of its own: a tap on a file's row opens its address.
        lst_files_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = lst_files_view.getChildAdapterPosition(view);
                    if (position != RecyclerView.NO_POSITION)
                        new ActionManager(Act_Orderdetail.this).goExternalBrowserWithUrl(lst_files.get(position).download_url);
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void Prepare() {
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("error") == 1)
                        ShowOrder(obj.getJSONObject("order"));
                    else
                        ShowMessage(getResources().getString(R.string.order_not_found));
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
        fetchData.excute(LinkMaker.getOrderDetailURL(context, token));
    }

    private void ShowMessage(String message) {
        scroll.setVisibility(View.GONE);
        txt_message.setText(message);
        txt_message.setVisibility(View.VISIBLE);
    }

    private void ShowOrder(JSONObject order) throws JSONException {
        ObjOrder_2Remove o = Parse.getOrder(new JSONArray().put(order)).get(0);
        txt_number.setText(String.valueOf(o.GetId()));
        // Same calendar choice as the order list: "solar" (the default) gives the Jalali date.
        if (pref.GetValue("calendar", "solar").equals("solar"))
            txt_date.setText(ObjOrder_2Remove.getShortDate(o.Get_DateCreated() * 1000L));
        else
            txt_date.setText(ObjOrder_2Remove.getGregorainDate(o.Get_DateCreated() * 1000L));
        txt_status.setText(ObjOrder_2Remove.GetState(context, o.Get_Status()));
        txt_payment.setText(order.optString("payment_method_title", ""));
        txt_shipping.setText(ObjProduct.getFormatedAmount(order.optString("shipping_total", "0"), context));
        txt_total.setText(ObjProduct.getFormatedAmount(o.Get_Total(), context));

        // Each line becomes an order item whose product carries the line's name and unit price.
        List<ObjOrderItem> items = new ArrayList<>();
        JSONArray lines = order.optJSONArray("line_items");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = new JSONObject();
            product.put("id", line.optInt("product_id"));
            product.put("name", line.optString("name", ""));
            product.put("price", line.optString("price", ""));
            items.add(new ObjOrderItem(line.optInt("quantity"), line.optInt("product_id"),
                    line.optInt("variation_id"), ObjProduct.GetProduct2(product)));
        }
        lst_items_view.setAdapter(new Adp_ItemDetail(context, R.layout.cell_item_detail, items));

        lst_files.clear();
        JSONArray files = order.optJSONArray("downloads");
        for (int i = 0; files != null && i < files.length(); i++)
            lst_files.add(new ObjOrderFile(files.getJSONObject(i)));
        lst_files_view.setAdapter(new Adp_downloadfile(context, lst_files));
        ln_files.setVisibility(lst_files.size() > 0 ? View.VISIBLE : View.GONE);

        txt_message.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
    }
}
