package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wo.apppash.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The location picker of the register form and of checkout step 1. A map is a renderer not
 * rebuilt here: the screen shows the street text and the latitude and longitude, started from
 * the lat and lng extras (0, 0 = none yet). Confirming returns result code 2 with the extras
 * name_meta (the form field, as sent), name_street, lat and lng.
 */
public class Act_Map extends Act_AccountBase {
    public static final int RESULT_MAP = 2;
    private EditText edt_street, edt_lat, edt_lng;
    private String name_meta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Start(this, R.layout.act_map, R.id.act_map);
        FindView();
        PrePare();
    }

    private void FindView() {
        edt_street = FindField(R.id.map_inp_street, R.id.map_edt_street);
        // The numbers stay left to right, as the layout has them.
        edt_lat = FindField(R.id.map_inp_lat, R.id.map_edt_lat);
        edt_lat.setTextDirection(View.TEXT_DIRECTION_LTR);
        edt_lng = FindField(R.id.map_inp_lng, R.id.map_edt_lng);
        edt_lng.setTextDirection(View.TEXT_DIRECTION_LTR);

        Button btn_ok = findViewById(R.id.map_btn_ok);
        btn_ok.setTypeface(TF);
        btn_ok.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn_ok.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        btn_ok.setOnClickListener(v -> confirm());
    }

    private void PrePare() {
        Intent intent = getIntent();
        name_meta = intent.getStringExtra("name_meta");
        double lat = intent.getDoubleExtra("lat", 0.0);
        double lng = intent.getDoubleExtra("lng", 0.0);
        // 0, 0 is what the callers send when the field has no location yet.
        if (lat != 0.0 || lng != 0.0) {
            edt_lat.setText(String.valueOf(lat));
            edt_lng.setText(String.valueOf(lng));
            edt_street.setText(getAddress(context, lat, lng));
        }
    }

    private void confirm() {
        double lat, lng;
        try {
            lat = Double.parseDouble(edt_lat.getText().toString().trim());
            lng = Double.parseDouble(edt_lng.getText().toString().trim());
        } catch (NumberFormatException e) {
            lat = Double.NaN;
            lng = Double.NaN;
        }
        if (!(lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180)) {
            ShowToast(context.getResources().getString(R.string.map_location_not_valid));
            return;
        }
        String street = edt_street.getText().toString().trim();
        if (street.equals(""))
            street = getAddress(context, lat, lng);
        Intent data = new Intent();
        data.putExtra("name_meta", name_meta);
        data.putExtra("name_street", street);
        data.putExtra("lat", lat);
        data.putExtra("lng", lng);
        setResult(RESULT_MAP, data);
        finish();
    }

    public static String getAddress(Context context, double lat, double lng) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(lat, lng, 1);
                if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null)
                    return addresses.get(0).getAddressLine(0);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return String.format(Locale.US, "%s , %s", lat, lng);
    }
}
