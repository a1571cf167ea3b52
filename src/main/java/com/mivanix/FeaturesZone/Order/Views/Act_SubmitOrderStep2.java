/*
 * Runs the second checkout step on the order stored by BasketManager. onCreate binds the views and
 * listeners. Prepare then shows the totals and posts the order to fetch its shipping and payment
 * methods. When the reply arrives, ShowMethods fills both lists and CheckItems refreshes the
 * basket products to list the lines that cannot be bought as ordered. Tapping a method row updates
 * that adapter's selection, and ShowTotals recomputes the sums from the basket and the chosen
 * shipping cost. SubmitOrder refuses while unavailable lines remain or a method is missing or
 * unchosen; otherwise it writes the choices into the stored order and submits it, and
 * OrderSubmitted records the key and ends the step.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_BuyBasket;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_ExistProduct;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_PayMethod;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_ShipingLine;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjExistProduct;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderPaymentMethod;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.wo.apppash.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second checkout step. Shows the stored order (BasketManager.getOrder, with the address step 1
 * put on it): the shipping and payment methods the store offers for it, the lines that can no
 * longer be bought as ordered, and the totals. Submitting sends the order with the chosen methods;
 * the new order's key is kept for the last-order link (and, for a guest, in the guest order list),
 * the basket is emptied and the order's detail opens.
 */
public class Act_SubmitOrderStep2 extends SuperActivity {

    private Context context;
    private Pref pref;
    private MyDirection dir;
    private SubmitButton btn_submit;
    private LinearLayout ln_exist, ln_shipping, ln_payment, ln_discount, ln_shipping_cost;
    private RecyclerView lst_exist_view, lst_shipping_view, lst_payment_view;
    private TextView txt_sum, txt_discount, txt_shipping_cost, txt_total, txt_foter_total;

    /**
     * Lines of the order that failed CheckItem; while any remain, SubmitOrder refuses to send the
     * order.
     */
    private final List<ObjExistProduct> lst_exist = new ArrayList<>();
    /**
     * Filled by ShowMethods from the server's reply, and each new adapter is built on these same
     * list objects.
     */
    private final List<ObjOrderShippingMethod> lst_shipping = new ArrayList<>();
    private final List<ObjOrderPaymentMethod> lst_payment = new ArrayList<>();
    private Adp_ShipingLine adp_shipping;
    private Adp_PayMethod adp_payment;
    /**
     * Set only after ShowMethods parses a successful reply; while it is false, a submit tap
     * fetches the methods again instead of sending.
     */
    private boolean methods_loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        // dir.Init() returns the context that the rest of the screen uses for resources and prefs.
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_submitorder_step2);

        // FindView must run before Listiner, which attaches to the views it finds, and Prepare
        // runs last because it writes totals into those views.
        FindView();
        TitleBar.Setup(this, pref, dir, getString(R.string.submit_order_step2_title));
        TitleBar.SetIcon(this, R.string.font_awesome_check);
        Listiner();
        Prepare();
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(this);
        SetFont.applyTypeface(findViewById(R.id.step2_main), TF);
        ((RelativeLayout) findViewById(R.id.step2_main)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        ln_exist = findViewById(R.id.step2_ln_exist);
        ln_shipping = findViewById(R.id.step2_ln_shipping);
        ln_payment = findViewById(R.id.step2_ln_payment);
        ln_discount = findViewById(R.id.step2_ln_discount);
        ln_shipping_cost = findViewById(R.id.step2_ln_shipping_cost);

        lst_exist_view = findViewById(R.id.step2_lst_exist);
        lst_exist_view.setLayoutManager(new LinearLayoutManager(context));
        lst_shipping_view = findViewById(R.id.step2_lst_shipping);
        lst_shipping_view.setLayoutManager(new LinearLayoutManager(context));
        lst_payment_view = findViewById(R.id.step2_lst_payment);
        lst_payment_view.setLayoutManager(new LinearLayoutManager(context));

        txt_sum = findViewById(R.id.step2_txt_sum);
        txt_discount = findViewById(R.id.step2_txt_discount);
        txt_shipping_cost = findViewById(R.id.step2_txt_shipping_cost);
        txt_total = findViewById(R.id.step2_txt_total);
        txt_foter_total = findViewById(R.id.step2_txt_foter_total);

        btn_submit = findViewById(R.id.step2_btn_submit);
        btn_submit.setFontColors(TF,
                Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL);
    }

    private void Listiner() {
        findViewById(R.id.bar_ll_back).setOnClickListener(v -> onBackPressed());
        btn_submit.setOnClickListener(v -> SubmitOrder());
        // A failed submit shows its cross for a moment, then the button takes clicks again.
        btn_submit.setOnResultEndListener(() -> btn_submit.reset());

        // The method adapters leave choosing to their host: a tap on a row's radio button makes
        // that row the chosen one.
        lst_shipping_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The click listener is set on every attach, so recycled rows get it too; the
                // adapter position is read at click time, so a row reused for another method
                // selects that method.
                view.findViewById(R.id.cell_adp_paymethod_rd).setOnClickListener(v -> {
                    int position = lst_shipping_view.getChildAdapterPosition(view);
                    // NO_POSITION means the row is being removed or the adapter has just changed,
                    // and the tap is ignored then.
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // Shipping selection is an index into lst_shipping, and the totals are redrawn
                    // because the shipping cost depends on it.
                    adp_shipping.selected = position;
                    adp_shipping.notifyDataSetChanged();
                    ShowTotals();
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        lst_payment_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.findViewById(R.id.cell_adp_paymethod_rd).setOnClickListener(v -> {
                    int position = lst_payment_view.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // Payment selection is kept as the method's trimmed id rather than an index,
                    // and it does not change the totals.
                    adp_payment.selected = lst_payment.get(position).id.trim();
                    adp_payment.notifyDataSetChanged();
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void Prepare() {
        // Totals are shown from the basket before the network call, with no shipping cost yet
        // because no method is chosen.
        ShowTotals();
        ArrayList<NameValuePair> params;
        try {
            // The request parameters are built from the stored order; if that fails, nothing is
            // fetched and no loading indicator is shown.
            params = LinkMaker.getShippingMethodsParms(context, new BasketManager(this).getOrder());
        } catch (JSONException e) {
            e.printStackTrace();
            ToastAlert.makeText(context, getResources().getString(R.string.issue_happened), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                ShowMethods(result);
                // CheckItems runs after ShowMethods whether or not the methods parsed, so
                // unavailable lines are still listed when the method reply is an error.
                CheckItems();
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                ToastAlert.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        });
        fetchData.excute(LinkMaker.getShippingMethodsURL(context), params);
    }

    private void ShowMethods(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A reply counts as successful only when error is 1; a reply with no error field
            // throws and ends in the catch below.
            if (obj.getInt("error") != 1) {
                String msg = obj.optString("msg", "");
                ToastAlert.makeText(context, msg.equals("") ? getResources().getString(R.string.error_on_server) : msg, Toast.LENGTH_LONG);
                ToastAlert.makeText2.show();
                return;
            }
            // Clearing before refilling keeps a second fetch, started from SubmitOrder, from
            // duplicating methods.
            lst_shipping.clear();
            JSONArray shipping = obj.getJSONArray("shipping_methods");
            for (int i = 0; i < shipping.length(); i++)
                lst_shipping.add(new ObjOrderShippingMethod(shipping.getJSONObject(i)));
            lst_payment.clear();
            JSONArray payment = obj.getJSONArray("payment_methods");
            for (int i = 0; i < payment.length(); i++)
                lst_payment.add(new ObjOrderPaymentMethod(payment.getJSONObject(i)));

            // New adapters are built on each successful reply, so each starts from its own initial
            // selection instead of carrying over an earlier one.
            adp_shipping = new Adp_ShipingLine(context, R.layout.cell_adp_paymethod, lst_shipping);
            // A single shipping method is chosen from the start, as Adp_PayMethod does for a
            // single payment method.
            if (lst_shipping.size() == 1)
                adp_shipping.selected = 0;
            lst_shipping_view.setAdapter(adp_shipping);
            adp_payment = new Adp_PayMethod(context, R.layout.cell_adp_paymethod, lst_payment);
            lst_payment_view.setAdapter(adp_payment);

            // No shipping method is offered when nothing in the order is shipped.
            ln_shipping.setVisibility(lst_shipping.size() > 0 ? View.VISIBLE : View.GONE);
            // The payment section is shown even when the list is empty; SubmitOrder then stops at
            // its payment check.
            ln_payment.setVisibility(View.VISIBLE);
            methods_loaded = true;
            ShowTotals();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastAlert.makeText(context, getResources().getString(R.string.issue_happened) + "\n" + getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        }
    }

    private void CheckItems() {
        // Refreshes the stored basket products first, then rereads the order so each line is
        // checked against the refreshed data; on error the previous list and its visibility stay
        // as they are.
        new BasketManager(this).refreshBasketProducts(new BasketManager.CallBack() {
            @Override
            public void onDone(String result) {
                lst_exist.clear();
                for (ObjOrderItem item : new BasketManager(Act_SubmitOrderStep2.this).getOrder().items)
                    CheckItem(item);
                lst_exist_view.setAdapter(new Adp_ExistProduct(context, R.layout.cell_adp_exist_p, lst_exist));
                ln_exist.setVisibility(lst_exist.size() > 0 ? View.VISIBLE : View.GONE);
                ShowTotals();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Adds one entry to lst_exist for a line that cannot be bought as ordered, carrying the first
     * reason that applies; a line that passes every check adds nothing.
     */
    private void CheckItem(ObjOrderItem item) {
        ObjProduct product = item.getProduct();
        String reason = null;
        String description = "";
        int id = product.getProductId();
        String price;
        boolean in_stock, purchasable, manage_stock;
        String stock_count;
        // For a variable product, the line's variation supplies the id, price and stock, and the
        // product's attributes for that line become the description.
        if (product.getType().equals("variable")) {
            ObjVProduct variation = product.findVProduct(item.variation_id);
            // A variation no longer found in the product means the line cannot be sold; the entry
            // uses the parent's id and no description.
            if (variation == null) {
                lst_exist.add(new ObjExistProduct(id, product.getTitle(),
                        getResources().getString(R.string.is_not_for_sale), product.getIndexImg(), ""));
                return;
            }
            id = variation.getProductId();
            description = Adp_BuyBasket.GetAttribute(context, product, item);
            price = variation.getPrice();
            in_stock = variation.getinstock();
            purchasable = variation.getPurchaseable();
            manage_stock = variation.getManageStock();
            stock_count = variation.getStockcount();
        } else {
            price = product.getPrice();
            in_stock = product.getinstock();
            purchasable = product.getPurchaseable();
            manage_stock = product.getManaging_stock();
            stock_count = product.getStockcount();
        }

        // The checks run in this order, so an out-of-stock line is reported as out of stock even
        // when it also has no price.
        if (!in_stock) {
            reason = getResources().getString(R.string.product_quantity_not_enough);
        } else if (!purchasable || !IsNumber(price)) {
            reason = getResources().getString(R.string.is_not_for_sale);
        } else if (manage_stock && IsNumber(stock_count) && Double.parseDouble(stock_count.trim()) < item.quantity) {
            reason = getResources().getString(R.string.product_quantity_is_).replace("#", stock_count.trim());
        }
        if (reason != null)
            lst_exist.add(new ObjExistProduct(id, product.getTitle(), reason, product.getIndexImg(), description));
    }

    /**
     * True when the trimmed text parses as a double: " 12.5 " passes, while "", "abc" and null
     * (through the caught NullPointerException) fail.
     */
    private static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns null until the methods are loaded, and whenever the stored index falls outside
     * lst_shipping.
     */
    private ObjOrderShippingMethod SelectedShipping() {
        if (adp_shipping == null || adp_shipping.selected < 0 || adp_shipping.selected >= lst_shipping.size())
            return null;
        return lst_shipping.get(adp_shipping.selected);
    }

    /**
     * Returns the method whose trimmed id equals the adapter's selected id, or null when none
     * matches or the adapter does not exist yet.
     */
    private ObjOrderPaymentMethod SelectedPayment() {
        if (adp_payment == null)
            return null;
        for (ObjOrderPaymentMethod method : lst_payment)
            if (method.id.trim().equals(adp_payment.selected.trim()))
                return method;
        return null;
    }

    /**
     * Returns the total the screen shows, which SubmitOrder keeps for the guest order record. The
     * subtotal line shows sum plus discount, so sum is taken as the price after discounts. With
     * sum 90, discount 10 and a shipping cost of 5, it shows 100, 10, 5 and a total of 95.
     */
    private double ShowTotals() {
        BasketManager bm = new BasketManager(this);
        double sum = 0, discount = 0, shipping = 0;
        try {
            sum = bm.getSumProductPrice();
            discount = bm.getSumProductsDiscountPrice();
        } catch (NumberFormatException e) {
            // A line without a price; it is listed among the unavailable lines.
            e.printStackTrace();
        }
        ObjOrderShippingMethod method = SelectedShipping();
        // A chosen method whose cost is not numeric adds nothing to the total, but its cost row is
        // still shown, reading zero.
        if (method != null && IsNumber(method.cost))
            shipping = Double.parseDouble(method.cost.trim());

        txt_sum.setText(ObjProduct.getFormatedAmount(sum + discount, context));
        txt_discount.setText(ObjProduct.getFormatedAmount(discount, context));
        ln_discount.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
        txt_shipping_cost.setText(ObjProduct.getFormatedAmount(shipping, context));
        ln_shipping_cost.setVisibility(method != null ? View.VISIBLE : View.GONE);
        txt_total.setText(ObjProduct.getFormatedAmount(sum + shipping, context));
        txt_foter_total.setText(ObjProduct.getFormatedAmount(sum + shipping, context));
        return sum + shipping;
    }

    private void SubmitOrder() {
        // Each refusal below resets the button so it can be tapped again, and none of them sends
        // anything.
        if (lst_exist.size() > 0) {
            btn_submit.reset();
            ToastAlert.makeText(context, getResources().getString(R.string.remove_unavailable_items), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }
        if (!methods_loaded) {
            btn_submit.reset();
            // The methods are not loaded yet, for example after a failed fetch, so they are
            // fetched again instead of submitting; the user taps again once they arrive.
            Prepare();
            return;
        }
        ObjOrderShippingMethod shipping = SelectedShipping();
        // A shipping choice is required only when the server offered shipping methods; otherwise
        // the order goes out with a null shipping method.
        if (lst_shipping.size() > 0 && shipping == null) {
            btn_submit.reset();
            ToastAlert.makeText(context, getResources().getString(R.string.choose_shipping_method), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }
        ObjOrderPaymentMethod payment = SelectedPayment();
        if (payment == null) {
            btn_submit.reset();
            ToastAlert.makeText(context, getResources().getString(R.string.choose_payment_method), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }

        final BasketManager bm = new BasketManager(this);
        ObjOrder order = bm.getOrder();
        order.shipping_method = shipping;
        order.payment_method = payment.id;
        order.payment_method_title = payment.title;
        // The choices are saved into the stored order, so the order BasketManager holds carries
        // them when submitOrder is called.
        bm.updateOrder(order);
        // The total is taken now, before FinishOrder empties the basket.
        final double total = ShowTotals();
        bm.submitOrder(new BasketManager.CallBack() {
            @Override
            public void onDone(String order_key) {
                OrderSubmitted(order_key, total);
            }

            @Override
            public void onError() {
                btn_submit.doResult(false);
                ToastAlert.makeText(context, getResources().getString(R.string.order_submit_failed), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        });
    }

    private void OrderSubmitted(final String order_key, final double total) {
        // The token is the key without its "wc_order_" prefix, so "wc_order_abc123" gives
        // "abc123". It is stored as the last order and used to open the order's detail.
        final String token = order_key.replace("wc_order_", "");
        pref.SetValue("LastOrderToken", token);
        // A logged-in user's order ends the step at once; a guest's order is fetched first and
        // saved to the guest list.
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            FinishOrder(token);
            return;
        }
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                JSONObject order = null;
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("error") == 1)
                        order = obj.getJSONObject("order");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server's order object is stored when the reply has error 1. Any other reply,
                // a parse failure or a network error stores a local record instead, and every path
                // ends the step.
                SaveGuestOrder(order != null ? order : LocalOrder(order_key, total));
                FinishOrder(token);
            }

            @Override
            public void onError(Exception error) {
                SaveGuestOrder(LocalOrder(order_key, total));
                FinishOrder(token);
            }
        });
        fetchData.excute(LinkMaker.getOrderDetailURL(context, token));
    }

    /**
     * Builds the fallback record for the guest list: id 0, the full order key, status pending, the
     * total through String.valueOf (95.0 becomes "95.0"), and the device's local time with no
     * zone.
     */
    private static JSONObject LocalOrder(String order_key, double total) {
        JSONObject order = new JSONObject();
        try {
            order.put("id", 0);
            order.put("order_key", order_key);
            order.put("status", "pending");
            order.put("total", String.valueOf(total));
            order.put("date_created", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Puts the new order first, so the list runs newest first; if the stored value is not a JSON
     * array, the old entries are dropped and only the new order is saved.
     */
    private void SaveGuestOrder(JSONObject order) {
        JSONArray orders = new JSONArray();
        orders.put(order);
        try {
            JSONArray old = new JSONArray(pref.GetValue("pref_orderguest", "[]"));
            for (int i = 0; i < old.length(); i++)
                orders.put(old.get(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pref.SetValue("pref_orderguest", orders.toString());
    }

    /**
     * The basket is emptied only after the order is recorded, and finish() removes this step so
     * back does not return to a submitted order.
     */
    private void FinishOrder(String token) {
        new BasketManager(this).emptyBasket();
        new ActionManager(this).goOrderDetailWithToken(token);
        finish();
    }
}
