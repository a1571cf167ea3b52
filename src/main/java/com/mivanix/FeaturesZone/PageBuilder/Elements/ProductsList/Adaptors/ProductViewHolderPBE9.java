/*
 * Wires one product cell of the pbe_9 layout in a RecyclerView list to basket and navigation
 * actions, following the same flow as ProductViewHolderPBE8 except that the discount badge is a
 * RoundRectView. The constructor finds the views, applies the app font and the basket text colour,
 * hides the basket block when DEFAULT_PRODUCT_CELL is 1, and attaches the listeners. Each tap
 * reads the ObjProduct from the view's tag and either changes the basket or opens the product.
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

class ProductViewHolderPBE9 extends RecyclerView.ViewHolder {
    Context myContext;
    ConstraintLayout clMain;
    ImageView imgPic;
    TextView txtTitle, txtPrice;
    TextView txtDiscount;
    EditText txtCount;
    TextView txtAdd;
    TextView txtSub;
    RoundRectView discountView;


    ProductViewHolderPBE9(View v, Context context) {
        super(v);
        myContext = context;

        Typeface Reg = Pref.GetFontApp(myContext);
        Pref pref = new Pref(myContext);
        clMain = v.findViewById(R.id.cell_product_list_pbe_9_cl_main);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_9_img);
        txtTitle = v.findViewById(R.id.cell_product_list_pbe_9_txt_name);
        txtPrice = v.findViewById(R.id.cell_product_list_pbe_9_txt_price);
        txtDiscount = v.findViewById(R.id.cell_product_list_pbe_9_txt_discount);
        discountView = v.findViewById(R.id.cell_product_list_pbe_9_sh_discount);
        txtTitle.setTypeface(Reg, Typeface.NORMAL);
        txtPrice.setTypeface(Reg, Typeface.NORMAL);
        txtDiscount.setTypeface(Reg, Typeface.BOLD);


        // With no stored value the setting reads as 2, so only an explicit 1 removes the basket
        // controls from this cell.
        if (new App_Setting(myContext).GetValue("DEFAULT_PRODUCT_CELL", 2) == 1) {
            View basketView = v.findViewById(R.id.cell_product_list_pbe_9_sh_basket);
            basketView.setVisibility(View.GONE);
        }
        Typeface fontAwesome = Pref.GetFontAwesome(myContext);
        txtCount = v.findViewById(R.id.cell_product_list_pbe_9_txt_count);
        txtCount.setTypeface(Reg, Typeface.BOLD);
        // The preference holds hex digits without the leading hash; the default gives "#000000",
        // and a value parseColor rejects throws IllegalArgumentException during construction.
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtAdd = v.findViewById(R.id.cell_product_list_pbe_9_img_arrow_point_add);
        txtAdd.setTypeface(fontAwesome, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtSub = v.findViewById(R.id.cell_product_list_pbe_9_img_arrow_point_sub);
        txtSub.setTypeface(fontAwesome, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        // The three listener fields are non-null at this point, since field initializers run after
        // super() and before this code, whatever their place in the class.
        clMain.setOnClickListener(onItemClickListener);

        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);

    }

    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of the listeners casts the tag, so clMain, txtAdd and txtSub must each carry
            // the row's ObjProduct before a tap arrives, or ClassCastException is thrown.
            ObjProduct objProduct = (ObjProduct) v.getTag();
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.decreaseBasket(objProduct, 0);
        }
    };

    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            // A BasketManager is created per tap from myContext rather than held in a field.
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.add2Basket(objProduct, 0);
        }
    };

    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ObjProduct objProduct = (ObjProduct) v.getTag();
            App_Setting setting = new App_Setting(myContext);
            // When quick_display_product is absent it reads "1" and a DlgShowProduct dialog opens
            // over the list; any other value opens the product page through ActionManager.
            if (setting.GetValue("quick_display_product", "1").equals("1")) {
                DlgShowProduct dlg = new DlgShowProduct(myContext, objProduct);
                dlg.show();
            } else {
                ActionManager manager = new ActionManager(myContext);
                manager.goProductPageWithObject(objProduct);
            }
        }
    };

}
