/*
 * Holds the PBE5 product row: a picture, four FrameLayouts around it, and a tap handler that opens
 * the product. No fonts, colours or basket controls are set up here.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.wo.apppash.R;

class ProductViewHolderPBE5 extends RecyclerView.ViewHolder {
    Context myContext;
    RelativeLayout rlMain;
    ImageView imgPic;
    //Parameters
    FrameLayout flBottom, flTop, flRight, flLeft;

    ProductViewHolderPBE5(View itemView, final Context context) {
        super(itemView);
        myContext = context;
        // The tap target is rlMain; its tag must hold the ObjProduct that the listener opens.
        rlMain = itemView.findViewById(R.id.cell_product_list_pbe_5_rlmain);
        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_5_img_product);
        //Parameters
        flBottom = itemView.findViewById(R.id.cell_product_list_pbe_5_fl_bottom);
        flTop = itemView.findViewById(R.id.cell_product_list_pbe_5_fl_top);
        flRight = itemView.findViewById(R.id.cell_product_list_pbe_5_fl_right);
        flLeft = itemView.findViewById(R.id.cell_product_list_pbe_5_fl_left);
        rlMain.setOnClickListener(onItemClickListener);

    }


    /**
     * Runs after field initialization, which precedes the constructor body, so passing it to
     * setOnClickListener above is valid. The setting is read per tap: "1", or the unset default,
     * shows DlgShowProduct; any other value opens the product page via ActionManager. A
     * non-ObjProduct tag throws ClassCastException.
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
