/*
 * Shows each basket entry as a row with its title, unit price, discount, quantity, image and, for
 * variable products, a readable attribute summary. The constructor fills static fonts,
 * preferences, text direction and app settings, and each viewholder constructor reads them to
 * style its row, so an adapter must be built before any holder exists. Binding tags the count and
 * both quantity buttons with the row's order item, and the click listeners read that tag back to
 * call BasketManager with the item's product and variation id. GetAttribute finds the item's
 * variation and turns each attribute's option slug into a display name through NameAttribute.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.TFace;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.StyleShape;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.wo.apppash.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class Adp_BuyBasket extends RecyclerView.Adapter<Adp_BuyBasket.viewholder> {
    /**
     * Kept as the caller's list reference; getItemCount and binding read it directly, so changes
     * to that list show after the adapter is notified.
     */
    public List<ObjOrderItem> lst;
    /**
     * Layout resource id inflated for every row.
     */
    private final int res;
    /**
     * These are static so the static viewholder class can read them; every new adapter overwrites
     * them, so all holders created afterwards use the latest fonts and settings. They hold no
     * screen: the rows' clicks take theirs from the view.
     */
    private static Typeface TF;
    private static Typeface FontIcon;
    private static Pref pref;
    private static App_Setting app_setting;
    /**
     * Activity used for inflating rows, reading strings and as the Glide load context.
     */
    private final Activity context;
    private static MyDirection dir;


    public Adp_BuyBasket(Activity _context, int itemLayout, List<ObjOrderItem> listdata) {
        this.lst = listdata;
        this.res = itemLayout;
        this.context = _context;
        // Must run before the App_Setting line, which reads its stored JSON through this Pref.
        pref = new Pref(_context);
        TF = Pref.GetFontApp(_context);
        FontIcon = TFace.GetFontAwesome(context);
        dir = new MyDirection(context.getApplicationContext());
        // Parsed from the "pref_jsonsetting" preference, with an empty string when it is absent;
        // binding only reads "default_product_images" from it.
        app_setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(final viewholder holder, int position) {
        final ObjOrderItem objOrderItem = lst.get(position);
        ObjProduct objproduct = objOrderItem.getProduct();

        // Tags are reset on every bind because holders are recycled; the shared click listeners
        // find the current item only through the tag of the clicked view.
        holder.txt_count.setTag(objOrderItem);
        holder.img_add.setTag(objOrderItem);
        holder.img_sub.setTag(objOrderItem);

        // Non-variable products hide the attribute line so a reused row does not keep the last
        // product's text.
        if (objproduct.getType().equals("variable")) {
            holder.txt_attribute.setVisibility(View.VISIBLE);
            holder.txt_attribute.setText(GetAttribute(context, objproduct, objOrderItem));
        } else holder.txt_attribute.setVisibility(View.GONE);

        double discountAmount;
        String price;
        String title = objproduct.getTitle();
        // With the "F-dokan" feature on, the title gets a store line first, for example "<store
        // label> : ShopA\nShirt" instead of just "Shirt".
        if (FeatureValidation.isValid("F-dokan")) {
            title = String.format("%s : %s\n%s", context.getString(R.string.store), objproduct.getStore(), objproduct.getTitle());
        }
        holder.txt_product.setText(title);
        if (objproduct.getType().equals("variable")) {
            // A variation the store no longer has shows no price, as the basket sums skip it.
            ObjVProduct objVProduct = objproduct.findVProduct(objOrderItem.variation_id);
            price = objVProduct == null ? "" : objVProduct.getPrice();
            discountAmount = objVProduct == null ? 0 : objVProduct.discountAmount();
        } else {
            price = objproduct.getPrice();
            discountAmount = objproduct.discountAmount();
        }
        holder.txt_unit_price.setText(ObjProduct.getFormatedAmount(price, context));
        // The discount text is always built and then hidden below when the amount is exactly zero,
        // which includes a missing variation.
        holder.txt_discount.setText(ObjProduct.getFormatedAmount(discountAmount, context) + " " + context.getResources().getString(R.string.discount));

        if (discountAmount == 0) {
            holder.txt_discount.setVisibility(View.GONE);
        } else {
            holder.txt_discount.setVisibility(View.VISIBLE);
        }

        holder.txt_count.setText(Integer.toString(objOrderItem.quantity));
        // At quantity 1 the decrease button shows the trash glyph and otherwise the minus glyph;
        // both call the same decreaseBasket.
        if (objOrderItem.quantity == 1)
            holder.img_sub.setText(context.getResources().getString(R.string.font_awesome_trash));
        else
            holder.img_sub.setText(context.getResources().getString(R.string.font_awesome_minus));

        String url = ObjProduct.Encode_Url(objproduct.getIndexImg());
        // An empty product image URL falls back to the "default_product_images" setting, and the
        // chosen URL passes through Encode_Url again at load time.
        if (url.equals("")) url = app_setting.GetValue("default_product_images", "");

        Glide
                .with(context)
                .load(ObjProduct.Encode_Url(url))
                .override(24, 0)
                .into(holder.img_product);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Styles its views once, at creation, from colors stored as hex digits without "#"; a stored
     * value that Color.parseColor cannot read throws IllegalArgumentException while the row is
     * being created.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        final TextView txt_product;
        final TextView txt_attribute;
        final TextView txt_unit_price;
        final TextView txt_discount;
        final ImageView img_product;
        final EditText txt_count;
        final TextView img_add;
        final TextView img_sub;
        final LinearLayout ln_main;

        viewholder(View itemView) {
            super(itemView);
            txt_product = itemView.findViewById(R.id.cell_buy_basket_txt_product);
            txt_product.setTypeface(TF, Typeface.BOLD);
            txt_product.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_P_TITLE_TEXT", "000000")));

            txt_attribute = itemView.findViewById(R.id.cell_buy_basket_txt_attribute);
            txt_attribute.setTypeface(TF);
            txt_attribute.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_P_TITLE_TEXT", "000000")));
            txt_attribute.setTextDirection(dir.GetTextDirection());

            txt_unit_price = itemView.findViewById(R.id.cell_buy_basket_txt_unit_price);
            txt_unit_price.setTypeface(TF, Typeface.BOLD);
            txt_unit_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_TEXT", "1aac1a")));

            txt_discount = itemView.findViewById(R.id.cell_buy_basket_txt_discount);
            txt_discount.setTypeface(TF);
            txt_discount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_TEXT", "1aac1a")));

            img_product = itemView.findViewById(R.id.cell_buy_basket_img_product);

            txt_count = itemView.findViewById(R.id.cell_buy_basket_txt_count);
            txt_count.setTypeface(TF, Typeface.BOLD);
            txt_count.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

            img_add = itemView.findViewById(R.id.cell_buy_basket_img_arrow_point_add);
            img_add.setTypeface(FontIcon, Typeface.BOLD);
            img_add.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

            img_sub = itemView.findViewById(R.id.cell_buy_basket_img_arrow_point_sub);
            img_sub.setTypeface(FontIcon, Typeface.BOLD);
            img_sub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

            ln_main = itemView.findViewById(R.id.cell_buy_basket_lnmain);
            // The third argument is the background color minus 10 as an int, so "ffffff" gives
            // 0xFFFFFFFF - 10 = 0xFFFFFFF5; a blue channel below 10 borrows from green.
            ln_main.setBackgroundDrawable(StyleShape.StrockShape(1, 1, Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff")) - 10, Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff"))));

            // Field initializers run before the rest of the constructor body, so clickAdd and
            // clickMines are already set here.
            img_add.setOnClickListener(clickAdd);
            img_sub.setOnClickListener(clickMines);
        }

        /**
         * Reads the order item from the clicked view's tag and asks a fresh BasketManager, built
         * on the view's context, to decrease that product and variation.
         */
        View.OnClickListener clickMines = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjOrderItem objOrderItem = (ObjOrderItem) v.getTag();
                BasketManager basketManager = new BasketManager(v.getContext());
                basketManager.decreaseBasket(objOrderItem.getProduct(), objOrderItem.variation_id);
            }
        };

        /**
         * Same tag lookup as the decrease listener, but calls add2Basket for the item's product
         * and variation.
         */
        View.OnClickListener clickAdd = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjOrderItem objOrderItem = (ObjOrderItem) v.getTag();
                BasketManager basketManager = new BasketManager(v.getContext());
                basketManager.add2Basket(objOrderItem.getProduct(), objOrderItem.variation_id);
            }
        };
    }

    /**
     * Stores one arbitrary tag; all three TextWatcher callbacks are empty, so attaching it reacts
     * to no edits. Its private constructor limits creation to code inside Adp_BuyBasket.
     */
    static class GenericTextWatcher implements TextWatcher {
        private Object tag;

        private GenericTextWatcher() {
        }

        void SetTag(Object _tag) {

            tag = _tag;
        }

        Object GetTag() {
            return tag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Builds "name : option name" pairs joined by " , ", for example Color/red and Size/xl with
     * option names Red and XL give "Color : Red , Size : XL". It returns "" when no variation has
     * the item's id, and a JSONException stops the loop, prints the stack trace and returns the
     * pairs built so far, still ending in " , ".
     */
    public static String GetAttribute(Context context, ObjProduct product, ObjOrderItem Item) {
        String result = "";
        try {


            List<ObjVProduct> lst = product.GetVProducts();
            ObjVProduct vproduct = null;
            // No break, so if several variations share the id the last one wins.
            for (ObjVProduct variation : lst) {
                if (variation.getProductId() == Item.variation_id)
                    vproduct = variation;
            }
            if (vproduct == null)
                return "";
            JSONArray jsonAtts = vproduct.getAttributes();

            for (int i = 0; i < jsonAtts.length(); i++) {

                String name = jsonAtts.getJSONObject(i).getString("name");
                String option = jsonAtts.getJSONObject(i).getString("option");
                // Searches the options of every product attribute, not just the one named here; no
                // match yields an empty name, giving "Color : ".
                String AttName = NameAttribute(product.getAttributes(product.Attributes), option);
                result += name + " : " + AttName + " , ";
            }
            // strip the trailing " , "
            if (result.length() > 0) {
                // Three characters is the length of the " , " separator.
                result = result.substring(0, result.length() - 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Parses each option string as JSON and returns the "name" of the last option whose "slug"
     * equals SlugName, or "" when none does; unparsable entries print a stack trace and are
     * skipped.
     */
    private static String NameAttribute(List<ObjProductAttributes> productAts, String SlugName) {
        String nameAtt = "";
        JSONObject jsonOpt;
        for (ObjProductAttributes att : productAts) {
            List<String> lstAttSumery = att.Get_AttOptions();
            for (String jsonData : lstAttSumery) {
                try {
                    jsonOpt = new JSONObject(jsonData);
                    if (jsonOpt.getString("slug").equals(SlugName)) {
                        nameAtt = jsonOpt.getString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return nameAtt;
    }
}
