/*
 * Shows one store product, taken either from a FetchData request by id or from JSON passed in the
 * intent, and fills in the pictures, price, description, attributes, the add-to-basket bar and the
 * favourite action in the title bar. objProduct is the state everything shares: the click
 * handlers, the basket receiver and refreshBasketCount all read it. onCreate registers a receiver
 * for BasketManager's change broadcast so the count follows basket changes, and onDestroy
 * unregisters it. The content and error panes start hidden, and ShowProduct or ShowError reveals
 * exactly one of them.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Products;
import com.mivanix.FeaturesZone.Product.Helper.FavoriteManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.Helper.HTMLBuilder;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The product page. ext_call 1 loads the product of ext_id (its id as text) from the store;
 * ext_call 2 shows the product of ext_product (ObjProduct JSON). It shows the pictures, title,
 * price, description and attributes, with the basket controls of the quick view, the favourite
 * mark and the way to the product's reviews.
 */
public class ActViewProduct extends SuperActivity {
    /**
     * Intent extra keys. Only an Ext_Call of 1 takes the fetch path with the id in Ext_Id. Any
     * other value parses Ext_Product, and so does a missing extra, because getIntExtra then
     * returns 0.
     */
    public static final String Ext_Call = "ext_call";
    public static final String Ext_Id = "ext_id";
    public static final String Ext_Product = "ext_product";

    /**
     * The context returned by dir.Init(). Resources, preferences and the managers are all read
     * through it rather than through this activity.
     */
    private Context context;
    private MyDirection dir;
    private Pref pref;
    /**
     * Null until the intent JSON or the fetched answer is parsed, so anything that runs earlier
     * must check it.
     */
    private ObjProduct objProduct;
    private FavoriteManager favorites;
    private Typeface TF;
    //GUI
    private ScrollView sv_content;
    private LinearLayout ln_pics;
    private TextView txt_title, txt_price, txt_attributes_title, txt_attributes, txt_error;
    private WebView web_description;
    private LinearLayout ln_add;
    private TextView txtAdd, txtAddLabel, txtSub, txtCount, txt_comments;

    /**
     * Runs on each basket-change broadcast. The null check matters because the receiver is
     * registered before any product is loaded, and refreshBasketCount dereferences objProduct.
     */
    private final BroadcastReceiver brcRefreshBasket = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (objProduct != null) {
                refreshBasketCount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        favorites = new FavoriteManager(context);
        setContentView(R.layout.act_view_product);
        TitleBar.Setup(this, pref, dir, context.getResources().getString(R.string.product_page_title));
        TitleBar.Center(this);
        FindView();
        Listener();
        // From Android 13 (TIRAMISU) a receiver registered at run time must state whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts sent by this app. Older versions
        // take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(brcRefreshBasket, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(brcRefreshBasket, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION));
        }

        if (getIntent().getIntExtra(Ext_Call, 0) == 1) {
            LoadProduct(getIntent().getStringExtra(Ext_Id));
        } else {
            try {
                // A JSON error here or inside ShowProduct, or a NullPointerException, ends in the
                // not-found message instead of a crash.
                objProduct = ObjProduct.GetProduct2(new JSONObject(getIntent().getStringExtra(Ext_Product)));
                ShowProduct();
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                ShowError(context.getResources().getString(R.string.product_not_found));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. The WebView is destroyed to free its resources
        // along with the screen.
        unregisterReceiver(brcRefreshBasket);
        web_description.destroy();
        super.onDestroy();
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        Typeface fontAwesome = Pref.GetFontAwesome(context);
        // Colours are stored as hex without the '#': the default "eeeeee" becomes "#eeeeee". A
        // stored value that is not valid hex makes parseColor throw IllegalArgumentException.
        findViewById(R.id.act_view_product_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        sv_content = findViewById(R.id.act_view_product_sv);
        ln_pics = findViewById(R.id.act_view_product_ln_pics);
        txt_title = findViewById(R.id.act_view_product_txt_title);
        txt_price = findViewById(R.id.act_view_product_txt_price);
        txt_attributes_title = findViewById(R.id.act_view_product_txt_attributes_title);
        txt_attributes = findViewById(R.id.act_view_product_txt_attributes);
        txt_error = findViewById(R.id.act_view_product_txt_error);
        web_description = findViewById(R.id.act_view_product_web_description);
        web_description.setHorizontalScrollBarEnabled(false);
        web_description.setVerticalScrollBarEnabled(false);
        web_description.getSettings().setDefaultTextEncodingName("utf-8");
        ln_add = findViewById(R.id.act_view_product_ln_add);
        txtAdd = findViewById(R.id.act_view_product_txt_add);
        txtAddLabel = findViewById(R.id.act_view_product_txt_add_label);
        txtSub = findViewById(R.id.act_view_product_txt_sub);
        txtCount = findViewById(R.id.act_view_product_txt_count);
        txt_comments = findViewById(R.id.act_view_product_txt_comments);

        // Every text view except the two icon buttons gets the app font and the language's text
        // direction. txtAdd and txtSub get the Font Awesome typeface instead, because they show
        // glyphs.
        for (TextView v : new TextView[]{txt_title, txt_price, txt_attributes_title, txt_attributes, txt_error, txtAddLabel, txtCount, txt_comments}) {
            v.setTypeface(TF);
            v.setTextDirection(dir.GetTextDirection());
        }
        txtAdd.setTypeface(fontAwesome);
        txtSub.setTypeface(fontAwesome);
        // The add control in the basket colours of the basket screen's checkout button.
        ln_add.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")));
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_TEXT", "ffffff")));
        txtAddLabel.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_TEXT", "ffffff")));
        TitleBar.Paint(pref, txt_comments);
        // Nothing is visible while the product loads. ShowProduct or ShowError later shows one of
        // these two panes.
        sv_content.setVisibility(View.GONE);
        txt_error.setVisibility(View.GONE);
    }

    private void Listener() {
        // Each click builds a new BasketManager, and the add and decrease calls both pass 0 as the
        // second argument. The count is redrawn straight after the change.
        ln_add.setOnClickListener(v -> {
            new BasketManager(context).add2Basket(objProduct, 0);
            refreshBasketCount();
        });
        txtSub.setOnClickListener(v -> {
            new BasketManager(context).decreaseBasket(objProduct, 0);
            refreshBasketCount();
        });
        // The comments screen receives the product as full JSON text. If building that JSON fails,
        // the error is only logged and the tap does nothing.
        txt_comments.setOnClickListener(v -> {
            try {
                Intent i = new Intent(ActViewProduct.this, ActProductComments.class);
                i.putExtra(ActProductComments.Ext_Product, ObjProduct.GetProduct(objProduct).toString());
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The loading indicator stays up until one of the callbacks runs. onDone parses the answer
     * into objProduct and shows it. onError shows the no-internet text instead.
     */
    private void LoadProduct(String id) {
        showLoading();
        FetchData fetchProduct = new FetchData(context);
        fetchProduct.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                // The store's "no such product" answer has no id, so it fails here too.
                try {
                    objProduct = ObjProduct.GetProduct2(new JSONObject(result));
                    ShowProduct();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowError(context.getResources().getString(R.string.product_not_found));
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                ShowError(context.getResources().getString(R.string.no_internet));
            }
        });
        // Starts the request for the link built from id. Its result arrives in the callbacks
        // above.
        fetchProduct.excute(LinkMaker.getProductLINK(context, id));
    }

    /**
     * Hides the content and shows text in its place. The title bar keeps the generic page title,
     * because only ShowProduct replaces it.
     */
    private void ShowError(String text) {
        sv_content.setVisibility(View.GONE);
        txt_error.setVisibility(View.VISIBLE);
        txt_error.setText(text);
    }

    /**
     * Fills every section from objProduct. Throws JSONException when the full JSON has no "images"
     * array or an attribute option is not valid JSON. Both callers catch it and show the not-found
     * message, but by then the title may already be set.
     */
    private void ShowProduct() throws JSONException {
        txt_error.setVisibility(View.GONE);
        sv_content.setVisibility(View.VISIBLE);
        TitleBar.SetTitle(this, objProduct.getTitle());
        txt_title.setText(objProduct.getTitle());
        // Only the full JSON carries every picture and the description.
        JSONObject json = ObjProduct.GetProduct(objProduct);
        ShowPictures(json.getJSONArray("images"));
        Adp_Products.SetPriceLabel(context, objProduct, txt_price);

        String description = json.optString("description", "");
        // An absent or empty description hides the WebView rather than leaving a blank box.
        // Otherwise HTMLBuilder wraps the HTML with the layout direction, the app font's name and
        // size "14".
        if (description.equals("")) {
            web_description.setVisibility(View.GONE);
        } else {
            web_description.setVisibility(View.VISIBLE);
            web_description.loadDataWithBaseURL("", HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(context), description, "14"), "text/html", "utf-8", "");
        }

        // One line per attribute: its name, then its options' names, e.g. "رنگ: قرمز، آبی".
        StringBuilder attributes = new StringBuilder();
        // Each option is a JSON string of which only "name" is kept. An option without a name adds
        // an empty entry, so the line can end in a bare separator.
        for (ObjProductAttributes att : objProduct.getAttributes(objProduct.Attributes)) {
            List<String> names = new ArrayList<>();
            for (String option : att.Get_AttOptions()) {
                names.add(new JSONObject(option).optString("name", ""));
            }
            // The newline goes only between lines, so the text has no trailing break. With no
            // attributes the builder stays empty, and both the text and its title are hidden
            // below.
            if (attributes.length() > 0) {
                attributes.append("\n");
            }
            attributes.append(att.Get_Name()).append(": ").append(TextUtils.join("\u060c ", names));
        }
        txt_attributes.setText(attributes.toString());
        int attVisibility = attributes.length() == 0 ? View.GONE : View.VISIBLE;
        txt_attributes.setVisibility(attVisibility);
        txt_attributes_title.setVisibility(attVisibility);

        // Purchase state as in the quick view: 0 can be added (plus), 2 call for the price
        // (call), -1 and 1 hide the add control.
        int purchaseState = objProduct.getPurchaseState(new App_Setting(context).GetValue("calltoprice_price", ""));
        if (purchaseState == 0) {
            ln_add.setVisibility(View.VISIBLE);
            txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
            txtAddLabel.setText(context.getResources().getString(R.string.product_add_to_basket));
        } else if (purchaseState == 2) {
            ln_add.setVisibility(View.VISIBLE);
            txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
            txtAddLabel.setText(context.getResources().getString(R.string.product_call_for_price));
        } else {
            ln_add.setVisibility(View.GONE);
        }
        // Runs after the add control is configured so that the count and the minus or trash button
        // match the basket. ShowFavorite then puts the heart into the title bar.
        refreshBasketCount();
        ShowFavorite();
    }

    private void ShowPictures(JSONArray images) {
        ln_pics.removeAllViews();
        // 200dp tiles with 4dp margins, converted to pixels. At a density of 2.0 that is 400px
        // tiles with 8px margins.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.length(); i++) {
            // An entry that is not an object, or has no "src", is passed as an empty string.
            // Entries whose encoded URL comes out empty are skipped; the rest are loaded by Glide
            // with a placeholder.
            String url = ObjProduct.Encode_Url(images.optJSONObject(i) == null ? "" : images.optJSONObject(i).optString("src", ""));
            if (url.equals("")) {
                continue;
            }
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ln_pics.addView(img);
            Glide.with(this).load(url).placeholder(R.drawable.product_image_placeholder).into(img);
        }
        // The horizontal picture scroller is hidden when no picture was added in the loop.
        findViewById(R.id.act_view_product_hsv_pics).setVisibility(ln_pics.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void ShowFavorite() {
        // Redraws the title-bar action from the stored favourite state: a filled heart with the
        // remove label when the product is marked, an outline heart with the add label otherwise.
        // The click toggles the stored state and calls this method again, so the icon and label
        // switch.
        boolean marked = favorites.isFavorite(objProduct.getProductId());
        TitleBar.SetAction(this,
                context.getResources().getString(marked ? R.string.font_awesome_heart : R.string.font_awesome_heart_o),
                context.getResources().getString(marked ? R.string.product_favorite_remove : R.string.product_favorite_add),
                v -> {
                    favorites.toggle(objProduct.getProductId());
                    ShowFavorite();
                });
    }

    private void refreshBasketCount() {
        // The quantity of this product now in the basket.
        int productBasketCount = new BasketManager(context).getBasketCount(objProduct.getProductId());
        txtCount.setText(Integer.toString(productBasketCount));
        // 0 hides both the count and the button, 1 shows a trash icon, and 2 or more shows a
        // minus. A "variable" product never shows them, whatever its count.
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
