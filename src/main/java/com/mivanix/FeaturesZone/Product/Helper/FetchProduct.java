package com.mivanix.FeaturesZone.Product.Helper;

import android.content.Context;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches the products of a filter from the store, one page per fetch. The store answers a JSON
 * array of products; an empty array means the page lies past the last product. The callback runs
 * on the thread that called fetch, which must have a Looper (FetchData).
 */
public class FetchProduct {
    public static final int PAGE_SIZE = 10;

    private final Context context;
    private final ProductFilter filter;
    private final FetchProductCallback callback;

    public FetchProduct(Context context, ProductFilter filter, FetchProductCallback callback) {
        this.context = context;
        this.filter = filter == null ? new ProductFilter() : filter;
        this.callback = callback;
    }

    public void fetch(int page) {
        int perPage = filter.get_pids().size() > 0 ? filter.get_pids().size() : PAGE_SIZE;
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                List<ObjProduct> products = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        products.add(ObjProduct.GetProduct2(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    callback.onError(e);
                    return;
                }
                callback.onComplete(products);
            }

            @Override
            public void onError(Exception ex) {
                // ex is null after an HTTP error or when offline.
                callback.onError(ex);
            }
        });
        fetchData.excute(LinkMaker.getProductsLINK(context, filter, page, perPage));
    }

    public interface FetchProductCallback {
        void onComplete(List<ObjProduct> products);

        void onError(Exception ex);
    }
}
