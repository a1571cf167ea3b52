/*
 * Binds ObjProduct items to cell_product_row views in a RecyclerView. onBindViewHolder fills the
 * title, vendor, picture and price, and a card tap passes the bound product to ActionManager. The
 * price text comes from SetPriceLabel, which is static and needs no adapter: it gathers label
 * texts and limits from App_Setting.price_view and colours from Pref, then lets
 * ObjProduct.setHTMLPriceLabel choose and render the label.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import org.json.JSONObject;

import java.util.List;

/**
 * The product rows of the product list, search and favourites screens (cell_product_row): the
 * picture, title, vendor and price label. A tap opens the product page.
 */
public class Adp_Products extends RecyclerView.Adapter<Adp_Products.viewholder> {
    private final Context context;
    private final List<ObjProduct> lst;
    private final Typeface TF;
    private final MyDirection dir;

    public Adp_Products(Context ctxt, List<ObjProduct> lst) {
        this.context = ctxt;
        this.lst = lst;
        TF = Pref.GetFontApp(ctxt);
        dir = new MyDirection(ctxt);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_product_row, parent, false);
        return new viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        final ObjProduct p = lst.get(position);
        holder.title.setText(p.getTitle());
        // An empty vendor name hides the line with GONE so the row closes up; the else branch has
        // to restore VISIBLE because a recycled holder may have been hidden by an earlier row.
        if (p.getStore().equals("")) {
            holder.store.setVisibility(View.GONE);
        } else {
            holder.store.setVisibility(View.VISIBLE);
            holder.store.setText(p.getStore());
        }
        // A product with no image gives "" here and shows the placeholder without a Glide request.
        String url = ObjProduct.Encode_Url(p.getIndexImg());
        if (url.equals("")) {
            holder.img.setImageResource(R.drawable.product_image_placeholder);
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.product_image_placeholder).into(holder.img);
        }
        SetPriceLabel(context, p, holder.price);
        // A new ActionManager is built per tap; p is the product bound at this position on the
        // last bind.
        holder.card.setOnClickListener(v -> new ActionManager(context).goProductPageWithObject(p));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Each call builds a new Pref and App_Setting, so every bind does this work again for its row.
     */
    public static void SetPriceLabel(Context context, ObjProduct p, TextView price) {
        Pref pref = new Pref(context);
        App_Setting app_setting = new App_Setting(context);
        JSONObject priceView = app_setting.price_view;
        // Each label falls back to a string resource when price_view lacks its key.
        String outOfStockLabel = priceView.optString("out_off_stock", context.getString(R.string.pbe_out_of_stock));
        String unavailableLabel = priceView.optString("unavailable", context.getString(R.string.pbe_unavailable));
        // Caps how many distinct variation prices are listed before the label becomes a low - high
        // range; default 5.
        int numLabelVariables = priceView.optInt("variables", 5);
        // Colours are stored without the #, which is prepended here, e.g. 1aac1a becomes #1aac1a
        // for the font tag. calltoprice_price is compared with the product's trimmed price to pick
        // the call-to-price label, so with its default "" only a product whose price is empty gets
        // that label.
        p.setHTMLPriceLabel(context, price,
                "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a"),
                "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000"),
                "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000"),
                outOfStockLabel,
                unavailableLabel,
                context.getString(R.string.pbe_call_to_price),
                app_setting.GetValue("calltoprice_price", ""),
                numLabelVariables);
    }

    class viewholder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView img;
        final TextView title;
        final TextView store;
        final TextView price;

        viewholder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cell_product_row_card);
            img = itemView.findViewById(R.id.cell_product_row_img);
            title = itemView.findViewById(R.id.cell_product_row_title);
            store = itemView.findViewById(R.id.cell_product_row_store);
            price = itemView.findViewById(R.id.cell_product_row_price);
            // Typeface and text direction do not vary by row, so they are set once when the holder
            // is created.
            title.setTypeface(TF);
            store.setTypeface(TF);
            price.setTypeface(TF);
            title.setTextDirection(dir.GetTextDirection());
            store.setTextDirection(dir.GetTextDirection());
            price.setTextDirection(dir.GetTextDirection());
        }
    }
}
