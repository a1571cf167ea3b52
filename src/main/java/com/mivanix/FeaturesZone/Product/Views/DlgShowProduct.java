/*
 * Shows one product in a dialog with its title, image, short HTML description, price label and
 * basket buttons. onCreate inflates the layout, then binds and styles the views, loads price
 * colours from preferences, attaches listeners and finally fills everything from the ObjProduct.
 * The basket count is kept in BasketManager, not in the dialog. Each add or remove goes through
 * BasketManager and then rereads the count to redraw the counter and the remove button. Clicking
 * the card or touching the description opens the full product page and closes the dialog.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.HTMLBuilder;
import com.wo.apppash.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgShowProduct extends Dialog {

    /**
     * TF and mydir are built in the constructor, before onCreate, because FindView applies the app
     * font and text direction to each view it binds.
     */
    private final Typeface TF;
    private final MyDirection mydir;
    private final Context context;
    private final ObjProduct objProduct;
    /**
     * Colour strings such as "#1aac1a", built by SetSetting and passed to setHTMLPriceLabel;
     * priceTextColor is read from the UNAVAILABLE_PRODUCT_COLOR key.
     */
    private String regularColor;
    private String onSaleColor;
    private String priceTextColor;
    private TextView pro_name;
    private WebView txt_short;
    private ImageView pro_img;
    private TextView price;
    private CardView crd_main;
    private Pref pref;
    private TextView txtAdd, txtSub;
    private EditText txtCount;
    private App_Setting app_setting;

    public DlgShowProduct(Context _context, ObjProduct _obj) {
        super(_context);
        this.objProduct = _obj;
        this.context = _context;
        mydir = new MyDirection(_context);
        TF = Pref.GetFontApp(_context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_show_pro);
        // The order matters: app_setting must exist before init reads price_view and
        // calltoprice_price, FindView must run before Listener and init use the views, and
        // SetSetting must set the colours before init uses them.
        app_setting = new App_Setting(context);
        FindView();
        SetSetting();
        Listener();
        init();
    }

    private void SetSetting() {
        pref = new Pref(context);
        // Preferences store colours as bare hex, so "#" is prefixed; with nothing stored, the
        // regular price colour becomes "#1aac1a".
        String pre = "#";
        regularColor = pre + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        onSaleColor = pre + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        priceTextColor = pre + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");
    }

    private void FindView() {
        pro_name = findViewById(R.id.dlg_show_product_txt_title);
        pro_name.setTextDirection(mydir.GetTextDirection());
        pro_name.setTypeface(TF);
        txt_short = findViewById(R.id.dlg_show_product_webview_short);

        WebSettings settings = txt_short.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        txt_short.setHorizontalScrollBarEnabled(false);
        txt_short.setVerticalScrollBarEnabled(false);

        pro_img = findViewById(R.id.dlg_show_product_img_product);
        price = findViewById(R.id.dlg_show_product_txt_price);
        price.setTextDirection(mydir.GetTextDirection());
        price.setTypeface(TF);
        crd_main = findViewById(R.id.dlg_show_product_cv_main);
        crd_main.setTextDirection(mydir.GetTextDirection());
        txtAdd = findViewById(R.id.dlg_show_product_img_arrow_point_add);
        txtSub = findViewById(R.id.dlg_show_product_img_arrow_point_sub);
        txtCount = findViewById(R.id.dlg_show_product_txt_count);
        txtCount.setTypeface(TF);
        // The add and remove controls are TextViews whose text is a glyph string resource, so they
        // need the FontAwesome typeface rather than the app font.
        Typeface typeFontAwesome = Pref.GetFontAwesome(context);
        txtAdd.setTypeface(typeFontAwesome);
        txtSub.setTypeface(typeFontAwesome);
    }

    private void init() {
        pro_name.setText(objProduct.getTitle());
        String Url = ObjProduct.Encode_Url(objProduct.getIndexImg());
        // An empty encoded image URL hides the image view; otherwise Glide loads it with
        // override(100, 0).
        if (Url.equals("")) {
            pro_img.setVisibility(View.GONE);
        } else {

            Glide.with(context).load(ObjProduct.Encode_Url(Url)).override(100, 0).into(pro_img);
        }


        String shortText = objProduct.getShort_Description();
        // A non-empty description is wrapped by HTMLBuilder with the layout direction, app font
        // name and size "14", then loaded with an empty base URL; an empty one hides the WebView.
        if (!shortText.equals("")) {
            txt_short.setVisibility(View.VISIBLE);
            final String html = HTMLBuilder.SetFontHtml(mydir.GetLayoutDirection(), Pref.GetNameFontApp(getContext()), shortText, "14");
            txt_short.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        } else {
            txt_short.setVisibility(View.GONE);
        }

        //price
        String outOfStockLabel = "\u0646\u0627\u0645\u0648\u062c\u0648\u062f";
        String unavailableLabel = "\u063a\u06cc\u0631 \u0642\u0627\u0628\u0644 \u0641\u0631\u0648\u0634";
        // The two labels start as built-in strings and are replaced from the price_view JSON. If a
        // key is missing, getString throws and the remaining reads are skipped: labels read before
        // the failure keep the JSON text, later ones keep the built-in text, and the variables
        // count falls back to 5.
        JSONObject priceViewProperties = app_setting.price_view;
        int numLabelVariables;
        try {
            outOfStockLabel = priceViewProperties.getString("out_off_stock");
            unavailableLabel = priceViewProperties.getString("unavailable");
            numLabelVariables = priceViewProperties.getInt("variables");
        } catch (JSONException e) {
            e.printStackTrace();
            numLabelVariables = 5;
        }
        final String callToPriceLabel = "\u062a\u0645\u0627\u0633 \u0628\u06af\u06cc\u0631\u06cc\u062f";


        // Empty string when the setting is absent; the same value drives both the price label and
        // getPurchaseState.
        final String calltoprice_price = app_setting.GetValue("calltoprice_price", "");
        objProduct.setHTMLPriceLabel(context, price, regularColor, onSaleColor,
                priceTextColor,
                outOfStockLabel,
                unavailableLabel,
                callToPriceLabel,
                calltoprice_price,
                numLabelVariables);



        refreshBasketCount();
        txtSub.setTag(objProduct);
        txtAdd.setTag(objProduct);
        BasketManager basketManager = new BasketManager(context);
        int productBasketCount = basketManager.getBasketCount(objProduct.getProductId());
        txtCount.setText(Integer.toString(productBasketCount));
        if (productBasketCount == 0 || objProduct.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (productBasketCount == 1) {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
        // The purchase state picks the add button: -1 and 1 hide it, 0 shows the
        // font_awesome_pluse glyph and 2 shows the font_awesome_call glyph. Any other value leaves
        // its visibility and text as the layout set them.
        int purchaseState = objProduct.getPurchaseState(calltoprice_price);
        switch (purchaseState) {
            case -1:
                txtAdd.setVisibility(View.GONE);
                break;
            case 0:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                txtAdd.setVisibility(View.GONE);
                break;
            case 2:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            default:
                break;
        }

    }

    private void Listener() {

        crd_main.setOnClickListener(v -> {
            new ActionManager(context).goProductPageWithObject(objProduct);
            dismiss();
        });

        // Any touch on the description, starting with its down event, opens the product page and
        // dismisses. Returning false leaves the event unconsumed, so the WebView still receives
        // it.
        txt_short.setOnTouchListener((view, motionEvent) -> {
            new ActionManager(context).goProductPageWithObject(objProduct);
            dismiss();
            return false;
        });
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
    }

    /**
     * Both handlers use the captured objProduct, not the view tag, and build a new BasketManager
     * per click. Only the counter and remove button are redrawn afterwards; the add button keeps
     * the state init gave it.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BasketManager basketManager = new BasketManager(context);
            basketManager.decreaseBasket(objProduct, 0);
            refreshBasketCount();
        }
    };
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BasketManager basketManager = new BasketManager(context);
            basketManager.add2Basket(objProduct, 0);
            refreshBasketCount();
        }
    };

    private void refreshBasketCount() {
        BasketManager basketManager = new BasketManager(context);
        int productBasketCount = basketManager.getBasketCount(objProduct.getProductId());
        txtCount.setText(Integer.toString(productBasketCount));
        // Zero items, or a product of type "variable", hides both the remove button and the
        // counter. A count of exactly 1 shows the trash glyph; a count of 3, for example, shows
        // the minus glyph and the text "3".
        if (productBasketCount == 0 || objProduct.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (productBasketCount == 1) {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
    }
}
