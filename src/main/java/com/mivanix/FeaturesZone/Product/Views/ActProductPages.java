/*
 * Holds the paging shared by the product list and search screens. A subclass sets context, dir,
 * pref and filter, calls FindList once to wire the views, and then calls NextPage or Restart.
 * NextPage fetches page + 1 through FetchProduct and appends the answer. The scroll listener calls
 * NextPage when the last row is visible and no request is pending. generation counts restarts, so
 * an answer whose stamp differs from the current count is ignored.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacingItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Products;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged products of ActProductsList and ActSearchProduct: the products of filter a page at a
 * time, the next page when the list is scrolled to its end. Restart lists them again from the
 * first page; an answer to a request made before it is dropped.
 */
abstract class ActProductPages extends AppCompatActivity {
    protected Context context;
    protected MyDirection dir;
    protected Pref pref;
    protected ProductFilter filter;
    private final List<ObjProduct> lstProduct = new ArrayList<>();
    private Adp_Products adpProduct;
    //Paging
    private int page = 0;
    /**
     * Set while a request is pending, so that further scrolling does not start another one.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    /**
     * Increased by Restart; each request remembers the value it started with.
     */
    private int generation = 0;
    //GUI
    private LinearLayoutManager layoutManager;
    private TextView txt_empty;
    private ProgressBar pbar;

    protected void FindList(RecyclerView rcv_product, TextView empty, ProgressBar progress) {
        txt_empty = empty;
        txt_empty.setTypeface(Pref.GetFontApp(context));
        pbar = progress;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcv_product.setLayoutManager(layoutManager);
        rcv_product.addItemDecoration(new SpacingItemDecoration(16));
        adpProduct = new Adp_Products(this, lstProduct);
        rcv_product.setAdapter(adpProduct);
        rcv_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 products shown, the next page is asked for once row 19 is
                // visible. An empty list never triggers this, so the first page must come from the
                // subclass.
                if (!loading && !lastPage && lstProduct.size() > 0 && layoutManager.findLastVisibleItemPosition() >= lstProduct.size() - 1) {
                    NextPage();
                }
            }
        });
    }

    protected void Restart() {
        // Increasing generation before clearing makes any pending answer for the old filter be
        // dropped rather than appended to the new list.
        generation++;
        page = 0;
        lastPage = false;
        lstProduct.clear();
        adpProduct.notifyDataSetChanged();
        NextPage();
    }

    protected void NextPage() {
        loading = true;
        pbar.setVisibility(View.VISIBLE);
        txt_empty.setVisibility(View.GONE);
        final int asked = generation;
        new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                if (asked != generation) {
                    return;
                }
                loading = false;
                pbar.setVisibility(View.GONE);
                page++;
                // A list of product ids comes whole, in one page.
                lastPage = products.size() < FetchProduct.PAGE_SIZE || filter.get_pids().size() > 0;
                // New rows go after the old ones: with 40 products shown and 12 arriving, rows 40
                // to 51 are inserted.
                int start = lstProduct.size();
                lstProduct.addAll(products);
                adpProduct.notifyItemRangeInserted(start, products.size());
                ShowEmpty(context, txt_empty, lstProduct, R.string.product_list_empty);
            }

            @Override
            public void onError(Exception ex) {
                if (asked != generation) {
                    return;
                }
                // Scrolling to the end again tries the same page once more.
                loading = false;
                pbar.setVisibility(View.GONE);
                ShowEmpty(context, txt_empty, lstProduct, R.string.no_internet);
            }
        }).fetch(page + 1);
    }

    /** Shows text in empty while list is empty (here and in the favourites and categories). */
    static void ShowEmpty(Context context, TextView empty, List<?> list, int text) {
        // Reads the list's current size, so it must be called after the list has been updated.
        if (list.size() == 0) {
            empty.setText(context.getResources().getString(text));
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }
}
