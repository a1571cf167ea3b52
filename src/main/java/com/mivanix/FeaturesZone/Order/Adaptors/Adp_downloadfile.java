/*
 * Lists an order's downloadable files, setting one title text per row from each file's
 * download_name. The row layout is fixed to cell_dl_order_files. The font is loaded once per
 * adapter and applied by each holder it creates.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderFile;
import com.wo.apppash.R;

import java.util.List;

public class Adp_downloadfile extends RecyclerView.Adapter<Adp_downloadfile.viewholder> {

    private final List<ObjOrderFile> lst;
    private final Context context;
    private final Typeface TF;
    private final int res;

    /**
     * Unlike the other order adapters, this one takes no layout argument, so every row inflates
     * cell_dl_order_files.
     */
    public Adp_downloadfile(Context context, List<ObjOrderFile> lst) {
        this.lst = lst;
        this.context = context;
        res = R.layout.cell_dl_order_files;
        // TF is an instance field, so each adapter's holders use that adapter's own font rather
        // than a shared static one.
        TF = Pref.GetFontApp(context);
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {
        holder.txt_title.setText(lst.get(position).download_name);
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
     * The viewholder is a non-static inner class so that its constructor can read the enclosing
     * adapter's TF.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView txt_title;

        viewholder(View view) {
            super(view);
            txt_title = view.findViewById(R.id.cell_dl_order_files_txt_title);
            txt_title.setTypeface(TF);
        }
    }
}
