/*
 * Builds the PBE4 product row. It finds the title, store, price, discount, picture and
 * basket-count views, and applies the app fonts, the text direction, and colours taken from
 * preferences. It also wires a row tap that opens the product, plus buttons that change the basket
 * quantity. The setup matches the PBE3 holder except that this layout has no timer. Every handler
 * takes its ObjProduct from the tapped view's tag and reads its settings at click time.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.wo.apppash.R;

class ProductViewHolderPBE4 extends RecyclerView.ViewHolder {
    /**
     * The Context is kept for the listeners, which create App_Setting, BasketManager,
     * DlgShowProduct or ActionManager on demand.
     */
    Context myContext;
    TextView txtTitle, txtStore, txtPrice, txtDiscountLabel;
    RelativeLayout rlMain;
    CardView cvMain, cvDiscount;
    ImageView imgPic;
    TextView txtCount, txtAdd, txtSub;

    ProductViewHolderPBE4(View itemView, final Context context) {
        super(itemView);
        myContext = context;

        Typeface font_app = Pref.GetFontApp(myContext);
        Typeface font_icon = Pref.GetFontAwesome(myContext);

        Pref pref = new Pref(myContext);

        // The title, store and price share the direction reported by one MyDirection instance.
        MyDirection myDirection = new MyDirection(myContext);
        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_4_txt_name);
        txtTitle.setTypeface(font_app);
        txtTitle.setTextDirection(myDirection.GetTextDirection());

        txtStore = itemView.findViewById(R.id.cell_product_list_pbe_4_txt_store);
        txtStore.setTypeface(font_app);
        txtStore.setTextDirection(myDirection.GetTextDirection());

        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_4_txt_price);
        txtPrice.setTypeface(font_app, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());

        rlMain = itemView.findViewById(R.id.cell_product_list_pbe_4_rlmain);
        cvMain = itemView.findViewById(R.id.cell_product_list_pbe_4_cv_main);

        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_4_img_product);

        txtDiscountLabel = itemView.findViewById(R.id.cell_product_list_pbe_4_txt_discount);
        txtDiscountLabel.setTypeface(font_app);
        cvDiscount = itemView.findViewById(R.id.cell_product_list_pbe_4_cv_discount);
        //Discount colors
        int text_color = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int back_color = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txtDiscountLabel.setTextColor(text_color);
        txtDiscountLabel.setBackgroundColor(back_color);
        //user parameters
        if (FeatureValidation.isValid("F-dokan")) {
            txtStore.setVisibility(View.VISIBLE);
        } else {
            txtStore.setVisibility(View.GONE);
        }
        App_Setting setting = new App_Setting(myContext);
        // A cell type of 1 removes the quantity card. Any other number, including the default 2,
        // leaves it visible. The count fields below are populated either way.
        int default_cell_type = setting.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (default_cell_type == 1) {
            itemView.findViewById(R.id.cell_product_list_pbe_4_cv_count).setVisibility(View.GONE);
        }
        txtCount = itemView.findViewById(R.id.cell_product_list_pbe_4_txt_count);
        txtCount.setTypeface(font_app, Typeface.BOLD);
        // The count and the two arrow glyphs all use this one colour preference.
        String basket_txt_color = pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000");
        txtCount.setTextColor(Color.parseColor("#" + basket_txt_color));

        txtAdd = itemView.findViewById(R.id.cell_product_list_pbe_4_img_arrow_point_add);
        txtAdd.setTypeface(font_icon, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + basket_txt_color));

        txtSub = itemView.findViewById(R.id.cell_product_list_pbe_4_img_arrow_point_sub);
        txtSub.setTypeface(font_icon, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + basket_txt_color));

        // clickAdd, clickSub and onItemClickListener are already non-null here, because field
        // initializers run before this constructor body despite appearing later in the class.
        rlMain.setOnClickListener(onItemClickListener);

        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
    }

    /**
     * The tapped view's tag must hold the ObjProduct; a wrong type throws ClassCastException, and
     * no tag sends null to decreaseBasket. A fresh BasketManager is made per tap.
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
     * The plus handler mirrors the minus handler, with add2Basket in place of decreaseBasket.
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
     * quick_display_product is read on every tap. "1" (or unset) opens the DlgShowProduct dialog;
     * anything else, such as "2", navigates to the product page through ActionManager.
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
