/*
 * Builds the slide from its arguments bundle in onCreateView. It inflates the given layout, loads
 * the picture with Glide and sets the title in the app font and text direction. A tap is handed to
 * PBE_Action with the slide's action, value and title.
 */
package com.mivanix.CustomViewes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.PBE_Action;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.List;

/**
 * One slide of a slider: its picture and title, inflated from the layout passed in (which holds
 * fragment_main_slider_img and fragment_main_slider_txt_title). A tap runs the slide's action with
 * its value (PBE_Action).
 */
public class Fragment_Slider extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_PIC = "pic";
    private static final String ARG_ACTION = "action";
    private static final String ARG_VALUE = "value";
    private static final String ARG_LAYOUT = "layout";

    /**
     * The framework recreates fragments through this empty constructor, so every value lives in
     * the arguments bundle.
     */
    public Fragment_Slider() {
    }

    public static Fragment newInstance(String title, String pic, String action, String value, List<String> allPics, int layout) {
        Fragment_Slider fragment = new Fragment_Slider();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PIC, pic);
        args.putString(ARG_ACTION, action);
        args.putString(ARG_VALUE, value);
        args.putInt(ARG_LAYOUT, layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Missing or null arguments read as empty strings, so the later calls never receive null.
        final String title = args.getString(ARG_TITLE, "");
        final String action = args.getString(ARG_ACTION, "");
        final String value = args.getString(ARG_VALUE, "");
        // A missing layout id falls back to fragment_main_slider.
        View view = inflater.inflate(args.getInt(ARG_LAYOUT, R.layout.fragment_main_slider), container, false);

        ImageView img = view.findViewById(R.id.fragment_main_slider_img);
        String pic = ObjProduct.Encode_Url(args.getString(ARG_PIC, ""));
        // An empty picture address after Encode_Url skips the load and leaves the image view as
        // inflated.
        if (!pic.equals("")) {
            Glide.with(this).load(pic).into(img);
        }

        TextView txtTitle = view.findViewById(R.id.fragment_main_slider_txt_title);
        txtTitle.setTypeface(Pref.GetFontApp(requireContext()));
        txtTitle.setTextDirection(new MyDirection(requireContext()).GetTextDirection());
        txtTitle.setText(title);
        // A title that is blank after trimming hides the title view as GONE, so it takes no space.
        txtTitle.setVisibility(title.trim().equals("") ? View.GONE : View.VISIBLE);

        // The click listener is set on every slide, whatever its action.
        view.setOnClickListener(v -> PBE_Action.Do(v.getContext(), action, value, title));
        return view;
    }
}
