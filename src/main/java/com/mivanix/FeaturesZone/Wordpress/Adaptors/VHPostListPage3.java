/*
 * Holds the views of the third post cell layout: the title, the image and the clickable
 * RelativeLayout. The title uses the app font in bold. Taps go to AdpPostListPage.onItemClick,
 * which opens the post that bindViewHolder3 stored in the layout's tag.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.wo.apppash.R;

class VHPostListPage3 extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView img;
    public RelativeLayout rl;

    VHPostListPage3(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        new Pref(context);
        title = itemView.findViewById(R.id.vh_post_list_page_3_title);
        img = itemView.findViewById(R.id.vh_post_list_page_3_img);
        rl = itemView.findViewById(R.id.vh_post_list_page_3_rl);
        title.setTypeface(Pref.GetFontApp(itemView.getContext()), Typeface.BOLD);
        rl.setOnClickListener(AdpPostListPage.onItemClick);

    }
}
