/*
 * Fills one list row per ObjVendor from its raw JSON: the store name in bold and an address line
 * that is hidden when empty. Rows are reused through a ViewHolder kept in the view's tag, so
 * inflating, lookups, fonts and text direction run once per row view. Texts and visibility are set
 * on every getView. GetAddress accepts "address" either as an object with street_1 and city or as
 * plain text.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.List;

import org.json.JSONObject;

/**
 * A row per vendor: the store name and its address (street and city of the Dokan "address"
 * object, or the address text when it is one).
 */
public class Adp_Vendor extends ArrayAdapter<ObjVendor> {
    private final List<ObjVendor> lst;
    private final LayoutInflater linf;
    private final Typeface TF;
    private final MyDirection dir;

    public Adp_Vendor(Context context, List<ObjVendor> objects) {
        super(context, R.layout.cell_vendor, objects);
        this.lst = objects;
        this.linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.TF = Pref.GetFontApp(context);
        this.dir = new MyDirection(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = linf.inflate(R.layout.cell_vendor, parent, false);
            holder = new ViewHolder();
            holder.txt_name = convertView.findViewById(R.id.cell_vendor_txt_name);
            // Font and direction are set only when a row is inflated; recycled rows keep them.
            holder.txt_name.setTypeface(TF, Typeface.BOLD);
            holder.txt_name.setTextDirection(dir.GetTextDirection());
            holder.txt_address = convertView.findViewById(R.id.cell_vendor_txt_address);
            holder.txt_address.setTypeface(TF);
            holder.txt_address.setTextDirection(dir.GetTextDirection());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject json = lst.get(position).json;
        holder.txt_name.setText(json.optString("store_name"));
        holder.txt_address.setText(GetAddress(json));
        // Visibility is set in both directions because a recycled row may have been hidden for an
        // earlier vendor.
        holder.txt_address.setVisibility(holder.txt_address.getText().length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static String GetAddress(JSONObject json) {
        JSONObject address = json.optJSONObject("address");
        // optString returns an empty string for a missing key, so a vendor with no address gives
        // an empty, hidden line.
        if (address == null)
            return json.optString("address").trim();
        String street = address.optString("street_1").trim();
        String city = address.optString("city").trim();
        if (street.equals(""))
            return city;
        // City comes first, joined to the street with an Arabic comma; e.g. city "Rome" and street
        // "Via Roma" give "Rome، Via Roma". When only one of the two is filled, that one is
        // returned alone.
        return city.equals("") ? street : city + "، " + street;
    }

    static class ViewHolder {
        TextView txt_name;
        TextView txt_address;
    }
}
