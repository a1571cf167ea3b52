/*
 * Holds the views of the second post cell layout and styles the title with the action-bar text and
 * background colours stored in Pref, plus the app font. Taps go to AdpPostListPage.onItemClick,
 * which reads the post tag set by bindViewHolder2.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.wo.apppash.R;

class VHPostListPage2 extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView img;
    public RelativeLayout rl;

    VHPostListPage2(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        Pref pref = new Pref(context);
        title = itemView.findViewById(R.id.vh_post_list_page_2_title);
        img = itemView.findViewById(R.id.vh_post_list_page_2_img);
        rl = itemView.findViewById(R.id.vh_post_list_page_2_rl);
        title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        title.setTypeface(Pref.GetFontApp(itemView.getContext()));
        title.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // setAlpha acts on the background drawable that setBackgroundColor has just set, so the
        // order of these calls matters; 230 of 255 leaves it about 90% opaque.
        title.getBackground().setAlpha(230);
        rl.setOnClickListener(AdpPostListPage.onItemClick);
        // This forces the clickable layout to fill its parent's width, whatever the layout file
        // declares.
        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl.setLayoutParams(lp);
    }
}
