/*
 * GetProduct2 builds instances from JSON with defaults for missing keys, and the private
 * constructor makes it the only way to create one; GetProduct serialises an instance back. The
 * rest derives display data: getPurchaseState ranks call-to-price, unavailable and out of stock,
 * and setHTMLPriceLabel turns that state and the prices into coloured HTML. The static helpers
 * getFormatedAmount, discountOf and Encode_Url format amounts and image URLs for this class and
 * the adapters.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.wo.apppash.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product in the WooCommerce REST v3 shape. GetProduct2 reads it from the store's JSON and
 * GetProduct writes the same keys back, so a product survives the basket pref and intent extras
 * whole, variations included.
 */
public class ObjProduct {
    /**
     * Characters Uri.encode leaves untouched, so a full URL keeps its scheme, slashes, query and
     * existing % escapes while spaces and non-ASCII characters get percent-encoded.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    private int id;
    private String name;
    private String type;
    private String permalink;
    private String description;
    private String short_description;
    private String price;
    private String regular_price;
    private String sale_price;
    private boolean purchasable;
    private boolean in_stock;
    private boolean manage_stock;
    private String stock_quantity;
    private boolean sold_individually;
    private boolean shipping_required;
    private final List<String> images = new ArrayList<>();
    private JSONArray categories;
    public JSONArray Attributes;
    private final List<ObjVProduct> variations = new ArrayList<>();
    private int store_id;
    private String store_name;
    private JSONObject sale_hours;

    private ObjProduct() {
    }

    /**
     * Only id is required: a missing or non-numeric id throws JSONException. Every other key falls
     * back to a default, e.g. type simple, purchasable, in_stock and shipping_required true.
     */
    public static ObjProduct GetProduct2(JSONObject json) throws JSONException {
        ObjProduct p = new ObjProduct();
        p.id = json.getInt("id");
        p.name = json.optString("name", "");
        p.type = json.optString("type", "simple");
        p.permalink = json.optString("permalink", "");
        p.description = json.optString("description", "");
        p.short_description = json.optString("short_description", "");
        p.price = json.optString("price", "");
        p.regular_price = json.optString("regular_price", "");
        p.sale_price = json.optString("sale_price", "");
        p.purchasable = json.optBoolean("purchasable", true);
        p.in_stock = json.optBoolean("in_stock", true);
        p.manage_stock = json.optBoolean("manage_stock", false);
        // isNull is checked first because optString would turn a JSON null into the text "null"; a
        // missing or null quantity becomes "", which GetProduct writes back as null.
        p.stock_quantity = json.isNull("stock_quantity") ? "" : json.optString("stock_quantity", "");
        p.sold_individually = json.optBoolean("sold_individually", false);
        p.shipping_required = json.optBoolean("shipping_required", true);

        JSONArray imgs = json.optJSONArray("images");
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                // An entry without src adds "", which getIndexImg returns if it comes first; an
                // entry that is not an object throws.
                p.images.add(imgs.getJSONObject(i).optString("src", ""));
            }
        }
        // Missing categories or attributes become empty arrays, so after GetProduct2 neither field
        // is null.
        p.categories = json.optJSONArray("categories") == null ? new JSONArray() : json.getJSONArray("categories");
        p.Attributes = json.optJSONArray("attributes") == null ? new JSONArray() : json.getJSONArray("attributes");

        // Full variation objects only; bare ids (the plain WooCommerce form) carry nothing to use.
        JSONArray vars = json.optJSONArray("variations");
        if (vars != null) {
            for (int i = 0; i < vars.length(); i++) {
                JSONObject v = vars.optJSONObject(i);
                if (v != null) p.variations.add(new ObjVProduct(v));
            }
        }

        // A missing store gives id 0 and an empty name, which Adp_Products treats as no vendor and
        // hides.
        JSONObject store = json.optJSONObject("store");
        p.store_id = store == null ? 0 : store.optInt("id", 0);
        p.store_name = store == null ? "" : store.optString("shop_name", "");
        p.sale_hours = json.optJSONObject("sale_hours");
        return p;
    }

    /**
     * Writes back each key GetProduct2 reads: images as objects holding only src, variations
     * through ObjVProduct.toJSON, and store always, even with id 0. sale_hours is left out when
     * null, so it reads back as null.
     */
    public static JSONObject GetProduct(ObjProduct p) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", p.id);
        json.put("name", p.name);
        json.put("type", p.type);
        json.put("permalink", p.permalink);
        json.put("description", p.description);
        json.put("short_description", p.short_description);
        json.put("price", p.price);
        json.put("regular_price", p.regular_price);
        json.put("sale_price", p.sale_price);
        json.put("purchasable", p.purchasable);
        json.put("in_stock", p.in_stock);
        json.put("manage_stock", p.manage_stock);
        // An empty quantity goes out as JSON null, the form GetProduct2 turns back into "".
        json.put("stock_quantity", p.stock_quantity.equals("") ? JSONObject.NULL : p.stock_quantity);
        json.put("sold_individually", p.sold_individually);
        json.put("shipping_required", p.shipping_required);

        JSONArray imgs = new JSONArray();
        for (String src : p.images) {
            imgs.put(new JSONObject().put("src", src));
        }
        json.put("images", imgs);
        json.put("categories", p.categories);
        json.put("attributes", p.Attributes);

        JSONArray vars = new JSONArray();
        for (ObjVProduct v : p.variations) {
            vars.put(v.toJSON());
        }
        json.put("variations", vars);
        json.put("store", new JSONObject().put("id", p.store_id).put("shop_name", p.store_name));
        if (p.sale_hours != null) json.put("sale_hours", p.sale_hours);
        return json;
    }

    public int getProductId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getShort_Description() {
        return short_description;
    }

    public String getPrice() {
        return price;
    }

    public boolean getPurchaseable() {
        return purchasable;
    }

    public boolean getinstock() {
        return in_stock;
    }

    public boolean getManaging_stock() {
        return manage_stock;
    }

    public String getStockcount() {
        return stock_quantity;
    }

    public boolean get_sold_individually() {
        return sold_individually;
    }

    public boolean getShippingRequired() {
        return shipping_required;
    }

    public String getStore() {
        return store_name;
    }

    public JSONObject getSaleHours() {
        return sale_hours;
    }

    /**
     * First image, or "" when there are none; the adapters pass this through Encode_Url and show a
     * placeholder for "".
     */
    public String getIndexImg() {
        return images.size() > 0 ? images.get(0) : "";
    }

    public List<ObjVProduct> GetVProducts() {
        return variations;
    }

    /**
     * Linear search by variation id; returns null when none matches, so callers must check.
     */
    public ObjVProduct findVProduct(int variationId) {
        for (ObjVProduct v : variations) {
            if (v.getProductId() == variationId) return v;
        }
        return null;
    }

    /**
     * Regular minus current price, floored at 0, e.g. 100 and 80 give 20; an unparsable price
     * gives 0.
     */
    public double discountAmount() {
        return discountOf(regular_price, price);
    }

    /**
     * Parses the array passed in, which need not be this product's Attributes; an entry that fails
     * to parse is logged and skipped, and null gives an empty list.
     */
    public List<ObjProductAttributes> getAttributes(JSONArray attributes) {
        List<ObjProductAttributes> list = new ArrayList<>();
        if (attributes == null) return list;
        for (int i = 0; i < attributes.length(); i++) {
            try {
                list.add(new ObjProductAttributes(attributes.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Checks run in priority order, so a call-to-price product that is also out of stock still
     * returns 2; then 1 for not purchasable, -1 for out of stock, else 0.
     */
    public int getPurchaseState(String calltopricePrice) {
        if (calltopricePrice.equals(price.trim())) return 2;
        if (!purchasable) return 1;
        if (!in_stock) return -1;
        return 0;
    }

    public void setHTMLPriceLabel(Context context, TextView view, String regularColor, String onSaleColor,
                                  String priceTextColor, String outOfStockLabel, String unavailableLabel,
                                  String callToPriceLabel, String calltopricePrice, int numLabelVariables) {
        String html;
        switch (getPurchaseState(calltopricePrice)) {
            case 2:
                html = font(priceTextColor, callToPriceLabel);
                break;
            case 1:
                html = font(priceTextColor, unavailableLabel);
                break;
            case -1:
                html = font(priceTextColor, outOfStockLabel);
                break;
            default:
                // A variable product with no loaded variations uses its own price instead, and so
                // does one whose variation prices all fail to parse, inside variablePrices.
                if (type.equals("variable") && variations.size() > 0) {
                    html = variablePrices(context, regularColor, numLabelVariables);
                } else if (discountAmount() > 0) {
                    html = "<strike>" + font(onSaleColor, getFormatedAmount(regular_price, context)) + "</strike> "
                            + font(regularColor, getFormatedAmount(price, context));
                } else {
                    html = font(regularColor, getFormatedAmount(price, context));
                }
                break;
        }
        // FROM_HTML_MODE_LEGACY renders the font and strike tags built above.
        view.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * The TreeSet sorts the prices and drops duplicates, so 30, 10, 30 become 10 and 30;
     * unparsable prices are skipped. With more distinct prices than numLabelVariables the label is
     * a low - high range, e.g. six prices with a limit of 5 show the lowest - the highest;
     * otherwise all of them are listed, joined by " / ".
     */
    private String variablePrices(Context context, String color, int numLabelVariables) {
        TreeSet<Double> prices = new TreeSet<>();
        for (ObjVProduct v : variations) {
            try {
                prices.add(Double.parseDouble(v.getPrice()));
            } catch (NumberFormatException ignored) {
            }
        }
        if (prices.isEmpty()) return font(color, getFormatedAmount(price, context));
        StringBuilder text = new StringBuilder();
        if (prices.size() > numLabelVariables) {
            text.append(getFormatedAmount(prices.first(), context)).append(" - ").append(getFormatedAmount(prices.last(), context));
        } else {
            for (Double d : prices) {
                if (text.length() > 0) text.append(" / ");
                text.append(getFormatedAmount(d, context));
            }
        }
        return font(color, text.toString());
    }

    /**
     * color goes into the attribute as given, so callers pass a form the font tag accepts, e.g.
     * #ff0000.
     */
    private static String font(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    static double discountOf(String regular, String price) {
        try {
            double d = Double.parseDouble(regular) - Double.parseDouble(price);
            return d > 0 ? d : 0;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Text that is not a number comes back unchanged, e.g. Free stays Free, and null gives "".
     */
    public static String getFormatedAmount(String amount, Context context) {
        try {
            return getFormatedAmount(Double.parseDouble(amount.trim()), context);
        } catch (NumberFormatException | NullPointerException e) {
            return amount == null ? "" : amount;
        }
    }

    /**
     * US symbols fix the separators whatever the device locale: 1234.5 gives 1,234.5 and 12 gives
     * 12, followed by a space and the currency string.
     */
    public static String getFormatedAmount(double amount, Context context) {
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(amount) + " " + context.getResources().getString(R.string.currency);
    }

    /**
     * null gives "" so callers can test for an empty result instead of null.
     */
    public static String Encode_Url(String url) {
        if (url == null) return "";
        return Uri.encode(url, ALLOWED_URI_CHARS);
    }
}
