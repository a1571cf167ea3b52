/*
 * Shows payment methods as radio-button rows, each with an optional icon loaded through Glide. A
 * row is checked when its trimmed id equals the trimmed `selected` string. The constructor
 * preselects the only method when the list has exactly one. The constructor also stores the font
 * and text direction in static fields, and the static viewholder applies them to each row it
 * creates. The adapter never changes `selected` after construction, so callers set that public
 * field.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderPaymentMethod;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.rey.material.widget.RadioButton;
import com.wo.apppash.R;

import java.util.List;

public class Adp_PayMethod extends RecyclerView.Adapter<Adp_PayMethod.viewholder> {

    /**
     * Starts at "-1", so no row is checked unless the constructor preselects one or a caller
     * assigns an item id here.
     */
    public String selected = "-1";
    private final List<ObjOrderPaymentMethod> lst;
    /**
     * The font and direction are static because the static viewholder reads them. Each new adapter
     * overwrites them for holders created afterwards; they hold no screen.
     */
    private final Context context;
    private static Typeface TF;
    private final int res;

    private static MyDirection dir;


    /**
     * res is inflated for every row, so that layout must contain cell_adp_paymethod_rd and
     * cell_adp_paymethod_img for the viewholder lookups to succeed.
     */
    public Adp_PayMethod(Context context, int res, List<ObjOrderPaymentMethod> lst) {
        this.lst = lst;
        this.context = context;
        this.res = res;
        // This assigns a static field through the instance, so the newest adapter's font replaces
        // the font used by every holder created after it.
        this.TF = Pref.GetFontApp(context);

        new Pref(context);
        dir =new MyDirection(context.getApplicationContext());

        // With a single method, that method is checked without user input. For example, one item
        // with id " 7 " sets selected to "7". An empty list keeps "-1".
        if (lst.size() == 1) {
            selected = lst.get(0).id.trim();
        }
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {

        holder.rd.setText(lst.get(position).title);
        // Both sides are trimmed, so an id stored as "3 " still matches a selection of "3".
        holder.rd.setChecked(selected.trim().equals(lst.get(position).id.trim()));

        //////////////////////// Icon Maker
        holder.img.setVisibility(View.VISIBLE);
        try{
            // A null or empty icon hides the image instead of starting a load.
            if(lst.get(position).icon!=null && !lst.get(position).icon.equals("")){
                // The icon address passes through ObjProduct.Encode_Url before Glide loads it into
                // the row's image.
                Glide.with(context)
                        .load(ObjProduct.Encode_Url(lst.get(position).icon))
                        .override(300, 0)

                        .into(holder.img);
            }
            else {
                holder.img.setVisibility(View.GONE);
            }

        }
        catch (Exception ex){
            // Any exception while starting the load hides the image, so the rest of the row still
            // binds.
            holder.img.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


    /**
     * The class is static, so it cannot read the adapter's instance fields. It reads the static TF
     * and dir once, when it is created, so holders created earlier keep the values in place at
     * that time.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        final RadioButton rd;
        final ImageView img;

        viewholder(View view) {
            super(view);
            rd = view.findViewById(R.id.cell_adp_paymethod_rd);
            rd.setTextDirection(dir.GetTextDirection());
            rd.setLayoutDirection(dir.GetLayoutDirection());
            img = view.findViewById(R.id.cell_adp_paymethod_img);
            rd.setTypeface(TF);
        }
    }
}
