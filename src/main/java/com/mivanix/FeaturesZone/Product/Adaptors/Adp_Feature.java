/*
 * Lists filter groups as tappable rows. The row whose slug equals select_slug is highlighted, with
 * a white background, black title and dark badge; the other rows are transparent with white
 * titles. The badge shows how many items the group has selected and is hidden at zero. A tap only
 * reports the row position through OnClick. select_slug starts as the first group's slug and is
 * public, so the owner can change it and rebind.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjFilter;
import com.wo.apppash.R;

import java.util.List;

/**
 * The viewholder reads the static font and direction, so an adapter must be constructed first. The
 * last-built adapter's values apply to all; they hold no screen.
 */
public class Adp_Feature extends RecyclerView.Adapter<Adp_Feature.viewholder>{
    private static Typeface TF;
    private static MyDirection dir;
    /**
     * Chars that Encode_Url leaves unescaped, on top of the letters, digits and marks that
     * Uri.encode never escapes.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    private final Context context;
    private final List<ObjFilter> lst;
    private final int res;
    private final OnClick onClick;
    /**
     * Stays null for an empty list, in which case no row matches and none is highlighted.
     */
    public  String select_slug;

    public Adp_Feature(Context ctxt, int res, List<ObjFilter> lst, OnClick onClick){
        this.lst=lst;
        context = ctxt;
        this.res=res;
        TF=Pref.GetFontApp(ctxt);
        new Pref(ctxt);

        this.onClick=onClick;
        // The application context is used here, so the static MyDirection does not hold the
        // caller's context.
        dir =new MyDirection(ctxt.getApplicationContext());
        if(lst.size()>0){
            select_slug=lst.get(0).getSlug();
        }
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, int position) {
        holder.Rl.setTag(position);
        holder.title.setText(String.valueOf(lst.get(position).getLabel()));
        holder.txt_count.setText("6");
        // Highlight colors are swapped against the other branch, so a recycled row always gets
        // both background and badge reset.
        if(lst.get(position).getSlug().equals(select_slug)){
            holder.Rl.setBackgroundColor(Color.WHITE);

            holder.txt_count.setSolidColor("#B3000000");
            holder.txt_count.setTextColor(Color.WHITE);
            holder.title.setTextColor(Color.BLACK);

        }else{
            holder.Rl.setBackgroundColor(Color.TRANSPARENT);

            holder.txt_count.setSolidColor("#ffffff");
            holder.txt_count.setTextColor(Color.parseColor("#B3000000"));
            holder.title.setTextColor(Color.WHITE);

        }
        // The badge count is the size of the group's selected-item list; a group with 3 selected
        // items shows "3".
        if( lst.get(position).lst_select_item.size()>0){
            holder.txt_count.setVisibility(View.VISIBLE);

            holder.txt_count.setText(String.valueOf(lst.get(position).lst_select_item.size()));
        }else{
            holder.txt_count.setVisibility(View.GONE);


        }



        holder.Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag set in this bind, so it matches the row's
                // current binding.
                int p= (int)view.getTag();
                onClick.OnItemClick(p);
            }
        });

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
        final TextView title;
        final CircularTextView txt_count;
        final RelativeLayout Rl;



        viewholder(View itemView) {
            super(itemView);


            title=itemView.findViewById(R.id.cell_feature_txt);
            title.setTypeface(TF);
            title.setTextDirection(dir.GetTextDirection());

            Rl=itemView.findViewById(R.id.cell_feature_ln);




            txt_count=itemView.findViewById(R.id.cell_feature_txtcount);
            txt_count.setStrokeWidth(2);
            txt_count.setSolidColor("#ffffff");
            txt_count.setTypeface(TF);
            txt_count.setTextColor(Color.parseColor("#B3000000"));



        }
    }

    public interface OnClick{
        void OnItemClick(int Position);

    }

    /**
     * Percent-encodes everything outside the allowed set; "a b/c" becomes "a%20b/c", because a
     * space is escaped and "/" is kept.
     */
    public static String Encode_Url(String URL){
        return Uri.encode(URL,ALLOWED_URI_CHARS);
    }

}
