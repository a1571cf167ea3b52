/*
 * Builds the page from its arguments bundle in onCreateView. It inflates the given layout, shows
 * the placeholder at once, loads the picture with Glide, and passes a tap with the link to
 * ActionManager.goWebViewWithUrl.
 */
package com.mivanix.CustomViewes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.List;

/**
 * One page of a picture gallery (the header gallery of a post): its picture, inflated from the
 * layout passed in, which holds fragment_main_img.
 */
public class FragmentCreator extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_PLACEHOLDER = "placeholder";
    private static final String ARG_LINK = "link";
    private static final String ARG_LAYOUT = "layout";

    /**
     * The framework recreates fragments through this empty constructor, so all values travel in
     * the arguments rather than in fields.
     */
    public FragmentCreator() {
    }

    public static Fragment newInstance(String title, String imageUrl, int placeholder, String link, List<String> allUrls, int layout, int index) {
        FragmentCreator fragment = new FragmentCreator();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMAGE, imageUrl);
        args.putInt(ARG_PLACEHOLDER, placeholder);
        args.putString(ARG_LINK, link);
        args.putInt(ARG_LAYOUT, layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final String link = args.getString(ARG_LINK, "");
        int placeholder = args.getInt(ARG_PLACEHOLDER, 0);
        // A missing layout id falls back to fragment_main.
        View view = inflater.inflate(args.getInt(ARG_LAYOUT, R.layout.fragment_main), container, false);

        ImageView img = view.findViewById(R.id.fragment_main_img);
        img.setContentDescription(args.getString(ARG_TITLE, ""));
        // A placeholder of 0 means none; otherwise it is shown at once and kept by Glide while the
        // picture loads.
        if (placeholder != 0)
            img.setImageResource(placeholder);
        String image = ObjProduct.Encode_Url(args.getString(ARG_IMAGE, ""));
        // An empty result from Encode_Url skips the load and leaves only the placeholder, or an
        // empty image.
        if (!image.equals("")) {
            if (placeholder != 0)
                Glide.with(this).load(image).placeholder(placeholder).into(img);
            else
                Glide.with(this).load(image).into(img);
        }

        // The link is trimmed, and a blank link leaves the page with no click listener.
        if (!link.trim().equals(""))
            view.setOnClickListener(v -> new ActionManager(v.getContext()).goWebViewWithUrl(link.trim()));
        return view;
    }
}
