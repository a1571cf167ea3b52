/*
 * Binds product categories to RecyclerView rows built from cell_product_cat. The adapter holds two
 * lists: lst supplies the rows shown, and all is scanned on each bind to decide whether that row's
 * category has children, so all needs every category, not just the visible ones. Fonts and text
 * direction are read once in the constructor and applied when each view holder is created. A card
 * tap hands the bound category to the caller's OnClick.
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
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCat;
import com.wo.apppash.R;

import java.util.List;

/**
 * The rows of the product category screen (cell_product_cat): picture, name and product count;
 * a category with sub-categories shows the "more" glyph. A tap goes to the OnClick.
 */
public class Adp_ProductCat extends RecyclerView.Adapter<Adp_ProductCat.viewholder> {
    private final Context context;
    private final List<ObjProductCat> lst;
    /**
     * The list searched by HasChild; the rows themselves come only from lst.
     */
    private final List<ObjProductCat> all;
    private final OnClick onClick;
    private final Typeface TF;
    private final Typeface TFA;
    private final MyDirection dir;

    public Adp_ProductCat(Context ctxt, List<ObjProductCat> lst, List<ObjProductCat> all, OnClick onClick) {
        this.context = ctxt;
        this.lst = lst;
        this.all = all;
        this.onClick = onClick;
        TF = Pref.GetFontApp(ctxt);
        TFA = Pref.GetFontAwesome(ctxt);
        dir = new MyDirection(ctxt);
    }

    /**
     * Linear scan that returns true as soon as any category in all names cat's id as its parent,
     * e.g. a category with parent 7 makes id 7 show the glyph; an empty all gives false. Each bind
     * runs one full pass over all for its row.
     */
    public static boolean HasChild(ObjProductCat cat, List<ObjProductCat> all) {
        for (ObjProductCat c : all) {
            if (c.getParent() == cat.getId()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_product_cat, parent, false);
        return new viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        final ObjProductCat cat = lst.get(position);
        holder.title.setText(cat.getName());
        // Every # in the product_cat_count string is replaced by the category's count, e.g. 12.
        holder.count.setText(context.getResources().getString(R.string.product_cat_count).replace("#", String.valueOf(cat.getCount())));
        // INVISIBLE rather than GONE keeps the glyph's space, so rows with and without children
        // line up.
        holder.more.setVisibility(HasChild(cat, all) ? View.VISIBLE : View.INVISIBLE);
        String url = ObjProduct.Encode_Url(cat.getImage());
        // Encode_Url turns a null image into "", so such a category shows the placeholder with no
        // Glide request.
        if (url.equals("")) {
            holder.img.setImageResource(R.drawable.product_image_placeholder);
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.product_image_placeholder).into(holder.img);
        }
        // Set on every bind because holders are recycled; the lambda captures this bind's cat, so
        // a tap reports the row's current category.
        holder.card.setOnClickListener(v -> onClick.OnItemClick(cat));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    class viewholder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView img;
        final TextView title;
        final TextView count;
        final TextView more;

        viewholder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cell_product_cat_card);
            img = itemView.findViewById(R.id.cell_product_cat_img);
            title = itemView.findViewById(R.id.cell_product_cat_title);
            count = itemView.findViewById(R.id.cell_product_cat_count);
            more = itemView.findViewById(R.id.cell_product_cat_more);
            // Typeface and direction are the same for every row, so they are applied once per
            // holder here rather than on each bind.
            title.setTypeface(TF);
            count.setTypeface(TF);
            more.setTypeface(TFA);
            title.setTextDirection(dir.GetTextDirection());
            count.setTextDirection(dir.GetTextDirection());
        }
    }

    public interface OnClick {
        void OnItemClick(ObjProductCat cat);
    }
}
