/*
 * Sets up the PBE6 product row, which holds a picture, a title and a number label. The number
 * label is drawn in the action bar background colour. Tapping the row opens the product that is
 * stored in the row's tag.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.wo.apppash.R;

class ProductViewHolderPBE6 extends RecyclerView.ViewHolder {
    Context myContext;
    LinearLayout llMain;
    ImageView imgPic;
    TextView txtTitle, txtNumber;

    ProductViewHolderPBE6(View itemView, final Context context) {
        super(itemView);
        myContext = context;

        Typeface font_app = Pref.GetFontApp(myContext);


        Pref pref = new Pref(myContext);


        // Although this field is a LinearLayout, it is found by the "rlmain" id, so the view with
        // that id in the layout must be a LinearLayout.
        llMain = itemView.findViewById(R.id.cell_product_list_pbe_6_rlmain);


        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_6_img_product);

        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_6_txt_name);
        txtTitle.setTypeface(font_app, Typeface.NORMAL);

        txtNumber = itemView.findViewById(R.id.cell_product_list_pbe_6_txt_number);
        txtNumber.setTypeface(font_app, Typeface.BOLD);
        // Only the background preference of the action bar is used here, and it becomes the
        // number's text colour. "#" is prepended to the stored hex, and an invalid value throws
        // while the holder is built.
        int action_back = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txtNumber.setTextColor(action_back);


        llMain.setOnClickListener(onItemClickListener);


    }


    /**
     * Reads quick_display_product on each tap. "1", or an unset value, shows the DlgShowProduct
     * dialog; any other value goes to the product page. llMain's tag must be an ObjProduct, or the
     * cast fails.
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
