/*
 * Shows the shopping basket held by BasketManager as a list with a totals panel and a footer, and
 * hands off to the order submission step. onCreate localizes the context, loads stored settings
 * and registers a broadcast receiver, then calls FindView, Listener and Prepare in that order,
 * because the listeners and the loading step use the views FindView looks up. Prepare asks
 * BasketManager to refresh the basket's products. On success or failure alike, it builds the
 * adapter from the stored order and calls refreshBasket, which redraws counts, totals and the
 * empty state. Later basket-was-changed broadcasts run refreshBasket again and reuse the same
 * adapter.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_BuyBasket;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjExistProduct;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

public class ActBasket extends AppCompatActivity {
    private List<ObjExistProduct> lst_exist;
    Adp_BuyBasket adp;
    /**
     * The discounted total of the basket as last read by refreshBasket; the pre-discount figure
     * shown is this value plus the discount sum.
     */
    double sumPrice;
    TextView txt_count_kala;
    private Activity context;
    /**
     * Order items currently shown. Each refresh replaces this with a fresh list from BasketManager
     * and hands that list to the adapter's lst field.
     */
    private List<ObjOrderItem> lstFaktors = new ArrayList<>();
    private TextView txt_empty;
    private TextView txt_empty_ic;
    private SubmitButton btn_buyfinish;
    private LinearLayout img_back;
    private CircularTextView txt_countbuy;
    private TextView txt_sum_price;
    private TextView txt_before_off_price;
    private TextView txt_sod_price;
    private Pref pref;
    /**
     * Basket list. Its adapter is set only once Prepare's callback runs, so refreshBasket cannot
     * run before that callback.
     */
    private ShimmerRecyclerView LstView;
    RelativeLayout rl_foter;
    private LinearLayout rl_Total;
    private TextView txt_sod_price_title;
    private TextView txt_foter_sum_price;
    private MyDirection dir;
    private App_Setting app_setting;
    /**
     * Re-reads the basket whenever a "basket-was-changed" broadcast arrives, so changes made
     * elsewhere show up here. Before the first refresh has built the adapter there is nothing to
     * redraw; that refresh reads the changed basket itself.
     */
    BroadcastReceiver brcRefreshBasket = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adp != null) refreshBasket();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        // Pref reads through the localized context returned by Init, while the activity itself is
        // kept as context for views, toasts and the receiver.
        Context localized = dir.Init();
        pref = new Pref(localized);
        context = this;
        // Store settings are parsed from a JSON string kept in prefs, with an empty default when
        // nothing is stored; the buy button's BUY_WITH_LOGIN check reads from this object.
        app_setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        setContentView(R.layout.act_basket);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color prefs hold bare hex digits, so '#' is prepended before parsing; the fallback
            // values follow the same form.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        // From Android 13 on, a receiver registered at runtime must state whether other apps may
        // reach it; RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(brcRefreshBasket, new IntentFilter("basket-was-changed"), Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(brcRefreshBasket, new IntentFilter("basket-was-changed"));
        // The window's layout direction follows the selected language, for example right-to-left,
        // before the views are looked up and styled.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        Prepare();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive this activity.
        unregisterReceiver(brcRefreshBasket);
        super.onDestroy();
    }

    private void Prepare() {
        // The totals and footer stay hidden while products are refreshed, so no figures appear
        // before the first refreshBasket fills them.
        rl_Total.setVisibility(View.GONE);
        rl_foter.setVisibility(View.GONE);
        BasketManager bm = new BasketManager(this);

        // refreshBasketProducts updates the stored basket. The callback then reads the result back
        // through a new BasketManager rather than from the result string.
        bm.refreshBasketProducts(new BasketManager.CallBack() {
            @Override
            public void onDone(String result) {
                BasketManager bm = new BasketManager(ActBasket.this);
                lstFaktors = bm.getOrder().items;
                // The adapter is built once here; refreshBasket later swaps its list and notifies
                // it instead of creating another one.
                adp = new Adp_BuyBasket(context, R.layout.cell_buy_basket, lstFaktors);
                LstView.setAdapter(adp);
                // The footer is made visible only here. refreshBasket toggles the totals panel but
                // never hides the footer, even for an empty basket.
                rl_foter.setVisibility(View.VISIBLE);
                rl_Total.setVisibility(View.VISIBLE);
                refreshBasket();
            }

            @Override
            public void onError() {
                // The basket is shown as last stored, with the error.
                onDone("");
                ToastAlert.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        });
    }

    private void Listener() {
        img_back.setOnClickListener(v -> onBackPressed());
        // When BUY_WITH_LOGIN is on and the user is not logged in, the login screen is opened and
        // this screen stays. Otherwise the submission step is started and this screen finishes.
        btn_buyfinish.setOnClickListener(v -> {
            if(app_setting.GetValue("BUY_WITH_LOGIN",App_Setting.BUY_WITH_LOGIN_DEFULT ))
            {
                if(!pref.GetValue("pref_islogin2",false))
                {
                    //go to login page
                    new ActionManager(this).goCustomerLogin();
                    // Reset, so the button can be tapped again after the login.
                    btn_buyfinish.reset();
                    return;
                }
            }
            //show continue buy process
            startActivity(new Intent(context, Act_SubmitOrderStep1.class));
            // Finishing takes the basket off the back stack, so going back from the submission
            // step does not return here.
            finish();
        });
    }

    private void FindView() {
        // The app font is used for text and the GetFontAwesome font for the icon TextViews, such
        // as the back and basket glyphs.
        Typeface font = Pref.GetFontApp(context);
        Typeface fontaw = Pref.GetFontAwesome(this);
        txt_sod_price = (TextView) findViewById(R.id.act_basket_sod_price);
        txt_sod_price.setTextDirection(dir.GetTextDirection());
        txt_sod_price.setTypeface(font);
        txt_sod_price_title = (TextView) findViewById(R.id.act_basket_sod_price_title);
        txt_sod_price_title.setTextDirection(dir.GetTextDirection());
        txt_sod_price_title.setTypeface(font);


        txt_countbuy = (CircularTextView) findViewById(R.id.bar_txt_countbuy);
        txt_countbuy.setTypeface(font);
        txt_countbuy.setStrokeWidth(2);

        img_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        // The back button is hidden when this activity runs inside a parent activity, and shown
        // when it stands alone.
        if (getParent() != null) {
            img_back.setVisibility(View.GONE);
        } else {
            img_back.setVisibility(View.VISIBLE);
        }
        txt_empty = (TextView) findViewById(R.id.buy_basket_txt_empty);
        txt_empty.setTypeface(font);
        txt_empty_ic = (TextView) findViewById(R.id.buy_basket_txt_empty_ic);
        txt_empty_ic.setTypeface(fontaw);

        TextView txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(font);

        TextView txt_buy = (TextView) findViewById(R.id.bar_txt_buy);
        txt_buy.setTypeface(font);

        btn_buyfinish = (SubmitButton) findViewById(R.id.buy_basket_btnfinish);
        btn_buyfinish.setFontColors(font,
                Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL);
        TextView sumary = (TextView) findViewById(R.id.act_basket_summery_title);
        sumary.setTypeface(font, Typeface.BOLD);

        txt_count_kala = (TextView) findViewById(R.id.act_basket_kala_count);
        txt_count_kala.setTypeface(font);

        LstView = (ShimmerRecyclerView) findViewById(R.id.buy_basket_lstview);
        // Vertical list with one row per order item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LstView.setLayoutManager(linearLayoutManager);

        txt_sum_price = (TextView) findViewById(R.id.act_basket_sum_price);
        txt_sum_price.setTypeface(font);
        TextView txt_sum_price_title = (TextView) findViewById(R.id.act_basket_sum_price_title);
        txt_sum_price_title.setTypeface(font);
        txt_before_off_price = (TextView) findViewById(R.id.act_basket_before_off_price);
        txt_before_off_price.setTypeface(font);

        TextView txt_before_off_price_title = (TextView) findViewById(R.id.act_basket_before_off_price_title);
        txt_before_off_price_title.setTypeface(font);

        TextView back_ic = (TextView) findViewById(R.id.bar_img_back);
        back_ic.setTypeface(fontaw);
        TextView abasket_ic = (TextView) findViewById(R.id.bar_img_buy);
        abasket_ic.setTypeface(fontaw);


        rl_Total = (LinearLayout) findViewById(R.id.bar2);
        rl_Total.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_BG", "ffffff")));


        txt_foter_sum_price = (TextView) findViewById(R.id.buy_basket_txt_sum_price);
        txt_foter_sum_price.setTypeface(font);
        txt_foter_sum_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        TextView txt_foter_sum_price_title = (TextView) findViewById(R.id.buy_basket_txt_sum_price_title);
        txt_foter_sum_price_title.setTypeface(font);
        txt_foter_sum_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        rl_foter = (RelativeLayout) findViewById(R.id.buy_basket_rl_foter);
        rl_foter.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff")));




        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The count badge inverts the action bar colors: its text uses the bar background, its
        // fill uses the bar text color, and its stroke matches the bar.
        txt_countbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));

        txt_before_off_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_before_off_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));



        txt_sum_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sum_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));

        txt_sod_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sod_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));

        ((RelativeLayout) findViewById(R.id.main_basket)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        back_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_buy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        abasket_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void CheckProductsQuantity(ObjProduct p_Chk, ObjOrderItem oi) {
        int stock = 0;
        if (p_Chk.getStockcount().trim().equals(null) == false && p_Chk.getStockcount().trim().equals("") == false && p_Chk.getStockcount().trim().equals("null") == false) {
            stock = Integer.parseInt(p_Chk.getStockcount());
        } else {
            stock = 0;
        }
        Boolean isbuy = false;
        isbuy = CheckExistProduct(p_Chk.getinstock(), p_Chk.getManaging_stock());

        if (isbuy == false) {
            lst_exist.add(new ObjExistProduct(p_Chk.getProductId(), p_Chk.getTitle(),
                    context.getResources().getString(R.string.product_quantity_not_enough), p_Chk.getIndexImg(), ""));
        } else if (p_Chk.getPurchaseable() == false) {
            lst_exist.add(new ObjExistProduct(p_Chk.getProductId(), p_Chk.getTitle(),
                    context.getResources().getString(R.string.is_not_for_sale), p_Chk.getIndexImg(), ""));
        } else {
            if (oi.quantity > stock && p_Chk.getManaging_stock()) {
                String message = context.getResources().getString(R.string.product_quantity_is_);
                message = message.replace("#", String.valueOf(stock));
                lst_exist.add(new ObjExistProduct(p_Chk.getProductId(), p_Chk.getTitle(),
                        message, p_Chk.getIndexImg(), ""));
            }
        }
    }

    private void CheckVProductQuantity(ObjProduct product, ObjVProduct vp_Chk, ObjOrderItem oi) {
        int stock = 0;
        if (vp_Chk.getStockcount().trim().equals(null) == false && vp_Chk.getStockcount().trim().equals("") == false && vp_Chk.getStockcount().trim().equals("null") == false) {
            stock = Integer.parseInt(vp_Chk.getStockcount());
        } else {
            stock = 0;
        }
        Boolean isbuy = false;
        isbuy = CheckExistProduct(vp_Chk.getinstock(), vp_Chk.getManageStock());

        if (isbuy == false) {
            lst_exist.add(new ObjExistProduct(vp_Chk.getProductId(), oi.getProduct().getTitle(),
                    context.getResources().getString(R.string.product_quantity_not_enough), product.getIndexImg(), Adp_BuyBasket.GetAttribute(context, product, oi)));
        } else if (vp_Chk.getPurchaseable() == false) {
            lst_exist.add(new ObjExistProduct(vp_Chk.getProductId(), oi.getProduct().getTitle(),
                    context.getResources().getString(R.string.is_not_for_sale), product.getIndexImg(), Adp_BuyBasket.GetAttribute(context, product, oi)));
        } else {
            if (oi.quantity > stock && vp_Chk.getManageStock()) {
                String message = context.getResources().getString(R.string.product_quantity_is_);
                message = message.replace("#", String.valueOf(stock));
                lst_exist.add(new ObjExistProduct(vp_Chk.getProductId(), oi.getProduct().getTitle(),
                        message, product.getIndexImg(), Adp_BuyBasket.GetAttribute(context, product, oi)));
            }
        }
    }

    private Boolean CheckExistProduct(Boolean isbuy, Boolean manag) {
        if (manag) {

        }
        return isbuy;
    }

    private ObjProduct Get_Product(ObjOrderItem oi, List<ObjProduct> lstp) {
        ObjProduct _p = null;
        for (ObjProduct p : lstp) {
            if (oi.product_id == p.getProductId()) {
                _p = p;
                break;
            }
        }
        return _p;
    }

    private ObjVProduct Get_VProduct(ObjOrderItem oi, List<ObjVProduct> lstvp) {
        ObjVProduct vp = null;
        for (ObjVProduct _vp : lstvp) {
            if (oi.variation_id == _vp.getProductId()) {
                vp = _vp;
                break;
            }
        }
        return vp;
    }

    /**
     * Re-reads the order from BasketManager and redraws everything that depends on it; the adapter
     * from Prepare's callback must already exist. An empty basket shows the empty message and
     * hides the totals, buy button and count badge. Otherwise the badge shows the number of order
     * items, so 3 items give 3.
     */
    private void refreshBasket() {
        BasketManager bm = new BasketManager(this);
        lstFaktors = bm.getOrder().items;
        if (lstFaktors.size() == 0) {
            txt_empty.setVisibility(View.VISIBLE);
            txt_empty_ic.setVisibility(View.VISIBLE);
            rl_Total.setVisibility(View.GONE);
            btn_buyfinish.setVisibility(View.GONE);
            // INVISIBLE keeps the badge's space in the action bar, unlike the GONE used for the
            // other views.
            txt_countbuy.setVisibility(View.INVISIBLE);
        } else {
            txt_empty.setVisibility(View.GONE);
            txt_empty_ic.setVisibility(View.GONE);
            rl_Total.setVisibility(View.VISIBLE);
            btn_buyfinish.setVisibility(View.VISIBLE);
            txt_countbuy.setVisibility(View.VISIBLE);
            txt_countbuy.setText(String.format("%d", lstFaktors.size()));
        }

        // The totals come from BasketManager, not from lstFaktors. With sumPrice 90 and a discount
        // sum of 10, the total and footer show 90 and the pre-discount line shows 100.
        sumPrice = bm.getSumProductPrice();
        double sod_price = bm.getSumProductsDiscountPrice();
        txt_sum_price.setText(ObjProduct.getFormatedAmount(sumPrice, context));
        txt_foter_sum_price.setText(ObjProduct.getFormatedAmount(sumPrice, context));
        txt_before_off_price.setText(ObjProduct.getFormatedAmount(sumPrice+sod_price, context));

        // The discount row appears only for a positive discount sum. With 0 it is hidden, and the
        // pre-discount line equals the total.
        if (sod_price > 0) {
            txt_sod_price.setText(ObjProduct.getFormatedAmount(sod_price, context));
            txt_sod_price.setVisibility(View.VISIBLE);
            txt_sod_price_title.setVisibility(View.VISIBLE);
        } else {
            txt_sod_price.setVisibility(View.GONE);
            txt_sod_price_title.setVisibility(View.GONE);
        }
        // This counts order items, meaning rows, not their summed quantities.
        txt_count_kala.setText(String.format("%d کالا", lstFaktors.size()));
        // The adapter keeps the list reference it was built with, so the new list must be assigned
        // before notifying; otherwise the old rows would be redrawn.
        adp.lst=lstFaktors;

        adp.notifyDataSetChanged();
    }

}
