/*
 * Binds posts to a card layout showing a picture and a title, with colours, font and text
 * direction taken from app settings. The constructors fill static Pref, MyDirection and typeface
 * fields, which the static nested holder reads when it is created. So an adapter must be
 * constructed before any holder, and the most recently constructed adapter supplies those values
 * to every holder created after it. Each bound card is tagged with its ObjPost and gets the
 * listener passed to the constructor.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.graphics.Color;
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
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.wo.apppash.R;

import java.util.List;

public class AdpPost_one extends RecyclerView.Adapter<AdpPost_one.viewholder> {
    private final List<ObjPost> lst;
    //ViewHolder
    public static class viewholder extends RecyclerView.ViewHolder {
        final TextView PostTitle;
        final ImageView img_content;
        final CardView background;

        viewholder(@NonNull View itemView) {
            super(itemView);
            PostTitle = itemView.findViewById(R.id.list_post_one_title);
            PostTitle.setTextDirection(dir.GetTextDirection());
            img_content = itemView.findViewById(R.id.list_post_one_img);
            background = itemView.findViewById(R.id.background_list_post_one);

            background.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BLOG_SELLOL_BG", "ffffff")));
            // The "AA" prefix makes an eight-digit #AARRGGBB colour, so with the default the title
            // sits on "#AA820002", the header colour at alpha 0xAA out of 0xFF.
            PostTitle.setBackgroundColor(Color.parseColor("#AA" + pref.GetValue("COLOR_BLOG_HEADER_BG", "820002")));
            PostTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BLOG_HEADER_TXT", "f7f7f7")));
            PostTitle.setTypeface(FontApp);
        }
    }

    //Context
    private final Context context;
    //OnClickListener
    private View.OnClickListener listener;
    //Pref
    private static Pref pref;
    //Text direction
    private static MyDirection dir;
    //Font
    private static Typeface FontApp;

    //Ctor
    public AdpPost_one(Context context, List<ObjPost> lst) {
        this.lst = lst;
        this.context = context;
        // These assignments replace the static values for every AdpPost_one, including adapters
        // built earlier.
        pref = new Pref(context);
        dir = new MyDirection(context.getApplicationContext());
        FontApp = Pref.GetFontApp(context);
    }

    public AdpPost_one(Context context, List<ObjPost> lst, View.OnClickListener listener) {
        this.lst = lst;
        this.context = context;
        pref = new Pref(context);
        dir = new MyDirection(context.getApplicationContext());
        FontApp = Pref.GetFontApp(context);
        // Only this constructor sets the listener; with the other constructor it stays null.
        this.listener=listener;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_post_one, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        String post_img = lst.get(position).getPost_pic();

        // The image is reset to visible first, because a recycled holder may have been hidden by
        // the catch below for an earlier post.
        holder.img_content.setVisibility(View.VISIBLE);
        try {
            Glide.with(context)
                    .load(ObjProduct.Encode_Url(post_img))
                    .override(300, 0)
                    .into(holder.img_content);
        } catch (Exception e) {
            // Only exceptions thrown while building the Glide request reach this point; the image
            // slot is then collapsed with GONE.
            holder.img_content.setVisibility(View.GONE);
        }
        holder.PostTitle.setText(lst.get(position).getPost_title());
        // The tag lets the shared listener tell which post was tapped.
        holder.background.setTag(lst.get(position));
        holder.background.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
