/*
 * Fetches one order by the ext_order token and fills the detail screen. onCreate binds the views
 * in FindView before Prepare starts the request, because the callbacks write into those views.
 * Number, date, status and total come from Parse.getOrder, while payment title, shipping total,
 * line items and downloads are read straight from the raw order JSON. Every failure path swaps the
 * scroll view for a single message.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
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
    private LinearLayout ln_files;
    private NestedScrollView scroll;
    private TextView txt_message, txt_number, txt_date, txt_status, txt_payment, txt_shipping, txt_total;
    private RecyclerView lst_items_view;
    private Act_PurchasedFiles.FileList files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        // The context returned by MyDirection.Init, not the activity itself, is used for prefs,
        // fonts, adapters and amount formatting.
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_orderdetail);

        token = getIntent().getStringExtra("ext_order");
        // A missing extra becomes "", so the request is still made with an empty token and the
        // server's answer decides what is shown.
        if (token == null)
            token = "";

        // Must run before Prepare, because the fetch callbacks use the views it finds.
        FindView();
        TitleBar.Setup(this, pref, dir, getString(R.string.order_detail_title));
        TitleBar.SetIcon(this, R.string.font_awesome_history);
        Prepare();
    }

    private void FindView() {
        SetFont.applyTypeface(findViewById(R.id.orderdetail_main), Pref.GetFontApp(context));
        ((RelativeLayout) findViewById(R.id.orderdetail_main)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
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
        // Shares the purchased-files list logic, including tap-to-open on each file row.
        files = new Act_PurchasedFiles.FileList(this, findViewById(R.id.orderdetail_lst_files));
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
                    // In this response, error 1 means success, and any other value is reported as
                    // not found. A missing "error" or "order" key throws and is reported as a
                    // server error.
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
                // Any fetch failure is reported as no internet, whatever its cause.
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
        // The single order is wrapped in an array so that the list parser can be reused, and its
        // first entry is taken.
        ObjOrder_2Remove parsed = Parse.getOrder(new JSONArray().put(order)).get(0);
        txt_number.setText(String.valueOf(parsed.GetId()));
        // Same calendar choice as the order list: "solar" (the default) gives the Jalali date.
        if (pref.GetValue("calendar", "solar").equals("solar"))
            txt_date.setText(ObjOrder_2Remove.getShortDate(parsed.Get_DateCreated() * 1000L));
        else
            txt_date.setText(ObjOrder_2Remove.getGregorainDate(parsed.Get_DateCreated() * 1000L));
        // Unknown status codes are shown raw.
        txt_status.setText(ObjOrder_2Remove.GetState(context, parsed.Get_Status()));
        txt_payment.setText(order.optString("payment_method_title", ""));
        // A missing shipping_total defaults to "0", so the field shows a formatted zero instead of
        // staying blank.
        txt_shipping.setText(ObjProduct.getFormatedAmount(order.optString("shipping_total", "0"), context));
        txt_total.setText(ObjProduct.getFormatedAmount(parsed.Get_Total(), context));

        // Each line becomes an order item whose product carries the line's name and unit price.
        List<ObjOrderItem> items = new ArrayList<>();
        JSONArray lines = order.optJSONArray("line_items");
        // If "line_items" is missing, the loop does not run and the list is empty.
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // The product JSON holds only id, name and price. optInt gives 0 for a missing key, so
            // a line without variation_id gets variation 0.
            JSONObject product = new JSONObject();
            product.put("id", line.optInt("product_id"));
            product.put("name", line.optString("name", ""));
            product.put("price", line.optString("price", ""));
            items.add(new ObjOrderItem(line.optInt("quantity"), line.optInt("product_id"),
                    line.optInt("variation_id"), ObjProduct.GetProduct2(product)));
        }
        lst_items_view.setAdapter(new Adp_ItemDetail(context, R.layout.cell_item_detail, items));

        // The files section is hidden when downloads is absent or empty, because Show then returns
        // 0. A malformed entry makes Show throw, which ends in the server-error message.
        ln_files.setVisibility(files.Show(context, order.optJSONArray("downloads")) > 0 ? View.VISIBLE : View.GONE);

        // These lines run only if everything above succeeded. If any step throws, onDone's catch
        // shows the server-error message instead.
        txt_message.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
    }
}
