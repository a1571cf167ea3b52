package com.mivanix.FeaturesZone.UserAccount.Adaptors;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.rey.material.widget.TextView;
import com.wo.apppash.R;

import java.util.List;

/**
 * Rows of a rey Spinner (the states of the register and edit forms): each item is a
 * com.rey.material.widget.TextView (cell_spn_txt) of the given layout, in the app font.
 */
public class Adp_Spinner extends ArrayAdapter<String> {
    private final Typeface TF;
    private final MyDirection dir;

    public Adp_Spinner(Activity activity, int layout, List<String> items) {
        super(activity, layout, R.id.cell_spn_txt, items);
        TF = Pref.GetFontApp(activity);
        dir = new MyDirection(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return Style(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return Style(super.getDropDownView(position, convertView, parent));
    }

    // ArrayAdapter inflates the row (or reuses it) and puts the item's text in cell_spn_txt.
    private View Style(View row) {
        TextView txt = row.findViewById(R.id.cell_spn_txt);
        txt.setTypeface(TF);
        txt.setTextDirection(dir.GetTextDirection());
        return row;
    }
}
