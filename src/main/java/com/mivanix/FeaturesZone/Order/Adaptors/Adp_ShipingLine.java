/*
 * Shows shipping methods as radio-button rows labelled with each method's label. It reuses the
 * view ids of the payment-method row, and it hides the image at holder creation. Checked state is
 * decided by position rather than by id: the row whose index equals the public `selected` field is
 * checked, and -1 checks none.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.rey.material.widget.RadioButton;
import com.wo.apppash.R;

import java.util.List;

public class Adp_ShipingLine extends RecyclerView.Adapter<Adp_ShipingLine.viewholder> {

    /**
     * This is a list index, so reordering or replacing the list moves the check mark to whatever
     * item now sits at that index.
     */
    public int selected =-1;
    private final List<ObjOrderShippingMethod> lst;
    /**
     * The font is static because the static viewholder reads it through TF. A new adapter
     * replaces it for all later holders.
     */
    private final Context context;
    private static Typeface TF;
    private final int res;
    /**
     * res must be a layout with cell_adp_paymethod_rd and cell_adp_paymethod_img, because the
     * viewholder looks up those ids.
     */
    public Adp_ShipingLine(Context context, int res, List<ObjOrderShippingMethod> lst) {
        this.lst = lst;
        this.context = context;
        this.res = res;
        // This writes the static font, so a newer adapter changes the font for all holders created
        // afterwards.
        this.TF = Pref.GetFontApp(context);
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {

        holder.mItem = lst.get(position);
        holder.rd.setText(lst.get(position).label);

        // For example, selected = 2 checks only the third row, and each bind resets the other rows
        // to unchecked.
        holder.rd.setChecked(selected==position);
        ///////////////////////// onclick

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


    public static class viewholder extends RecyclerView.ViewHolder {
        final View mView;
        final RadioButton rd;
        Object mItem;
        final ImageView img;

        viewholder(View view) {
            super(view);
            mView = view;
            rd = (RadioButton) view.findViewById(R.id.cell_adp_paymethod_rd);

            img = (ImageView) view.findViewById(R.id.cell_adp_paymethod_img);

            rd.setTypeface(TF);
          // The image is hidden once per holder and never shown again during bind, so shipping
          // rows never display an icon.
          img.setVisibility(View.GONE);
        }
    }
}
