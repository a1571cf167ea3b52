/*
 * Every link starts from GetUrlBase, which is read afresh from Pref on each call. API calls then
 * add a path under the plugin prefix through api(), while the site's own pages work on the base
 * directly. Query values go through Uri.Builder, which percent-encodes them, but the path is
 * joined as raw text. POST bodies are built separately as NameValuePair lists, mostly through
 * pairs(), and match their Link_POST_ address by name, e.g. Link_POST_Login with
 * ValuePair_POST_Login. Nothing is cached, so a store saved in Pref shows up in the next link
 * built.
 */
package com.mivanix.API;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the addresses of the store server's calls (the maker's plugin on the shop's WordPress
 * site) and the form fields of its POST calls. Every address lies under GetUrlBase, the store's
 * address: the one the store picker saved under PREF_STORE_URL, else R.string.store_url. The
 * plugin's calls sit under API, e.g. http://shop.example/wp-json/shop-app/v1/posts?count=30.
 */
public class LinkMaker {
    /**
     * Read through Pref on every GetUrlBase call; a blank stored value counts as unset.
     */
    public static final String PREF_STORE_URL = "pref_store_url";
    /**
     * Relative, with no leading slash and a trailing one. GetUrlBase always ends in "/", so base +
     * API + path joins with single slashes, and paths given to api() must not start with "/".
     */
    private static final String API = "wp-json/shop-app/v1/";

    private LinkMaker() {
    }

    public static String GetUrlBase(Context context) {
        String url = new Pref(context).GetValue(PREF_STORE_URL, "").trim();
        if (url.equals(""))
            url = context.getString(R.string.store_url).trim();
        if (!url.endsWith("/"))
            url += "/";
        return url;
    }

    /**
     * The path is appended as raw text before parsing, so it is not encoded; appendQueryParameter
     * on the returned builder encodes each name and value. E.g. path "products/attributes" gives
     * base + "wp-json/shop-app/v1/products/attributes".
     */
    private static Uri.Builder api(Context context, String path) {
        return Uri.parse(GetUrlBase(context) + API + path).buildUpon();
    }

    /**
     * Reads the arguments as name, value, name, value, keeping their order. A null value is sent
     * as "". A trailing name with no value fails the i + 1 < length test and is dropped, so
     * pairs("a", "1", "b") gives only a=1.
     */
    private static ArrayList<NameValuePair> pairs(String... namesAndValues) {
        ArrayList<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
            list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]));
        return list;
    }

    ///////////////////////////  App settings

    public static String GetApp_Setting(Context context) {
        return api(context, "settings").build().toString();
    }

    ///////////////////////////  Home page

    public static String getMainPageLINK(Context context) {
        return api(context, "home").build().toString();
    }

    ///////////////////////////  Wallet and vendors

    public static String getWalletLink(Context context, String customerId) {
        return api(context, "wallet")
                .appendQueryParameter("customer_id", customerId)
                .build().toString();
    }

    public static String getVendorsLink(Context context) {
        return api(context, "vendors").build().toString();
    }

    ///////////////////////////  Products

    public static String getProductsLINK(Context context, ProductFilter filter, int page, int perPage) {
        // page, per_page, orderby and order are always sent; every other filter value is added
        // only when set. cat_slug, search, min_price, max_price and attributes are used directly,
        // so none of them may be null.
        Uri.Builder builder = api(context, "products")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", String.valueOf(perPage))
                .appendQueryParameter("orderby", filter.orderby)
                .appendQueryParameter("order", filter.order);
        // At most one category parameter is sent. A non-empty slug wins over the id, and an id of
        // 0 or less means no category, e.g. slug "" with cat_id 15 sends category=15.
        if (!filter.cat_slug.equals(""))
            builder.appendQueryParameter("category", filter.cat_slug);
        else if (filter.cat_id > 0)
            builder.appendQueryParameter("category", String.valueOf(filter.cat_id));
        // Only the trimmed text is tested and sent, so " shoe " sends search=shoe and an all-blank
        // search sends nothing.
        if (!filter.search.trim().equals(""))
            builder.appendQueryParameter("search", filter.search.trim());
        // Product ids are joined with commas, e.g. ids 3 and 8 give include=3,8 before encoding.
        if (filter.get_pids().size() > 0)
            builder.appendQueryParameter("include", TextUtils.join(",", filter.get_pids()));
        // on_sale is sent only as "true"; false sends no parameter at all.
        if (filter.on_sale)
            builder.appendQueryParameter("on_sale", "true");
        if (!filter.min_price.equals(""))
            builder.appendQueryParameter("min_price", filter.min_price);
        if (!filter.max_price.equals(""))
            builder.appendQueryParameter("max_price", filter.max_price);
        if (filter.store_id > 0)
            builder.appendQueryParameter("store", String.valueOf(filter.store_id));
        // One parameter per attribute, e.g. attribute_pa_color=red,blue.
        Iterator<String> names = filter.attributes.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray options = filter.attributes.optJSONArray(name);
            // A name whose value is missing, not an array, or empty adds no parameter.
            if (options == null || options.length() == 0)
                continue;
            List<String> slugs = new ArrayList<>();
            for (int i = 0; i < options.length(); i++)
                slugs.add(options.optString(i));
            // Uri.Builder encodes the comma as well, so red,blue goes out as red%2Cblue;
            // parameters follow the JSONObject's key order.
            builder.appendQueryParameter("attribute_" + name, TextUtils.join(",", slugs));
        }
        return builder.build().toString();
    }

    /**
     * A null id becomes "" and other ids are trimmed, so the id parameter is always present.
     */
    public static String getProductLINK(Context context, String id) {
        return api(context, "product")
                .appendQueryParameter("id", id == null ? "" : id.trim())
                .build().toString();
    }

    public static String getProductCategoriesLINK(Context context) {
        return api(context, "categories").build().toString();
    }

    /**
     * Uses the same category, search and store rules as getProductsLINK but sends no paging, sort,
     * price or attribute parameters.
     */
    public static String getProductAttributesLINK(Context context, ProductFilter filter) {
        Uri.Builder builder = api(context, "products/attributes");
        if (!filter.cat_slug.equals(""))
            builder.appendQueryParameter("category", filter.cat_slug);
        else if (filter.cat_id > 0)
            builder.appendQueryParameter("category", String.valueOf(filter.cat_id));
        if (!filter.search.trim().equals(""))
            builder.appendQueryParameter("search", filter.search.trim());
        if (filter.store_id > 0)
            builder.appendQueryParameter("store", String.valueOf(filter.store_id));
        return builder.build().toString();
    }

    ///////////////////////////  Blog

    public static String getPostLINK(Context context, int count, int offset) {
        // Paging is by count and offset, where offset is how many posts to skip; count 10 with
        // offset 20 asks for the third page of ten.
        return api(context, "posts")
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("offset", String.valueOf(offset))
                .build().toString();
    }

    /**
     * Same call as getPostLINK with cat added first; a null catId sends an empty cat.
     */
    public static String getPostCatLINK(Context context, int count, int offset, String catId) {
        return api(context, "posts")
                .appendQueryParameter("cat", catId == null ? "" : catId.trim())
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("offset", String.valueOf(offset))
                .build().toString();
    }

    public static String getNotifPost(Context context, int postId) {
        return api(context, "post")
                .appendQueryParameter("id", String.valueOf(postId))
                .build().toString();
    }

    public static String getPostSiteUrl(Context context, String id) {
        return Uri.parse(GetUrlBase(context)).buildUpon()
                .appendQueryParameter("p", id == null ? "" : id.trim())
                .build().toString();
    }

    ///////////////////////////  Comments

    public static String getCommentLINK(Context context, int count, int offset, int postId) {
        return api(context, "comments")
                .appendQueryParameter("post", String.valueOf(postId))
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("offset", String.valueOf(offset))
                .build().toString();
    }

    /**
     * The whole comment travels in the query string. author, email, url and content are always
     * appended as given. positive and negative are added only when non-empty, and meta only when
     * it has a key, sent as its JSON text.
     */
    public static String sendCommentLINK(Context context, int postId, String author, String email, String url,
                                         String content, int parent, int rating, String positive, String negative,
                                         JSONObject meta) {
        Uri.Builder builder = api(context, "comment/new")
                .appendQueryParameter("post", String.valueOf(postId))
                .appendQueryParameter("author", author)
                .appendQueryParameter("email", email)
                .appendQueryParameter("url", url)
                .appendQueryParameter("content", content)
                .appendQueryParameter("parent", String.valueOf(parent))
                .appendQueryParameter("rating", String.valueOf(rating));
        if (positive != null && !positive.equals(""))
            builder.appendQueryParameter("positive", positive);
        if (negative != null && !negative.equals(""))
            builder.appendQueryParameter("negative", negative);
        if (meta != null && meta.length() > 0)
            builder.appendQueryParameter("meta", meta.toString());
        return builder.build().toString();
    }

    ///////////////////////////  Customer

    public static String Link_POST_Login(Context context) {
        return api(context, "customer/login").build().toString();
    }

    public static ArrayList<NameValuePair> ValuePair_POST_Login(String username, String password) {
        return pairs("username", username, "password", password);
    }

    public static String getWebLoginLink(Context context) {
        return GetUrlBase(context) + "wp-login.php";
    }

    public static String getWebLogoutLink(Context context) {
        // Adds action=logout to the login page address, giving ".../wp-login.php?action=logout".
        return Uri.parse(getWebLoginLink(context)).buildUpon()
                .appendQueryParameter("action", "logout")
                .build().toString();
    }

    public static String getMakeAffiliateCodeLink(Context context, String customerId) {
        return api(context, "affiliate/code")
                .appendQueryParameter("customer_id", customerId)
                .build().toString();
    }

    public static String getChengePassLink(Context context, String user, String oldPass, String newPass) {
        return api(context, "customer/password")
                .appendQueryParameter("user", user)
                .appendQueryParameter("old", oldPass)
                .appendQueryParameter("new", newPass)
                .build().toString();
    }

    public static String getRecoveryPasswordWithEmail(Context context, String mail) {
        return api(context, "customer/recover")
                .appendQueryParameter("email", mail)
                .build().toString();
    }

    public static String getRecoveryPasswordWithSMS(Context context, String mobile) {
        return api(context, "customer/recover-sms")
                .appendQueryParameter("mobile", mobile)
                .build().toString();
    }

    public static String GetRegister_Form(Context context) {
        return api(context, "register/form").build().toString();
    }

    public static String Link_POST_Customer(Context context) {
        return api(context, "customer/register").build().toString();
    }

    /**
     * mobile is sent as billing_phone and address as billing_address_1, while city, state and
     * postcode get the billing_ prefix; null values become "" through pairs.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer(String username, String firstName, String lastName,
                                                                   String email, String password, String mobile,
                                                                   String address, String city, String state,
                                                                   String postcode) {
        return pairs("username", username,
                "first_name", firstName,
                "last_name", lastName,
                "email", email,
                "password", password,
                "billing_phone", mobile,
                "billing_address_1", address,
                "billing_city", city,
                "billing_state", state,
                "billing_postcode", postcode);
    }

    /**
     * Each top-level key of meta becomes one pair, in the JSONObject's key order. A nested object
     * or array goes as its JSON text, and JSON null goes as "null". meta must not be null.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer_cf(JSONObject meta) {
        ArrayList<NameValuePair> list = new ArrayList<>();
        Iterator<String> keys = meta.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            list.add(new BasicNameValuePair(key, String.valueOf(meta.opt(key))));
        }
        return list;
    }

    public static String Link_POST_Customer_Google(Context context) {
        return api(context, "customer/google").build().toString();
    }

    /**
     * This overload sends the single id_token field and matches Link_POST_Customer_Google.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer(String idToken) {
        return pairs("id_token", idToken);
    }

    public static String Link_GET_VerifySms(Context context) {
        return api(context, "sms/code").build().toString();
    }

    public static ArrayList<NameValuePair> ValuePair_GET_VerifySms(String mobile) {
        return pairs("mobile", mobile);
    }

    public static String Link_POST_LoginSms(Context context) {
        return api(context, "customer/login-sms").build().toString();
    }

    public static ArrayList<NameValuePair> ValuePair_POST_LoginSms(String mobile, String code) {
        return pairs("mobile", mobile, "code", code);
    }

    public static String Link_POST_EditCustomer(Context context) {
        return api(context, "customer/edit").build().toString();
    }

    public static ArrayList<NameValuePair> ValuePair_POST_EditCustomer(String customerId, String firstName, String lastName,
                                                                       String email, String mobile, String address,
                                                                       String city, String state, String postcode) {
        return pairs("customer_id", customerId,
                "first_name", firstName,
                "last_name", lastName,
                "email", email,
                "billing_phone", mobile,
                "billing_address_1", address,
                "billing_city", city,
                "billing_state", state,
                "billing_postcode", postcode);
    }

    /**
     * customer_id comes first, then the meta pairs; a meta key named customer_id adds a second
     * pair with that name.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_EditCustomer_cf(String customerId, JSONObject meta) {
        ArrayList<NameValuePair> list = pairs("customer_id", customerId);
        list.addAll(ValuePair_POST_customer_cf(meta));
        return list;
    }

    ///////////////////////////  Orders

    public static String GetOrder_Form(Context context) {
        return api(context, "order/form").build().toString();
    }

    public static String getSubmitOrderURL(Context context) {
        return api(context, "order/new").build().toString();
    }

    /**
     * The customer id stays 0 unless the "pref_islogin2" flag is set. In that case it is read
     * through ObjCustomer.GetCustomer from the "pref_infologin2" text. Each order item becomes one
     * object of product_id, variation_id and quantity in line_items. order.items must not be null,
     * and JSONException from put is passed on.
     */
    public static ArrayList<NameValuePair> getShippingMethodsParms(Context context, ObjOrder order) throws JSONException {
        Pref pref = new Pref(context);
        int customerId = 0;
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult))
            customerId = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetId();

        JSONArray items = new JSONArray();
        for (ObjOrderItem item : order.items) {
            JSONObject line = new JSONObject();
            line.put("product_id", item.product_id);
            line.put("variation_id", item.variation_id);
            line.put("quantity", item.quantity);
            items.put(line);
        }
        ObjOrderShippingMethod shipping = order.shipping_method;
        // Missing parts get fixed texts: no shipping address sends "{}", no meta sends "[]", and
        // no shipping method sends "" for both its id and title. A guest order with no method
        // therefore sends customer_id=0 and an empty shipping_method.
        return pairs("customer_id", String.valueOf(customerId),
                "line_items", items.toString(),
                "shipping", order.shipping_address == null ? "{}" : order.shipping_address.toString(),
                "meta_data", order.meta == null ? "[]" : order.meta.toString(),
                "payment_method", order.payment_method,
                "payment_method_title", order.payment_method_title,
                "shipping_method", shipping == null ? "" : shipping.id,
                "shipping_method_title", shipping == null ? "" : shipping.label);
    }

    public static String Link_GET_order(Context context) {
        return api(context, "orders").build().toString();
    }

    public static ArrayList<NameValuePair> ValuePair_GetOrder(String customerId, String orderKey) {
        return pairs("customer_id", customerId, "order_key", orderKey);
    }

    public static String getShippingMethodsURL(Context context) {
        return api(context, "order/methods").build().toString();
    }

    public static String getOrderDetailURL(Context context, String token) {
        return api(context, "order")
                .appendQueryParameter("key", token == null ? "" : token.trim())
                .build().toString();
    }

    public static String getPurchasedFilesURL(Context context, String customerId) {
        return api(context, "downloads")
                .appendQueryParameter("customer_id", customerId)
                .build().toString();
    }
}
