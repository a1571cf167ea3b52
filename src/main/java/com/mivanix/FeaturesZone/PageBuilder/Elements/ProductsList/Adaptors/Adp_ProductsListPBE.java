/*
 * Turns a JSON array of products into cells that all share one style. The constructor parses each
 * product and its sale end time into two parallel lists, and reads colours, labels and defaults
 * from Pref and App_Setting once. onCreateViewHolder picks the holder and layout for the style.
 * onBindViewHolder fills whichever views that holder has through the shared setPic, setPrice,
 * setDiscount and setBasket helpers, and basket counts are read from BasketManager at bind time.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The products of a page-builder product list in one of the cell styles 3 to 9 (layouts
 * cell_product_list_pbe_3..9, holders ProductViewHolderPBE3..9). Each cell shows what its holder
 * has of: picture, title, store, price, discount, the count in the basket with plus and minus,
 * and (style 3) the time left of the sale. The views the holders listen to are tagged with the
 * cell's ObjProduct. Call notifyDataSetChanged when the basket changes.
 */
public class Adp_ProductsListPBE extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Cell style from 3 to 9, fixed for the whole list.
     */
    private final int cellType;
    private final List<ObjProduct> lst = new ArrayList<>();
    /**
     * Sale end in epoch milliseconds for the product at the same index in lst, or 0 when there is
     * none.
     */
    private final List<Long> saleEnds = new ArrayList<>();

    private final String regularColor, onSaleColor, priceTextColor;
    private final String outOfStockLabel, unavailableLabel, callToPriceLabel, calltopricePrice, defaultPic;
    private final int numLabelVariables;

    public Adp_ProductsListPBE(Context context, JSONArray products, int cellType) {
        this.context = context;
        // A style outside 3 to 9, such as 2 or 10, falls back to 3.
        this.cellType = (cellType < 3 || cellType > 9) ? 3 : cellType;
        for (int i = 0; products != null && i < products.length(); i++) {
            // A product is added to both lists or to neither, because the sale end lookup cannot
            // throw; this keeps the indexes of lst and saleEnds aligned. A bad entry is skipped,
            // and a null array gives an empty list.
            try {
                JSONObject json = products.getJSONObject(i);
                lst.add(ObjProduct.GetProduct2(json));
                saleEnds.add(saleEnd(json.optString("date_on_sale_to", "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Pref pref = new Pref(context);
        regularColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        onSaleColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        priceTextColor = "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");

        App_Setting setting = new App_Setting(context);
        // Labels come from the store's price_view settings, with the app's own strings used when a
        // key is missing.
        JSONObject priceView = setting.price_view;
        outOfStockLabel = priceView.optString("out_off_stock", context.getString(R.string.pbe_out_of_stock));
        unavailableLabel = priceView.optString("unavailable", context.getString(R.string.pbe_unavailable));
        numLabelVariables = priceView.optInt("variables", 5);
        callToPriceLabel = context.getString(R.string.pbe_call_to_price);
        calltopricePrice = setting.GetValue("calltoprice_price", "");
        defaultPic = setting.GetValue("default_product_images", "");
    }

    /**
     * An empty or blank value, the text "null", or a value that fails to parse gives 0; the time
     * is read in the device's time zone.
     */
    private static long saleEnd(String date) {
        if (date == null || date.trim().equals("") || date.equals("null")) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date.trim());
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so the RecyclerView creates only one kind of holder per
        // list.
        return cellType;
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 4:
                return new ProductViewHolderPBE4(inflater.inflate(R.layout.cell_product_list_pbe_4, parent, false), context);
            case 5:
                return new ProductViewHolderPBE5(inflater.inflate(R.layout.cell_product_list_pbe_5, parent, false), context);
            case 6:
                return new ProductViewHolderPBE6(inflater.inflate(R.layout.cell_product_list_pbe_6, parent, false), context);
            case 7:
                return new ProductViewHolderPBE7(inflater.inflate(R.layout.cell_product_list_pbe_7, parent, false), context);
            case 8:
                return new ProductViewHolderPBE8(inflater.inflate(R.layout.cell_product_list_pbe_8, parent, false), context);
            case 9:
                return new ProductViewHolderPBE9(inflater.inflate(R.layout.cell_product_list_pbe_9, parent, false), context);
            default:
                // Style 3 is the default here, matching the fallback in the constructor.
                return new ProductViewHolderPBE3(inflater.inflate(R.layout.cell_product_list_pbe_3, parent, false), context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ObjProduct p = lst.get(position);
        if (holder instanceof ProductViewHolderPBE3) {
            ProductViewHolderPBE3 h = (ProductViewHolderPBE3) holder;
            h.txtTitle.setText(p.getTitle());
            h.txtStore.setText(p.getStore());
            setPrice(p, h.txtPrice);
            h.cvDiscount.setVisibility(setDiscount(p, h.txtDiscountLabel) ? View.VISIBLE : View.GONE);
            setPic(p, h.imgPic);
            setBasket(p, h.txtCount, h.txtAdd, h.txtSub);
            long end = saleEnds.get(position);
            // The countdown shows only while the sale has not ended; the else branch also hides a
            // timer left over on a recycled cell.
            if (end > System.currentTimeMillis()) {
                h.timeCounter.setVisibility(View.VISIBLE);
                h.timeCounter.setEndTime(end);
            } else {
                h.timeCounter.setVisibility(View.GONE);
            }
            h.rlMain.setTag(p);
        } else if (holder instanceof ProductViewHolderPBE4) {
            ProductViewHolderPBE4 h = (ProductViewHolderPBE4) holder;
            h.txtTitle.setText(p.getTitle());
            h.txtStore.setText(p.getStore());
            setPrice(p, h.txtPrice);
            h.cvDiscount.setVisibility(setDiscount(p, h.txtDiscountLabel) ? View.VISIBLE : View.GONE);
            setPic(p, h.imgPic);
            setBasket(p, h.txtCount, h.txtAdd, h.txtSub);
            h.rlMain.setTag(p);
        } else if (holder instanceof ProductViewHolderPBE5) {
            // The picture fills the cell; the title sits in the bottom frame and the discount in
            // the top one.
            ProductViewHolderPBE5 h = (ProductViewHolderPBE5) holder;
            setPic(p, h.imgPic);
            ((TextView) h.flBottom.findViewById(R.id.cell_product_list_pbe_5_txt_name)).setText(p.getTitle());
            h.flTop.setVisibility(setDiscount(p, h.flTop.findViewById(R.id.cell_product_list_pbe_5_txt_discount)) ? View.VISIBLE : View.GONE);
            h.rlMain.setTag(p);
        } else if (holder instanceof ProductViewHolderPBE6) {
            // The number is the product's place in the list.
            ProductViewHolderPBE6 h = (ProductViewHolderPBE6) holder;
            setPic(p, h.imgPic);
            h.txtTitle.setText(p.getTitle());
            h.txtNumber.setText(String.format(Locale.US, "%d", position + 1));
            h.llMain.setTag(p);
        } else if (holder instanceof ProductViewHolderPBE7) {
            ProductViewHolderPBE7 h = (ProductViewHolderPBE7) holder;
            setPic(p, h.imgPic);
            h.txtTitle.setText(p.getTitle());
            setPrice(p, h.txtPrice);
            h.discountView.setVisibility(setDiscount(p, h.txtDiscount) ? View.VISIBLE : View.GONE);
            setBasket(p, h.txtCount, h.txtAdd, h.txtSub);
            h.clMain.setTag(p);
        } else if (holder instanceof ProductViewHolderPBE8) {
            ProductViewHolderPBE8 h = (ProductViewHolderPBE8) holder;
            setPic(p, h.imgPic);
            h.txtTitle.setText(p.getTitle());
            setPrice(p, h.txtPrice);
            h.discountView.setVisibility(setDiscount(p, h.txtDiscount) ? View.VISIBLE : View.GONE);
            setBasket(p, h.txtCount, h.txtAdd, h.txtSub);
            h.clMain.setTag(p);
        } else if (holder instanceof ProductViewHolderPBE9) {
            ProductViewHolderPBE9 h = (ProductViewHolderPBE9) holder;
            setPic(p, h.imgPic);
            h.txtTitle.setText(p.getTitle());
            setPrice(p, h.txtPrice);
            h.discountView.setVisibility(setDiscount(p, h.txtDiscount) ? View.VISIBLE : View.GONE);
            setBasket(p, h.txtCount, h.txtAdd, h.txtSub);
            h.clMain.setTag(p);
        }
    }

    private void setPic(ObjProduct p, ImageView img) {
        // A product without an image uses the store's default picture; when both are empty, the
        // image is cleared so a recycled cell does not keep the previous product's picture.
        String url = ObjProduct.Encode_Url(p.getIndexImg().equals("") ? defaultPic : p.getIndexImg());
        if (url.equals("")) {
            img.setImageDrawable(null);
        } else {
            Glide.with(context).load(url).into(img);
        }
    }

    private void setPrice(ObjProduct p, TextView view) {
        p.setHTMLPriceLabel(context, view, regularColor, onSaleColor, priceTextColor, outOfStockLabel,
                unavailableLabel, callToPriceLabel, calltopricePrice, numLabelVariables);
    }

    private boolean setDiscount(ObjProduct p, TextView view) {
        // The percentage is taken against the price before discount, which is the current price
        // plus the discount. A price of 80 with a discount of 20 gives 20 × 100 / 100, shown as
        // 20%.
        double discount = p.discountAmount();
        double price;
        try {
            // A non-numeric price returns false, and the caller then hides the discount view.
            price = Double.parseDouble(p.getPrice().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (discount <= 0 || price + discount <= 0) {
            return false;
        }
        view.setText(String.format(Locale.US, "%d%%", Math.round(discount * 100 / (price + discount))));
        return true;
    }

    private void setBasket(ObjProduct p, TextView txtCount, TextView txtAdd, TextView txtSub) {
        // The count is read from the basket on each bind, so notifying the adapter is what
        // refreshes it.
        int count = new BasketManager(context).getBasketCount(p.getProductId());
        txtCount.setText(String.format(Locale.US, "%d", count));
        // Minus and count are hidden when nothing is in the basket, and always for variable
        // products.
        if (count == 0 || p.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else {
            // At a count of 1 the minus button shows the trash icon; from 2 upward it shows the
            // minus icon.
            txtSub.setText(context.getString(count == 1 ? R.string.font_awesome_trash : R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
        // Purchase state 0 shows the plus icon and state 2 the call icon; any other state hides
        // the add button.
        switch (p.getPurchaseState(calltopricePrice)) {
            case 0:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getString(R.string.font_awesome_pluse));
                break;
            case 2:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getString(R.string.font_awesome_call));
                break;
            default:
                txtAdd.setVisibility(View.GONE);
                break;
        }
        // Both buttons are tagged with the cell's product on every bind, so a recycled cell's
        // buttons never keep the previous product.
        txtAdd.setTag(p);
        txtSub.setTag(p);
    }
}
