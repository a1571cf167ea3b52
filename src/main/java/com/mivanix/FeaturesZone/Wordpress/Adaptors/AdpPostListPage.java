/*
 * Shows a list of posts in one of three cell layouts, chosen once by the caller. Every position
 * reports the same view type, the cellType given to the constructor. onCreateViewHolder inflates
 * the matching layout and holder class, and onBindViewHolder routes to the bind method for that
 * class. Each bind sets the title, loads the post picture with Glide and tags the clickable
 * RelativeLayout with the post. The shared static onItemClick reads that tag and opens the post
 * page by its post_id.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.wo.apppash.R;

import java.util.List;

public class AdpPostListPage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values accepted as typeListPosts; each one selects one layout and holder
     * class.
     */
    public static final int CELL_TYPE_1 = 1;
    public static final int CELL_TYPE_2 = 2;
    public static final int CELL_TYPE_3 = 3;
    /**
     * getItemCount and the bind methods read this list directly, so changes to it appear only
     * after the adapter is notified.
     */
    public List<ObjPost> lst;
    private final Context context;
    private final int cellType;

    public AdpPostListPage(Context context, List<ObjPost> lst, int typeListPosts) {
        this.lst = lst;
        this.context = context;
        this.cellType = typeListPosts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CELL_TYPE_1) {
            View v = LayoutInflater.from(context).inflate(R.layout.vh_post_list_page_1, parent, false);
            return new VHPostListPage1(v);
        } else if (viewType == CELL_TYPE_2) {
            View v = LayoutInflater.from(context).inflate(R.layout.vh_post_list_page_2, parent, false);
            return new VHPostListPage2(v);
        } else if (viewType == CELL_TYPE_3) {
            View v = LayoutInflater.from(context).inflate(R.layout.vh_post_list_page_3, parent, false);
            return new VHPostListPage3(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHPostListPage1) {
            bindViewHolder1(position, holder);
        }
        if (holder instanceof VHPostListPage2) {
            bindViewHolder2(position, holder);
        }
        if (holder instanceof VHPostListPage3) {
            bindViewHolder3(position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: all rows share one view type, so a single adapter never mixes
        // layouts.
        return cellType;
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * The listener is static and keeps no state, so the three holder classes can attach it in
     * their constructors. It depends on the tag set by the bind methods, which holds the ObjPost.
     */
    public static final View.OnClickListener onItemClick = view -> {
        ObjPost p = (ObjPost) view.getTag();
        new ActionManager(view.getContext()).goPostPageWithID(p.post_id);
    };

    private void bindViewHolder1(int position, RecyclerView.ViewHolder holder) {
        ObjPost post = lst.get(position);
        VHPostListPage1 h = (VHPostListPage1) holder;
        h.title.setText(post.getPost_title());
        // The picture address goes through ObjProduct.Encode_Url before Glide loads it. The
        // launcher icon shows as placeholder, and the request is sized with override(512, 0).
        Glide.with(context).load(ObjProduct.Encode_Url(post.getPost_pic())).override(512,0).placeholder(R.drawable.ic_launcher).into(h.img);
        h.rl.setTag(post);
    }

    private void bindViewHolder2(int position, RecyclerView.ViewHolder holder) {
        ObjPost post = lst.get(position);
        VHPostListPage2 h = (VHPostListPage2) holder;
        h.title.setText(post.getPost_title());
        Glide.with(context).load(ObjProduct.Encode_Url(post.getPost_pic())).override(512,0).placeholder(R.drawable.ic_launcher).into(h.img);
        h.rl.setTag(post);
    }

    private void bindViewHolder3(int position, RecyclerView.ViewHolder holder) {
        ObjPost post = lst.get(position);
        VHPostListPage3 h = (VHPostListPage3) holder;
        h.title.setText(post.getPost_title());
        Glide.with(context).load(ObjProduct.Encode_Url(post.getPost_pic())).override(512,0).placeholder(R.drawable.ic_launcher).into(h.img);
        h.rl.setTag(post);
    }


}
