/*
 * Exercises the product browsing screens under Robolectric against the store server that StoreTest
 * provides. The category tree, filtered lists and search are opened through the intents that
 * ActionManager or a tapped row starts. Each intent is checked for its target class and then built
 * into that screen. After each fetch the tests wait until the progress bar leaves and layout
 * settles. Lists are read row by row, scrolling to each one, and the results are compared with the
 * sample catalogue the server serves.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActProductsListTest extends StoreTest {

    /** Starts the screen the intent names, as Android would. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // buildActivity would build whatever class it is given, so the class named in the intent's
        // component is asserted first to prove the app targeted this screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What ActionManager, called from a screen, starts. */
    private static Intent started(java.util.function.Consumer<ActionManager> call) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The ActionManager call starts its screen from the bare activity, and that activity's
        // shadow records the intent.
        call.accept(new ActionManager(from));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The rows' titles (title view id) of a list, each row scrolled to and read. */
    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        // Only visible rows are bound, so each position is scrolled to and awaited before its
        // title is read. Reading without the scroll would give a null holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int position = i;
            list.scrollToPosition(i);
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A product list, once its first page is shown. */
    private static RecyclerView products(Activity screen, int listId, int barId) {
        // The progress bar leaving signals that the page has been fetched, and the second wait
        // lets the new rows be laid out.
        waitUntil(() -> screen.findViewById(barId).getVisibility() != View.VISIBLE);
        waitUntil(() -> !screen.findViewById(listId).isLayoutRequested());
        return screen.findViewById(listId);
    }

    @Test
    public void theCategoryTreeLeadsFromAParentToItsChildrenAndFromALeafToItsProductsOnly() {
        ActProductCategoryList top = start(ActProductCategoryList.class, started(ActionManager::goProductCatList));
        RecyclerView cats = products(top, R.id.act_product_category_list_rcv, R.id.act_product_category_list_pbar);
        // The top level lists only parent-less categories, in the server's order.
        assertEquals(Arrays.asList("پوشاک", "کتاب", "کالای دیجیتال"), titles(cats, R.id.cell_product_cat_title));

        // A category that has children opens another category list rather than products.
        row(cats, 0).performClick();
        ActProductCategoryList clothes = start(ActProductCategoryList.class, shadowOf(top).getNextStartedActivity());
        RecyclerView children = products(clothes, R.id.act_product_category_list_rcv, R.id.act_product_category_list_pbar);
        assertEquals(Arrays.asList("تی‌شرت"), titles(children, R.id.cell_product_cat_title));

        // A leaf category opens the product list filtered to that category.
        row(children, 0).performClick();
        ActProductsList tshirts = start(ActProductsList.class, shadowOf(clothes).getNextStartedActivity());
        RecyclerView list = products(tshirts, R.id.act_products_list_rcv, R.id.act_products_list_pbar);
        assertEquals(Arrays.asList("تی‌شرت نخی"), titles(list, R.id.cell_product_row_title));

        // The top screen is still alive because nothing finished it, so its second row can be
        // tapped. The book category has no children, so it goes straight to its two products.
        row(cats, 1).performClick();
        ActProductsList books = start(ActProductsList.class, shadowOf(top).getNextStartedActivity());
        list = products(books, R.id.act_products_list_rcv, R.id.act_products_list_pbar);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(titles(list, R.id.cell_product_row_title).containsAll(Arrays.asList("کتاب آشپزی ایرانی", "کتاب الکترونیکی راهنمای خرید")));
    }

    @Test
    public void theFilterNarrowsACategorysListToTheTickedOptionsAndClearWidensItAgain() {
        ProductFilter clothes = new ProductFilter();
        // Only the category slug is set, so the list starts unfiltered within that category.
        clothes.cat_slug = "clothes";
        ActProductsList screen = start(ActProductsList.class, started(am -> am.goProductList(clothes)));
        RecyclerView list = products(screen, R.id.act_products_list_rcv, R.id.act_products_list_pbar);
        // Three products for the clothes slug before any option is ticked.
        assertEquals(3, list.getAdapter().getItemCount());

        // The filter action appears only once the category's features have been loaded.
        waitUntil(() -> screen.findViewById(R.id.bar_ll_action).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.bar_ll_action).performClick();
        RecyclerView features = screen.findViewById(R.id.act_products_list_rcv_feature);
        assertEquals(Arrays.asList("رنگ", "سایز"), titles(features, R.id.cell_feature_txt));
        // A single options container shows the checkboxes of the selected feature. The first
        // feature starts selected, and tapping feature row 1 swaps in its options.
        ViewGroup options = screen.findViewById(R.id.act_products_list_ln_options);
        assertEquals("قرمز", ((CheckBox) options.getChildAt(0)).getText().toString());
        row(features, 1).performClick();
        assertEquals("L", ((CheckBox) options.getChildAt(1)).getText().toString());
        ((CheckBox) options.getChildAt(1)).setChecked(true);
        // The feature row's counter shows how many of its options are ticked, here 1.
        waitUntil(() -> "1".equals(((TextView) row(features, 1).findViewById(R.id.cell_feature_txtcount)).getText().toString()));

        screen.findViewById(R.id.act_products_list_btn_apply).performClick();
        list = products(screen, R.id.act_products_list_rcv, R.id.act_products_list_pbar);
        // Applying the filter leaves only the product that has the ticked size.
        assertEquals(Arrays.asList("کاپشن زمستانی"), titles(list, R.id.cell_product_row_title));

        screen.findViewById(R.id.act_products_list_btn_clear).performClick();
        list = products(screen, R.id.act_products_list_rcv, R.id.act_products_list_pbar);
        // Clearing drops the ticked options, so the list widens back to three.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchListsTheMatchingProductsOnlyAndARowOpensItsPage() throws Exception {
        ActSearchProduct search = start(ActSearchProduct.class, started(ActionManager::goSearchProduct));
        ((EditText) search.findViewById(R.id.act_search_product_edt)).setText("آشپزی");
        search.findViewById(R.id.act_search_product_btn).performClick();
        RecyclerView list = products(search, R.id.act_search_product_rcv, R.id.act_search_product_pbar);
        assertEquals(Arrays.asList("کتاب آشپزی ایرانی"), titles(list, R.id.cell_product_row_title));

        // The card view inside the row is what receives the click.
        row(list, 0).findViewById(R.id.cell_product_row_card).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(ActViewProduct.class.getName(), page.getComponent().getClassName());
        // The page receives the whole product as JSON in ext_product, and the matching book has id
        // 23.
        assertEquals(23, new JSONObject(page.getStringExtra("ext_product")).getInt("id"));

        ((EditText) search.findViewById(R.id.act_search_product_edt)).setText("ناموجودترین");
        search.findViewById(R.id.act_search_product_btn).performClick();
        products(search, R.id.act_search_product_rcv, R.id.act_search_product_pbar);
        // A search with no results shows only the empty message.
        assertEquals(Arrays.asList(context.getString(R.string.product_list_empty)), texts(search.findViewById(R.id.act_search_product_txt_empty)));
    }
}
