/*
 * Shows order items as rows of product title, formatted price and quantity. The three text views
 * use the app font. Their color comes from the "COLOR_DETAILO_PAYITEM_TEXT" preference, read as
 * hex digits and prefixed with "#", with black as the default. A static helper builds a rounded,
 * stroked rectangle drawable for use as a background.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.List;

/**
 * The viewholder constructor reads the static pref and font, so an adapter must be constructed
 * first. The last-built adapter's values apply to all; they hold no screen.
 */
public class Adp_ItemDetail extends RecyclerView.Adapter<Adp_ItemDetail.viewholder>{
    private static Typeface TF;
    private final List<ObjOrderItem> lst;
    private final int res;
    private final Context context;
   private static Pref pref;

    public Adp_ItemDetail(Context ctxt, int res, List<ObjOrderItem> lst){
        this.lst=lst;
        context = ctxt;
        this.res=res;
        TF=Pref.GetFontApp(ctxt);
        pref =new Pref(ctxt);

    }



    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(res, parent, false);

        return new viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, final int position) {


        holder.txt_Product.setText(String.valueOf(lst.get(position).getProduct().getTitle()));
        // Price formatting, currency and separators included, is left to
        // ObjProduct.getFormatedAmount with this context.
        holder.txt_price.setText(ObjProduct.getFormatedAmount(lst.get(position).getProduct().getPrice(),context));
        // Quantity is read straight from the item's field and shown as a plain integer.
        holder.txt_count.setText(String.valueOf(lst.get(position).quantity));


      }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        return lst.size();
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        final TextView txt_Product;
        final TextView txt_price;
        final TextView txt_count;



        viewholder(View itemView) {
            super(itemView);


            txt_Product=itemView.findViewById(R.id.cell_item_detail_txt_nameproduct);
            txt_Product.setTypeface(TF);
            // The stored value must be 6 or 8 hex digits without "#". The default "000000" gives
            // "#000000" (black); any other format makes Color.parseColor throw and the row cannot
            // be created.
            txt_Product.setTextColor(Color.parseColor("#"+ Adp_ItemDetail.pref.GetValue("COLOR_DETAILO_PAYITEM_TEXT","000000")));

            txt_price=itemView.findViewById(R.id.cell_item_detail_txt_price);
            txt_price.setTypeface(TF);
            txt_price.setTextColor(Color.parseColor("#"+ Adp_ItemDetail.pref.GetValue("COLOR_DETAILO_PAYITEM_TEXT","000000")));

            txt_count =itemView.findViewById(R.id.cell_item_detail_txt_count);
            txt_count.setTypeface(TF);
            txt_count.setTextColor(Color.parseColor("#"+ Adp_ItemDetail.pref.GetValue("COLOR_DETAILO_PAYITEM_TEXT","000000")));



        }
    }

    /**
     * Width and Corners are in pixels, and the radius applies to all four corners.
     */
    public static GradientDrawable SetStrockRelative(int Corners,int Width,int StrokeColor,int BgColor){
        // Create a rounded rectangle with a stroke
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The stroke is drawn along the shape's edge, inside its bounds. For example, (8, 2,
        // BLACK, WHITE) gives a white fill with a 2-px black border and 8-px rounded corners.
        shape.setStroke(Width,StrokeColor);
        shape.setCornerRadius(Corners);
        shape.setColor(BgColor);
        return shape;
    }




}
