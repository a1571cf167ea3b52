package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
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
public class Act_Map extends AppCompatActivity {
    public static final int RESULT_MAP = 2;
    private Context context;
    private Pref pref;
    private MyDirection dir;
    private EditText edt_street, edt_lat, edt_lng;
    private String name_meta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_map);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        PrePare();
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(context);
        ((LinearLayout) findViewById(R.id.act_map)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        int[] inputs = {R.id.map_inp_street, R.id.map_inp_lat, R.id.map_inp_lng};
        for (int id : inputs) {
            TextInputLayout inp = findViewById(id);
            inp.setTypeface(TF);
            inp.setTextDirection(dir.GetTextDirection());
        }
        edt_street = findViewById(R.id.map_edt_street);
        edt_street.setTypeface(TF);
        edt_street.setTextDirection(dir.GetTextDirection());
        edt_lat = findViewById(R.id.map_edt_lat);
        edt_lat.setTypeface(TF);
        edt_lng = findViewById(R.id.map_edt_lng);
        edt_lng.setTypeface(TF);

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
            ToastAlert.makeText(context, context.getResources().getString(R.string.map_location_not_valid), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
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
