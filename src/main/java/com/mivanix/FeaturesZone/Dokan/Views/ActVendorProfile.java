/*
 * Shows one vendor's name and a paged list of its products. onCreate reads the name from the
 * "ext_vendor" JSON, builds a FetchProduct filtered on the store id, attaches the adapter to
 * lstProduct and asks for page 1 through NextPage. page, loading and lastPageFull are shared by
 * NextPage, the scroll listener and the fetch callback. The listener skips while loading is set,
 * and lastPageFull stops paging once a page comes back shorter than FetchProduct.PAGE_SIZE.
 * Fetched products are appended to the list the adapter reads.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_VendorProduct;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A vendor's page: the store name of extra "ext_vendor" (ObjVendor JSON) and the products of
 * extra "store_Id" (int), a page at a time: the next page is fetched when the list is scrolled to
 * its end and the last page was full. A tap opens the product.
 */
public class ActVendorProfile extends SuperActivity {
    private Context context;
    private final List<ObjProduct> lstProduct = new ArrayList<>();
    private Adp_VendorProduct adapter;
    private FetchProduct fetchProduct;
    /**
     * The last page number requested: 0 before the first NextPage, which makes it 1.
     */
    private int page = 0;
    private boolean loading = false;
    /**
     * Starts true so that reaching the end of the list can request more; it turns false once a
     * page comes back short.
     */
    private boolean lastPageFull = true;
    private TextView txt_name;
    private TextView txt_empty;
    private ListView lstView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        // The context returned by Init is the one later passed to Pref, the fetcher and the
        // adapter.
        context = direction.Init();
        setContentView(R.layout.act_vendor_profile);
        TitleBar.Setup(this, new Pref(context), direction, getString(R.string.vendors_title));

        FindView();

        String name = "";
        String extVendor = getIntent().getStringExtra("ext_vendor");
        if (extVendor != null) {
            try {
                // Only store_name is used; if the extra is missing or not valid JSON, the name
                // stays empty.
                name = new ObjVendor(new JSONObject(extVendor)).json.optString("store_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        txt_name.setText(name);

        ProductFilter filter = new ProductFilter();
        // Falls back to 0 when the intent has no "store_Id".
        filter.store_id = getIntent().getIntExtra("store_Id", 0);
        fetchProduct = new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                hideLoading();
                loading = false;
                // e.g. with a page size of 10, a page of 10 keeps paging allowed and a page of 7
                // ends it.
                lastPageFull = products.size() >= FetchProduct.PAGE_SIZE;
                lstProduct.addAll(products);
                // The adapter's getView reads lstProduct itself, so notifying is enough to show
                // the appended rows.
                adapter.notifyDataSetChanged();
                if (lstProduct.size() == 0) {
                    txt_empty.setText(R.string.vendor_products_empty);
                    txt_empty.setVisibility(View.VISIBLE);
                } else {
                    txt_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                loading = false;
                // The page is asked again on the next scroll to the end.
                page--;
                // The error text appears only while the list is empty; a failed later page leaves
                // the loaded rows in place.
                if (lstProduct.size() == 0) {
                    txt_empty.setText(R.string.vendor_products_error);
                    txt_empty.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter = new Adp_VendorProduct(context, lstProduct);
        // The adapter is set before the first NextPage because onComplete calls
        // notifyDataSetChanged on it.
        lstView.setAdapter(adapter);
        Listener();
        NextPage();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        txt_name = findViewById(R.id.vendor_profile_txt_name);
        txt_name.setTypeface(tf, Typeface.BOLD);
        txt_empty = findViewById(R.id.vendor_profile_txt_empty);
        txt_empty.setTypeface(tf);
        lstView = findViewById(R.id.vendor_profile_lstview);
    }

    private void Listener() {
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lstProduct directly, since no header rows are added to this
                // list.
                new ActionManager(ActVendorProfile.this).goProductPageWithObject(lstProduct.get(position));
            }
        });
        lstView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times while scrolling. This runs once the last row is in
                // view; e.g. rows 15–19 visible out of 20 give 15 + 5 >= 20. totalItemCount > 0
                // keeps an empty list from paging, and the flags allow one request at a time and
                // none after a short page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && lastPageFull && !loading)
                    NextPage();
            }
        });
    }

    private void NextPage() {
        // Set before the request so scroll events arriving while it is out are ignored.
        loading = true;
        page++;
        // showLoading returns without a dialog while the activity is finishing.
        showLoading();
        fetchProduct.fetch(page);
    }
}
