/*
 * Prepares the PBE7 product row: a picture, a title, a price, a rounded discount badge and basket
 * controls inside a ConstraintLayout. The constructor applies fonts and the basket colour, and it
 * can hide the basket section based on a stored cell type. Taps on the row open the product, and
 * the plus and minus glyphs change the basket quantity. Each handler takes the ObjProduct from the
 * tag of the tapped view and builds its helper objects at that moment.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.wo.apppash.R;

class ProductViewHolderPBE7 extends RecyclerView.ViewHolder {
    Context myContext;
    ConstraintLayout clMain;
    ImageView imgPic;
    TextView txtTitle;
    TextView txtPrice, txtDiscount;
    RoundRectView discountView;
    /**
     * Unlike the other cells, the count here is an EditText, but this holder only sets its font
     * and colour and attaches no input handling.
     */
    EditText txtCount;
    TextView txtAdd;
    TextView txtSub;


    ProductViewHolderPBE7(View itemView, final Context context) {
        super(itemView);
        myContext = context;

        Typeface font_app = Pref.GetFontApp(myContext);


        Pref pref = new Pref(myContext);


        // clMain receives the row tap, so it must be tagged with the product.
        clMain = itemView.findViewById(R.id.cell_product_list_pbe_7_cn_main);


        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_7_img);
        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_7_txt_name);
        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_7_txt_price);
        txtDiscount = itemView.findViewById(R.id.cell_product_list_pbe_7_txt_discount);
        discountView = itemView.findViewById(R.id.cell_product_list_pbe_7_sh_discount);
        // The discount text is bold and the title and price are normal weight, all in the app
        // font. No colours are applied to the discount badge here.
        txtDiscount.setTypeface(font_app, Typeface.BOLD);
        txtTitle.setTypeface(font_app, Typeface.NORMAL);

        txtPrice.setTypeface(font_app, Typeface.NORMAL);
        //user parameters
        App_Setting setting = new App_Setting(myContext);
        // A stored value of 1 hides the whole basket shape. The default 2, or any other value,
        // shows it. The count and the arrows are still styled afterwards, so their fields are
        // never left unset.
        int default_cell_type = setting.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (default_cell_type == 1) {
            itemView.findViewById(R.id.cell_product_list_pbe_7_sh_basket).setVisibility(View.GONE);
        }
        Typeface font_icon = Pref.GetFontAwesome(myContext);

        txtCount = itemView.findViewById(R.id.cell_product_list_pbe_7_txt_count);
        txtCount.setTypeface(font_app, Typeface.BOLD);
        // One preference colours the count and both arrows. The stored hex gets a "#" prefix, so
        // the default "000000" becomes "#000000".
        String basket_txt_color = pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000");
        txtCount.setTextColor(Color.parseColor("#" + basket_txt_color));

        txtAdd = itemView.findViewById(R.id.cell_product_list_pbe_7_img_arrow_point_add);
        txtAdd.setTypeface(font_icon, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + basket_txt_color));

        txtSub = itemView.findViewById(R.id.cell_product_list_pbe_7_img_arrow_point_sub);
        txtSub.setTypeface(font_icon, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + basket_txt_color));


        // The listener fields used here are initialized before this body runs, because Java runs
        // field initializers right after super().
        clMain.setOnClickListener(onItemClickListener);


        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
    }

    /**
     * Each tap makes a new BasketManager and lowers the quantity of the product held in txtSub's
     * tag. A missing tag passes null, and a tag of the wrong type throws ClassCastException.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.decreaseBasket(objProduct, 0);
        }
    };
    /**
     * Adds the product from txtAdd's tag to the basket, with the same tag requirement as the minus
     * handler.
     */
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.add2Basket(objProduct, 0);
        }
    };
    /**
     * Decides per tap: "1", which is also the default when unset, opens DlgShowProduct; any other
     * value, e.g. "0", opens the product page through ActionManager.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ObjProduct data = (ObjProduct) v.getTag();
            App_Setting setting = new App_Setting(myContext);
            String type = setting.GetValue("quick_display_product", "1");
            if (type.equals("1")) {
                DlgShowProduct dlgShowProduct = new DlgShowProduct(myContext, data);
                dlgShowProduct.show();
            } else {
                ActionManager actionManager = new ActionManager(myContext);
                actionManager.goProductPageWithObject(data);
            }

        }
    };
}
