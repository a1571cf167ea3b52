/*
 * Lists a product's variations in a dialog and adds the chosen one to the basket. Each row is
 * built by passing Adp_BuyBasket.GetAttribute a temporary order item that carries the variation
 * id. pick then checks the variation's purchasable and stock flags before calling
 * BasketManager.add2Basket with the parent product and the variation id.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_BuyBasket;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.wo.apppash.R;

import java.util.List;

/**
 * The variation picker BasketManager opens when a variable product is added without a variation.
 * Each row shows the variation's attributes and price; picking one adds that variation.
 */
public class SelectVariable {
    private final Context context;

    public SelectVariable(Context context) {
        this.context = context;
    }

    public void showSelectDialog(final ObjProduct product) {
        final List<ObjVProduct> variations = product.GetVProducts();
        // With no variations, only a toast appears and no dialog opens.
        if (variations.isEmpty()) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.select_variation_empty), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }

        String[] rows = new String[variations.size()];
        for (int i = 0; i < rows.length; i++) {
            ObjVProduct v = variations.get(i);
            // The temporary item, with quantity 1, exists only so that GetAttribute can describe
            // this variation; it is not added anywhere.
            String attributes = Adp_BuyBasket.GetAttribute(context,
                    product, new ObjOrderItem(1, product.getProductId(), v.getProductId(), product));
            // When there is no attribute text, the row falls back to the variation id, for example
            // "#57".
            if (attributes.equals("")) attributes = "#" + v.getProductId();
            rows[i] = attributes + "\n" + ObjProduct.getFormatedAmount(v.getPrice(), context);
            // Out-of-stock variations still appear and can be tapped. The suffix only warns, and
            // pick rejects them.
            if (!v.getinstock())
                rows[i] += " (" + context.getResources().getString(R.string.select_variation_out_of_stock) + ")";
        }

        // rows and variations are built in the same order, so the tapped index "which" picks the
        // matching variation.
        new AlertDialog.Builder(context)
                .setTitle(product.getTitle())
                .setItems(rows, (dialog, which) -> pick(product, variations.get(which)))
                .setNegativeButton(R.string.select_variation_cancel, null)
                .show();
    }

    private void pick(ObjProduct product, ObjVProduct variation) {
        // A variation must be both purchasable and in stock. Failing either shows the out-of-stock
        // toast, even for an in-stock variation that is not purchasable.
        if (!variation.getPurchaseable() || !variation.getinstock()) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.select_variation_out_of_stock), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }
        // The parent product is passed together with the variation's id.
        new BasketManager(context).add2Basket(product, variation.getProductId());
    }
}
