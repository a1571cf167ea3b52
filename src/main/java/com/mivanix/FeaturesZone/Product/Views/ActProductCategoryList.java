/*
 * Lists one level of the store's category tree. onCreate reads the parent id from the intent,
 * using 0 (top level) for a missing or non-numeric value. LoadCategories then fetches the
 * categories into lstAll and copies into lstCat only those whose parent equals parentId. The
 * adapter shows lstCat but also receives lstAll so it can tell which categories have children. A
 * tap on a category with children opens another instance of this screen one level down; a tap on a
 * leaf opens the product list filtered by its id.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacingItemDecoration;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_ProductCat;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCat;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's product categories: the children of ext_cat (a category id as text) when it is
 * sent, else the top level. A category with children opens them in a new list; a leaf opens its
 * products.
 */
public class ActProductCategoryList extends AppCompatActivity {
    public static final String Ext_Cat = "ext_cat";

    private Context context;
    /**
     * 0 selects the top level, since top-level categories carry parent 0.
     */
    private int parentId = 0;
    private final List<ObjProductCat> lstAll = new ArrayList<>();
    private final List<ObjProductCat> lstCat = new ArrayList<>();
    private Adp_ProductCat adpCat;
    //GUI
    private TextView txt_empty;
    private ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        Pref pref = new Pref(context);
        setContentView(R.layout.act_product_category_list);
        TitleBar.Setup(this, pref, dir, context.getResources().getString(R.string.product_categories_title));
        TitleBar.Center(this);
        String extCat = getIntent().getStringExtra(Ext_Cat);
        if (extCat != null) {
            // Example: " 15 " is trimmed and gives 15; "abc" falls back to 0, and the top level is
            // shown.
            try {
                parentId = Integer.parseInt(extCat.trim());
            } catch (NumberFormatException e) {
                parentId = 0;
            }
        }

        findViewById(R.id.act_product_category_list_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        txt_empty = findViewById(R.id.act_product_category_list_txt_empty);
        txt_empty.setTypeface(Pref.GetFontApp(context));
        txt_empty.setVisibility(View.GONE);
        pbar = findViewById(R.id.act_product_category_list_pbar);
        RecyclerView rcv_cat = findViewById(R.id.act_product_category_list_rcv);
        rcv_cat.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcv_cat.addItemDecoration(new SpacingItemDecoration(16));
        // lstCat supplies the rows and lstAll the HasChild check used by the tap handler below.
        adpCat = new Adp_ProductCat(this, lstCat, lstAll, cat -> {
            if (Adp_ProductCat.HasChild(cat, lstAll)) {
                new ActionManager(this).goProductCatList(cat.getId());
            } else {
                // Only cat_id is set; orderby stays date and order stays desc, as in a new filter.
                ProductFilter filter = new ProductFilter();
                filter.cat_id = cat.getId();
                new ActionManager(this).goProductList(filter);
            }
        });
        rcv_cat.setAdapter(adpCat);
        LoadCategories();
    }

    private void LoadCategories() {
        pbar.setVisibility(View.VISIBLE);
        FetchData fetchCats = new FetchData(context);
        fetchCats.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                pbar.setVisibility(View.GONE);
                // Both lists are cleared before parsing, and GetCats throws before returning
                // anything. A parse failure therefore leaves lstCat empty, and the
                // empty-categories text shows.
                lstAll.clear();
                lstCat.clear();
                try {
                    lstAll.addAll(ObjProductCat.GetCats(new JSONArray(result)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (ObjProductCat cat : lstAll) {
                    // Example: with parentId 15, the categories whose parent is 15 are listed, and
                    // category 15 itself only supplies the title.
                    if (cat.getParent() == parentId) {
                        lstCat.add(cat);
                    }
                    // Titled with the category whose children are shown.
                    if (parentId != 0 && cat.getId() == parentId) {
                        TitleBar.SetTitle(ActProductCategoryList.this, cat.getName());
                    }
                }
                adpCat.notifyDataSetChanged();
                ActProductPages.ShowEmpty(context, txt_empty, lstCat, R.string.product_categories_empty);
            }

            @Override
            public void onError(Exception ex) {
                pbar.setVisibility(View.GONE);
                ActProductPages.ShowEmpty(context, txt_empty, lstCat, R.string.no_internet);
            }
        });
        // The request carries no parent id; the level is picked out of the answer on the device.
        fetchCats.excute(LinkMaker.getProductCategoriesLINK(context));
    }
}
