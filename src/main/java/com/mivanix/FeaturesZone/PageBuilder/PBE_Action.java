package com.mivanix.FeaturesZone.PageBuilder;

import android.content.Context;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

/**
 * Runs what a page-builder item (a slide) asks for: an action name with its value, the same names
 * and values as a push message's type and meta_data (Adp_MsgInbox), through ActionManager.
 */
public class PBE_Action {

    private PBE_Action() {
    }

    public static void Do(Context context, String action, String value, String title) {
        ActionManager actionManager = new ActionManager(context);
        String v = value == null ? "" : value.trim();
        try {
            switch (action == null ? "" : action) {
                case "LINK":
                    actionManager.goWebViewWithUrl(v);
                    break;
                case "POST":
                    actionManager.goPostPageWithID(Integer.parseInt(v));
                    break;
                case "POST_CAT":
                    actionManager.goPostsListWithCatID(v.equals("") ? 0 : Integer.parseInt(v), title);
                    break;
                case "PRD":
                    actionManager.goProductPageWithPID(Integer.parseInt(v));
                    break;
                case "PRD_CAT":
                    ProductFilter filter = new ProductFilter();
                    filter.cat_slug = v;
                    actionManager.goProductList(filter);
                    break;
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
