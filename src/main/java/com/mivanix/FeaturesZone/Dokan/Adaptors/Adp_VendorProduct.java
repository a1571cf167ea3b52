/*
 * Fills one list row per ObjProduct with its title, its price as formatted by ObjProduct and its
 * index image. Rows are reused through a ViewHolder stored in the view's tag. Fonts, text
 * direction and the price colour from Pref are applied once when a row is inflated, and the
 * product values on every getView. Products with an image path are loaded through Glide into the
 * reused ImageView; those without one get the placeholder resource directly.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.List;

/**
 * A row per product of a vendor: picture, name and price.
 */
public class Adp_VendorProduct extends ArrayAdapter<ObjProduct> {
    private final List<ObjProduct> lst;
    private final LayoutInflater linf;
    private final Context mycontext;
    private final Typeface TF;
    private final Pref pref;
    private final MyDirection dir;

    public Adp_VendorProduct(Context context, List<ObjProduct> objects) {
        super(context, R.layout.cell_vendor_product, objects);
        this.lst = objects;
        this.linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mycontext = context;
        this.TF = Pref.GetFontApp(context);
        this.pref = new Pref(context);
        this.dir = new MyDirection(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = linf.inflate(R.layout.cell_vendor_product, parent, false);
            holder = new ViewHolder();
            holder.img_pic = convertView.findViewById(R.id.cell_vendor_product_img);
            holder.txt_name = convertView.findViewById(R.id.cell_vendor_product_txt_name);
            holder.txt_name.setTypeface(TF);
            holder.txt_name.setTextDirection(dir.GetTextDirection());
            holder.txt_price = convertView.findViewById(R.id.cell_vendor_product_txt_price);
            holder.txt_price.setTypeface(TF);
            holder.txt_price.setTextDirection(dir.GetTextDirection());
            // The colour is stored in Pref as hex without "#" and falls back to the given default.
            // It is read only when a row is inflated, so a changed setting shows only in newly
            // inflated rows.
            holder.txt_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a")));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ObjProduct product = lst.get(position);
        holder.txt_name.setText(product.getTitle());
        // The formatting is left to ObjProduct's static helper, which is given the context.
        holder.txt_price.setText(ObjProduct.getFormatedAmount(product.getPrice(), mycontext));
        // getIndexImg must not return null, because equals is called on its result.
        if (product.getIndexImg().equals("")) {
            holder.img_pic.setImageResource(R.drawable.img_product_placeholder);
        } else {
            // Calling into on an ImageView makes Glide drop that view's earlier request, so a
            // recycled row waits for this product's image and shows the placeholder until it
            // loads.
            Glide.with(mycontext)
                    .load(ObjProduct.Encode_Url(product.getIndexImg()))
                    .placeholder(R.drawable.img_product_placeholder)
                    .into(holder.img_pic);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView img_pic;
        TextView txt_name;
        TextView txt_price;
    }
}
