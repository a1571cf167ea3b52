/*
 * Builds the paged product list on ActProductPages and adds an attribute filter panel. onCreate
 * restores the filter from the intent, using a fresh one on bad or missing JSON, wires the views,
 * starts LoadFilters and fetches the first page. LoadFilters gets the attributes for the current
 * filter, pre-checks the options already in filter.attributes, shows the first attribute's options
 * and adds a title-bar button that toggles the panel. Choices stay in each ObjFilter's
 * lst_select_item until ApplyFilter copies them into filter.attributes and calls Restart.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Feature;
import com.mivanix.FeaturesZone.Product.Objects.ObjFilter;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of ext_pfilter (ProductFilter JSON; "" or none lists every product), a page at a
 * time: the next page loads when the list is scrolled to its end. The filter panel narrows the
 * list by the attributes the store offers for it: Adp_Feature lists them, the options of the
 * chosen one show as check boxes, and "apply" reloads the list from its first page.
 */
public class ActProductsList extends ActProductPages {
    public static final String Ext_PFilter = "ext_pfilter";

    private Typeface TF;
    /**
     * The attributes offered for this list; each keeps its own chosen option slugs in
     * lst_select_item.
     */
    private final List<ObjFilter> lstFilter = new ArrayList<>();
    private Adp_Feature adpFeature;
    //GUI
    private LinearLayout ln_filter;
    private LinearLayout ln_options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_products_list);
        TitleBar.Setup(this, pref, dir, context.getResources().getString(R.string.product_list_title));
        TitleBar.Center(this);
        try {
            filter = ProductFilter.fromJSON(getIntent().getStringExtra(Ext_PFilter));
        } catch (JSONException | NullPointerException e) {
            filter = new ProductFilter();
        }
        // FindView must come before NextPage, because FindList sets up the progress bar, empty
        // text and adapter that NextPage uses.
        FindView();
        // Needs filter to be set already, since the attribute link is built from it.
        LoadFilters();
        NextPage();
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        findViewById(R.id.act_products_list_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        FindList(findViewById(R.id.act_products_list_rcv), findViewById(R.id.act_products_list_txt_empty), findViewById(R.id.act_products_list_pbar));

        ln_filter = findViewById(R.id.act_products_list_ln_filter);
        ln_filter.setVisibility(View.GONE);
        ln_options = findViewById(R.id.act_products_list_ln_options);
        RecyclerView rcv_feature = findViewById(R.id.act_products_list_rcv_feature);
        rcv_feature.setLayoutManager(new LinearLayoutManager(context));
        // Tapping an attribute marks it as selected by slug, redraws the rows and replaces the
        // check boxes with that attribute's options.
        adpFeature = new Adp_Feature(context, R.layout.cell_feature, lstFilter, position -> {
            adpFeature.select_slug = lstFilter.get(position).getSlug();
            adpFeature.notifyDataSetChanged();
            ShowOptions(position);
        });
        rcv_feature.setAdapter(adpFeature);

        TextView btn_apply = findViewById(R.id.act_products_list_btn_apply);
        TextView btn_clear = findViewById(R.id.act_products_list_btn_clear);
        btn_apply.setTypeface(TF);
        btn_clear.setTypeface(TF);
        TitleBar.Paint(pref, btn_apply);
        btn_apply.setOnClickListener(v -> ApplyFilter());
        // Clearing empties every attribute's choices and applies at once, which also hides the
        // panel and reloads the list.
        btn_clear.setOnClickListener(v -> {
            for (ObjFilter f : lstFilter) {
                f.lst_select_item.clear();
            }
            ApplyFilter();
        });
    }

    private void LoadFilters() {
        FetchData fetchFilters = new FetchData(context);
        fetchFilters.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                lstFilter.clear();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        ObjFilter f = new ObjFilter(array.getJSONObject(i));
                        // Options already in the incoming filter start out checked, so the panel
                        // reflects the filter the list was opened with.
                        JSONArray chosen = filter.attributes.optJSONArray(f.getSlug());
                        for (int j = 0; chosen != null && j < chosen.length(); j++) {
                            f.lst_select_item.add(chosen.getString(j));
                        }
                        lstFilter.add(f);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse error drops every attribute, so neither a half-built panel nor the
                    // filter button appears.
                    lstFilter.clear();
                }
                // Only when at least one attribute exists is the first one selected and the filter
                // button added to the title bar.
                if (lstFilter.size() > 0) {
                    adpFeature.select_slug = lstFilter.get(0).getSlug();
                    adpFeature.notifyDataSetChanged();
                    ShowOptions(0);
                    TitleBar.SetAction(ActProductsList.this,
                            context.getResources().getString(R.string.font_awesome_filter),
                            context.getResources().getString(R.string.product_filter),
                            v -> ln_filter.setVisibility(ln_filter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
                }
            }

            @Override
            public void onError(Exception ex) {
                // Without the attributes the list simply has no filter panel.
            }
        });
        fetchFilters.excute(LinkMaker.getProductAttributesLINK(context, filter));
    }

    private void ShowOptions(final int position) {
        ln_options.removeAllViews();
        final ObjFilter f = lstFilter.get(position);
        // Each option is the text of a JSON object; an option that fails to parse is skipped and
        // the rest still show.
        for (String option : f.options) {
            final JSONObject opt;
            try {
                opt = new JSONObject(option);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            final String slug = opt.optString("slug", "");
            CheckBox chk = new CheckBox(this);
            // The label falls back to the slug when the option has no name.
            chk.setText(opt.optString("name", slug));
            chk.setTypeface(TF);
            chk.setTextColor(Color.BLACK);
            chk.setTextDirection(dir.GetTextDirection());
            chk.setChecked(f.lst_select_item.contains(slug));
            // Checking a box only changes lst_select_item and redraws that attribute's row;
            // nothing is sent until apply.
            chk.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    // The contains check keeps a slug from being added twice.
                    if (!f.lst_select_item.contains(slug)) {
                        f.lst_select_item.add(slug);
                    }
                } else {
                    f.lst_select_item.remove(slug);
                }
                adpFeature.notifyItemChanged(position);
            });
            ln_options.addView(chk);
        }
    }

    private void ApplyFilter() {
        // A new object replaces the old choices, so attributes with nothing chosen leave the
        // filter. Example: color with red and blue checked gives {"color":["red","blue"]}.
        filter.attributes = new JSONObject();
        try {
            for (ObjFilter f : lstFilter) {
                if (f.lst_select_item.size() > 0) {
                    filter.attributes.put(f.getSlug(), new JSONArray(f.lst_select_item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ln_filter.setVisibility(View.GONE);
        // Redraws the attribute rows and rebuilds the check boxes of the selected attribute, so
        // after a clear they show unchecked.
        if (lstFilter.size() > 0 && adpFeature.select_slug != null) {
            adpFeature.notifyDataSetChanged();
            for (int i = 0; i < lstFilter.size(); i++) {
                if (lstFilter.get(i).getSlug().equals(adpFeature.select_slug)) {
                    ShowOptions(i);
                }
            }
        }
        // Restart drops any pending page answer and lists again from page 1 with the new
        // attributes.
        Restart();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel before it leaves the screen; choices made in the panel
        // stay unapplied until the next apply.
        if (ln_filter.getVisibility() == View.VISIBLE) {
            ln_filter.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
