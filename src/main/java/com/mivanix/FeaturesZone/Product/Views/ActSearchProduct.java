package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
 * Product search: the words typed in the box, sent with the keyboard's search key or the search
 * button, list the matching products a page at a time (the next page at the end of the list). A
 * tap opens the product.
 */
public class ActSearchProduct extends AppCompatActivity {
    private Context context;
    private MyDirection dir;
    private Pref pref;
    private ProductFilter filter;
    private final List<ObjProduct> lstProduct = new ArrayList<>();
    private Adp_Products adpProduct;
    private int page = 0;
    private boolean loading = false;
    private boolean lastPage = true;
    private int generation = 0;
    //GUI
    private EditText edt_search;
    private LinearLayoutManager layoutManager;
    private TextView txt_empty;
    private ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_search_product);
        ProductBar.Setup(this, pref, dir, context.getResources().getString(R.string.search));
        FindView();
        Listener();
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(context);
        findViewById(R.id.act_search_product_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        edt_search = findViewById(R.id.act_search_product_edt);
        edt_search.setTypeface(TF);
        edt_search.setTextDirection(dir.GetTextDirection());
        TextView btn_search = findViewById(R.id.act_search_product_btn);
        btn_search.setTypeface(TF);
        btn_search.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn_search.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        btn_search.setOnClickListener(v -> Search());
        txt_empty = findViewById(R.id.act_search_product_txt_empty);
        txt_empty.setTypeface(TF);
        txt_empty.setVisibility(View.GONE);
        pbar = findViewById(R.id.act_search_product_pbar);
        pbar.setVisibility(View.GONE);

        RecyclerView rcv_product = findViewById(R.id.act_search_product_rcv);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcv_product.setLayoutManager(layoutManager);
        rcv_product.addItemDecoration(new SpacingItemDecoration(16));
        adpProduct = new Adp_Products(this, lstProduct);
        rcv_product.setAdapter(adpProduct);
        rcv_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading && !lastPage && lstProduct.size() > 0 && layoutManager.findLastVisibleItemPosition() >= lstProduct.size() - 1) {
                    NextPage();
                }
            }
        });
    }

    private void Listener() {
        edt_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
                return true;
            }
            return false;
        });
    }

    private void Search() {
        String words = edt_search.getText().toString().trim();
        if (words.equals("")) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
        }
        filter = new ProductFilter();
        filter.search = words;
        generation++;
        page = 0;
        lastPage = false;
        lstProduct.clear();
        adpProduct.notifyDataSetChanged();
        NextPage();
    }

    private void NextPage() {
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
                lastPage = products.size() < FetchProduct.PAGE_SIZE;
                int start = lstProduct.size();
                lstProduct.addAll(products);
                adpProduct.notifyItemRangeInserted(start, products.size());
                ShowEmpty(R.string.product_list_empty);
            }

            @Override
            public void onError(Exception ex) {
                if (asked != generation) {
                    return;
                }
                loading = false;
                pbar.setVisibility(View.GONE);
                ShowEmpty(R.string.no_internet);
            }
        }).fetch(page + 1);
    }

    private void ShowEmpty(int text) {
        if (lstProduct.size() == 0) {
            txt_empty.setText(context.getResources().getString(text));
            txt_empty.setVisibility(View.VISIBLE);
        } else {
            txt_empty.setVisibility(View.GONE);
        }
    }
}
