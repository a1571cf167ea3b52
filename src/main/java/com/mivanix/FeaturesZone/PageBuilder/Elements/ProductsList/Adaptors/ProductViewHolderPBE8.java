/*
 * Wires one product cell of the pbe_8 layout in a RecyclerView list so its taps become basket and
 * navigation actions. The constructor finds the cell's views, applies the app font and the basket
 * text colour, hides the basket block when DEFAULT_PRODUCT_CELL is 1, and attaches three
 * listeners. Each listener reads the ObjProduct from the tapped view's tag: plus and minus go to
 * BasketManager, and a tap on the cell opens a quick-view dialog or the product page.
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

import io.github.florent37.shapeofview.shapes.CircleView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.wo.apppash.R;

class ProductViewHolderPBE8 extends RecyclerView.ViewHolder {
    Context myContext;
    ConstraintLayout clMain;
    ImageView imgPic;
    TextView txtTitle, txtPrice;
    TextView txtDiscount;
    EditText txtCount;
    TextView txtAdd;
    TextView txtSub;
    CircleView discountView;


    ProductViewHolderPBE8(View v, Context context) {
        super(v);
        myContext = context;

        Typeface Reg = Pref.GetFontApp(myContext);
        Pref pref = new Pref(myContext);
        clMain = v.findViewById(R.id.cell_product_list_pbe_8_cl_main);
        imgPic = v.findViewById(R.id.cell_product_list_pbe_8_img);
        txtTitle = v.findViewById(R.id.cell_product_list_pbe_8_txt_name);
        txtPrice = v.findViewById(R.id.cell_product_list_pbe_8_txt_price);
        txtDiscount = v.findViewById(R.id.cell_product_list_pbe_8_txt_discount);
        discountView = v.findViewById(R.id.cell_product_list_pbe_8_sh_discount);
        txtTitle.setTypeface(Reg, Typeface.NORMAL);
        txtPrice.setTypeface(Reg, Typeface.NORMAL);
        txtDiscount.setTypeface(Reg, Typeface.BOLD);


        // The default is 2 when nothing is stored, so the basket block stays visible unless the
        // stored value is exactly 1.
        if (new App_Setting(myContext).GetValue("DEFAULT_PRODUCT_CELL", 2) == 1) {
            View basketView = v.findViewById(R.id.cell_product_list_pbe_8_sh_basket);
            basketView.setVisibility(View.GONE);
        }
        Typeface fontAwesome = Pref.GetFontAwesome(myContext);
        txtCount = v.findViewById(R.id.cell_product_list_pbe_8_txt_count);
        txtCount.setTypeface(Reg, Typeface.BOLD);
        // The stored colour is hex without the hash, so the default becomes "#000000" (black); a
        // stored string parseColor cannot read throws IllegalArgumentException while the holder is
        // built.
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtAdd = v.findViewById(R.id.cell_product_list_pbe_8_img_arrow_point_add);
        txtAdd.setTypeface(fontAwesome, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        txtSub = v.findViewById(R.id.cell_product_list_pbe_8_img_arrow_point_sub);
        txtSub.setTypeface(fontAwesome, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));
        // The listener fields are already set here even though they are declared below, because
        // Java runs field initializers right after super() and before the rest of the constructor.
        clMain.setOnClickListener(onItemClickListener);

        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);

    }

    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast needs the tapped view's tag to be an ObjProduct, so whatever binds the row
            // must tag txtSub, txtAdd and clMain with its product; any other tag throws
            // ClassCastException.
            ObjProduct objProduct = (ObjProduct) v.getTag();
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.decreaseBasket(objProduct, 0);
        }
    };

    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct objProduct = (ObjProduct) v.getTag();
            // A new BasketManager is made on each tap, so the holder keeps no basket state of its
            // own.
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.add2Basket(objProduct, 0);
        }
    };

    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ObjProduct objProduct = (ObjProduct) v.getTag();
            App_Setting setting = new App_Setting(myContext);
            // quick_display_product defaults to "1", so with no setting the product opens in a
            // DlgShowProduct dialog; any other value goes to the full product page.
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
