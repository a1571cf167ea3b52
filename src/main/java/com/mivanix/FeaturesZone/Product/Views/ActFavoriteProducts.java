/*
 * Shows the favourite products as a vertical list. onCreate sets up the title, colours and a list
 * whose adapter is bound to lstProduct. onResume runs after onCreate and on each return to the
 * screen; it asks FavoriteManager for the ids and fetches those products through a ProductFilter
 * that carries only pids. Results replace the list wholesale. With no ids, no request is made and
 * the list is cleared at once.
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

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacingItemDecoration;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Products;
import com.mivanix.FeaturesZone.Product.Helper.FavoriteManager;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The products marked as favourites (FavoriteManager), loaded from the store by their ids each
 * time the screen shows, so a product unmarked on its page is gone on return. With none marked an
 * empty text shows.
 */
public class ActFavoriteProducts extends AppCompatActivity {
    private Context context;
    private FavoriteManager favorites;
    private final List<ObjProduct> lstProduct = new ArrayList<>();
    private Adp_Products adpProduct;
    //GUI
    private TextView txt_empty;
    private ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        // The context returned by MyDirection.Init is the one used below for resources,
        // preferences and fonts.
        context = dir.Init();
        Pref pref = new Pref(context);
        favorites = new FavoriteManager(context);
        setContentView(R.layout.act_favorite_products);
        TitleBar.Setup(this, pref, dir, context.getResources().getString(R.string.product_favorites_title));
        TitleBar.Center(this);

        // The colour is stored as hex digits without '#', with eeeeee as the default;
        // Color.parseColor throws on a malformed value.
        findViewById(R.id.act_favorite_products_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        txt_empty = findViewById(R.id.act_favorite_products_txt_empty);
        txt_empty.setTypeface(Pref.GetFontApp(context));
        pbar = findViewById(R.id.act_favorite_products_pbar);
        RecyclerView rcv_product = findViewById(R.id.act_favorite_products_rcv);
        rcv_product.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcv_product.addItemDecoration(new SpacingItemDecoration(16));
        // The adapter holds lstProduct itself, so the list is changed in place and notified rather
        // than replaced.
        adpProduct = new Adp_Products(this, lstProduct);
        rcv_product.setAdapter(adpProduct);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadFavorites();
    }

    private void LoadFavorites() {
        List<Integer> ids = favorites.getIds();
        // Clearing here removes products left over from an earlier visit once the last favourite
        // has been unmarked.
        if (ids.size() == 0) {
            lstProduct.clear();
            adpProduct.notifyDataSetChanged();
            pbar.setVisibility(View.GONE);
            ActProductPages.ShowEmpty(context, txt_empty, lstProduct, R.string.product_favorites_empty);
            return;
        }
        ProductFilter filter = new ProductFilter();
        filter.set_pids(ids);
        pbar.setVisibility(View.VISIBLE);
        txt_empty.setVisibility(View.GONE);
        // Only page 1 is asked for, since a request by product ids is treated as arriving whole in
        // one page.
        new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                pbar.setVisibility(View.GONE);
                lstProduct.clear();
                lstProduct.addAll(products);
                adpProduct.notifyDataSetChanged();
                ActProductPages.ShowEmpty(context, txt_empty, lstProduct, R.string.product_favorites_empty);
            }

            @Override
            public void onError(Exception ex) {
                pbar.setVisibility(View.GONE);
                ActProductPages.ShowEmpty(context, txt_empty, lstProduct, R.string.no_internet);
            }
        }).fetch(1);
    }
}
