/*
 * Prepares one product row of a RecyclerView in the PBE3 layout: it finds the row's views once,
 * styles them from stored preferences, and attaches the click handlers. The row has a title,
 * store, price, discount label, picture, countdown timer and a basket count with plus and minus
 * controls. Fonts, text direction and colours are read once, when the holder is created. The
 * handlers read the product from the tag of the view that was tapped. Each tap builds fresh
 * helpers from the stored Context, so the basket and the product view work on whatever the current
 * settings are.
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

import com.dhims.timerview.TimerTextView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.wo.apppash.R;

class ProductViewHolderPBE3 extends RecyclerView.ViewHolder {
    /**
     * Stored so that the three click listeners can build settings, basket and dialog helpers from
     * it at click time.
     */
    Context myContext;
    TextView txtTitle, txtStore, txtPrice, txtDiscountLabel;
    RelativeLayout rlMain;
    CardView cvMain, cvDiscount;
    ImageView imgPic;
    TextView txtCount, txtAdd, txtSub;
    TimerTextView timeCounter;

    ProductViewHolderPBE3(View itemView, final Context context) {
        super(itemView);
        myContext = context;

        // The app font is used for the text fields, and the icon font is used for the plus and
        // minus glyphs.
        Typeface font_app = Pref.GetFontApp(myContext);
        Typeface font_icon = Pref.GetFontAwesome(myContext);

        Pref pref = new Pref(myContext);

        // A single MyDirection supplies the same text direction to the title, store and price, so
        // these three always agree.
        MyDirection myDirection = new MyDirection(myContext);
        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_3_txt_name);
        txtTitle.setTypeface(font_app);
        txtTitle.setTextDirection(myDirection.GetTextDirection());

        txtStore = itemView.findViewById(R.id.cell_product_list_pbe_3_txt_store);
        txtStore.setTypeface(font_app);
        txtStore.setTextDirection(myDirection.GetTextDirection());

        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_3_txt_price);
        txtPrice.setTypeface(font_app, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());

        rlMain = itemView.findViewById(R.id.cell_product_list_pbe_3_rlmain);
        cvMain = itemView.findViewById(R.id.cell_product_list_pbe_3_cv_main);

        imgPic = itemView.findViewById(R.id.cell_product_list_pbe_3_img_product);

        txtDiscountLabel = itemView.findViewById(R.id.cell_product_list_pbe_3_txt_discount);
        txtDiscountLabel.setTypeface(font_app);
        cvDiscount = itemView.findViewById(R.id.cell_product_list_pbe_3_cv_discount);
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
        // Only a stored value of 1 hides the count card. The default of 2, or any other value,
        // keeps it. The count views are still looked up and styled below, so these fields are set
        // in both cases.
        int default_cell_type = setting.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (default_cell_type == 1) {
            itemView.findViewById(R.id.cell_product_list_pbe_3_cv_count).setVisibility(View.GONE);
        }
        txtCount = itemView.findViewById(R.id.cell_product_list_pbe_3_txt_count);
        txtCount.setTypeface(font_app, Typeface.BOLD);
        // One basket colour is shared by the count text and both arrow icons.
        String basket_txt_color = pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000");
        txtCount.setTextColor(Color.parseColor("#" + basket_txt_color));

        txtAdd = itemView.findViewById(R.id.cell_product_list_pbe_3_img_arrow_point_add);
        txtAdd.setTypeface(font_icon, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + basket_txt_color));

        txtSub = itemView.findViewById(R.id.cell_product_list_pbe_3_img_arrow_point_sub);
        txtSub.setTypeface(font_icon, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + basket_txt_color));
        // The timer gets only its typeface here.
        timeCounter = itemView.findViewById(R.id.cell_product_list_pbe_3_counter);
        timeCounter.setTypeface(font_app, Typeface.BOLD);

        // The listener fields are already assigned at this point. Java runs instance field
        // initializers right after super() and before the rest of the constructor body, even
        // though they are written below.
        rlMain.setOnClickListener(onItemClickListener);

        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);


    }

    /**
     * The product comes from the minus view's tag, so that view must carry an ObjProduct before it
     * is tapped. A tag of another type throws ClassCastException, and a missing tag passes null
     * on. A new BasketManager is created on every tap.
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
     * Follows the same tag rule as clickSub but adds to the basket. Nothing is cached between
     * taps.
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
     * The choice is made on each tap, so a changed setting applies without rebuilding the row. The
     * value "1", which is also the default when unset, shows DlgShowProduct over the current
     * screen. Any other value, for example "0", goes through ActionManager to the product page.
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
