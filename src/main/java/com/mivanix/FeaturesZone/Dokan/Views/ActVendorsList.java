/*
 * Loads the store's vendors once when the screen is created and shows them in a list whose row
 * positions match the entries of lstVendor. onCreate runs FindView, then Listener, then
 * GetVendors, because the fetch callback and the click listener both use the views found first.
 * The callback rebuilds lstVendor from the JSON response and attaches a new adapter over that same
 * list. It then shows either the empty text or the error text in txt_empty, or hides that label.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_Vendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's vendors (Dokan stores, LinkMaker.getVendorsLink: a JSON array of vendor objects). A
 * tap opens the vendor's page through ActionManager.goDokanVendorProfile.
 */
public class ActVendorsList extends SuperActivity {
    private Context context;
    /**
     * One list object shared by the adapter and the click listener, so a tapped row's position is
     * also its index here.
     */
    private final List<ObjVendor> lstVendor = new ArrayList<>();
    private TextView txt_empty;
    private ListView lstView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        // The localized context is used for prefs, fonts, resources and adapters, so all of them
        // follow the app's language.
        context = direction.Init();
        setContentView(R.layout.act_vendors_list);
        TitleBar.Setup(this, new Pref(context), direction, getString(R.string.vendors_title));

        FindView();
        Listener();
        GetVendors();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        txt_empty = findViewById(R.id.vendors_txt_empty);
        txt_empty.setTypeface(tf);
        lstView = findViewById(R.id.vendors_lstview);
    }

    private void Listener() {
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ActionManager(ActVendorsList.this).goDokanVendorProfile(lstVendor.get(position));
            }
        });
    }

    private void GetVendors() {
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // The indicator is hidden before parsing, so it goes away whether parsing succeeds
                // or fails.
                hideLoading();
                // The list is rebuilt from this response alone and never keeps entries from an
                // earlier one.
                lstVendor.clear();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject gives null for entries that are not objects, and those are
                        // skipped: [{..}, 5, {..}] yields two vendors.
                        JSONObject json = array.optJSONObject(i);
                        if (json != null)
                            lstVendor.add(new ObjVendor(json));
                    }
                } catch (JSONException e) {
                    // When the response is not a JSON array, no adapter is set and the error text
                    // is shown instead of the empty text.
                    e.printStackTrace();
                    ShowEmpty(getResources().getString(R.string.vendors_error));
                    return;
                }
                lstView.setAdapter(new Adp_Vendor(context, lstVendor));
                // A valid but empty array such as "[]" shows the empty text, not the error text.
                if (lstVendor.size() == 0)
                    ShowEmpty(getResources().getString(R.string.vendors_empty));
                else
                    txt_empty.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                ShowEmpty(getResources().getString(R.string.vendors_error));
            }
        });
        // The address comes from LinkMaker, and the result is handed to the callback set above.
        fetchData.excute(LinkMaker.getVendorsLink(context));
    }

    /**
     * Only the label is shown; the list view itself is left as it is.
     */
    private void ShowEmpty(String text) {
        txt_empty.setText(text);
        txt_empty.setVisibility(View.VISIBLE);
    }
}
