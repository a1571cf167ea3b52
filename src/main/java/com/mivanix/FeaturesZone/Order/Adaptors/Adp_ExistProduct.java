/*
 * Lists ObjExistProduct entries in a RecyclerView, each row showing name, feature text,
 * description and an image loaded with Glide. The constructor sets a static font and text
 * direction that the viewholder constructor applies to the three text views, so an adapter must
 * exist before holders are created.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjExistProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.List;

public class Adp_ExistProduct extends RecyclerView.Adapter<Adp_ExistProduct.viewholder> {
    /**
     * Kept as the caller's list reference; rows read it on every bind.
     */
    private final List<ObjExistProduct> lst;
    /**
     * Static so the static viewholder can apply the font and text direction. Each new adapter
     * replaces them for all holders; they hold no screen.
     */
    private static Typeface TF;
    /**
     * Layout resource id inflated for every row.
     */
    private final int res;
    private final Context context;
    private static MyDirection dir;

    public Adp_ExistProduct(Context _context, int itemLayout, List<ObjExistProduct> listdata) {

        this.lst = listdata;
        this.context = _context;
        this.res = itemLayout;
        TF = Pref.GetFontApp(context);
        new Pref(context);
        dir = new MyDirection(context.getApplicationContext());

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
    public void onBindViewHolder(final viewholder holder, final int position) {

        holder.txt_title.setText(lst.get(position).getName());
        holder.txt_fature.setText(lst.get(position).getFature());
        holder.txt_des.setText(lst.get(position).getDescription());
        // Set visible on every bind so a recycled row hidden after an earlier load failure shows
        // its image again.
        holder.img.setVisibility(View.VISIBLE);
        // Only an exception thrown while starting the load is caught here; the image then becomes
        // INVISIBLE, keeping its space in the layout.
        try {
            Glide
                    .with(context)
                    .load(ObjProduct.Encode_Url(lst.get(position).getImage()))
                    .override(300, 0)
                    .into(holder.img);
        } catch (Exception ex) {
            holder.img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


    /**
     * Holds the row's views; font and text direction are applied once at creation, not on each
     * bind.
     */
    public static class viewholder extends RecyclerView.ViewHolder {

        final TextView txt_title;
        final TextView txt_fature;
        final TextView txt_des;
        final ImageView img;

        viewholder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.cell_adp_exist_p_txt_name);
            txt_title.setTypeface(TF);
            txt_title.setTextDirection(dir.GetTextDirection());

            txt_fature = itemView.findViewById(R.id.cell_adp_exist_p_txt_feature);
            txt_fature.setTypeface(TF);
            txt_fature.setTextDirection(dir.GetTextDirection());

            txt_des = itemView.findViewById(R.id.cell_adp_exist_p_txt_des);
            txt_des.setTypeface(TF);
            txt_des.setTextDirection(dir.GetTextDirection());


            img = itemView.findViewById(R.id.cell_adp_exist_p_img);


        }
    }
}
