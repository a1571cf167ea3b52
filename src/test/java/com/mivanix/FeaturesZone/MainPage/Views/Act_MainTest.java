/*
 * Drives the home screen from end to end against the store server set up by StoreTest. The splash
 * runs first and stores the settings; Act_Main is then built from the intent the splash starts,
 * and the test waits until its sections are added. Helpers find a home section by its title, open
 * the side menu and tap a row, and restart the server on edited sample data, which must happen
 * before the home screen is built. The tests cover pushes in the inbox, sharing the APK, the
 * turning slider, each product cell style, the quick view and the basket buttons, post cells, the
 * popup web view and where every menu row leads.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.Adp_GalleryPager;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductsList;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mivanix.FeaturesZone.PushNotification.Views.ActMsgInbox;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;
import com.mivanix.FeaturesZone.Splash.Views.ActWebview;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.mivanix.testing.StoreTest;
import com.pushpole.sdk.PushPole;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class Act_MainTest extends StoreTest {

    /** The start as the app makes it: the splash stores the settings, then the home page it opens. */
    private Act_Main home() {
        // setup runs the splash's full lifecycle; waiting until it is finishing gives its settings
        // load time to complete before the home screen reads those settings.
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building Act_Main from the splash's next intent keeps any extras the splash passes. The
        // content layout is then polled until at least one section view is in it.
        Act_Main main = Robolectric.buildActivity(Act_Main.class, next).setup().get();
        LinearLayout content = main.findViewById(R.id.act_main_ll_content);
        waitUntil(() -> content.getChildCount() > 0);
        return main;
    }

    /** Restarts the stand-in on its sample data changed by change. */
    private void storeWith(Change change) throws Exception {
        // The sample file is read fresh on each call, so an edit made by one call never carries
        // over to the next.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/store/store-data.json")), "UTF-8"));
        change.apply(data);
        // The running server is replaced by one serving the edited data, and its base URL is saved
        // under PREF_STORE_URL so the app's later requests go to it.
        store.stop();
        store = StoreServer.start(0, data);
        new Pref(context).SetValue(LinkMaker.PREF_STORE_URL, store.baseUrl());
    }

    /**
     * Lets the edit lambda throw the checked JSONException that JSONObject.put declares.
     */
    private interface Change {
        void apply(JSONObject data) throws Exception;
    }

    /** The list of the home page section titled title. */
    private static RecyclerView section(Act_Main main, String title) {
        LinearLayout content = main.findViewById(R.id.act_main_ll_content);
        // Walks the section views in order and returns the list of the first section whose title
        // equals title exactly; if none matches, the error names the missing title.
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            TextView t = v.findViewById(R.id.act_main_section_txt_title);
            if (t != null && t.getText().toString().equals(title))
                return v.findViewById(R.id.act_main_section_rcv);
        }
        throw new AssertionError("no section " + title);
    }

    /** Opens the main menu and taps its row titled title: the intent that the row starts. */
    private static Intent menuRow(Act_Main main, int title) {
        // A tap on the menu text opens the list. Every row whose label equals the string resource
        // is clicked, and the method returns the next started intent, or null if the row started
        // none.
        main.findViewById(R.id.act_main_txt_menu).performClick();
        ListView menu = main.findViewById(R.id.act_main_lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (main.getString(title).equals(menu.getAdapter().getItem(i)))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pushesReachTheInboxAndATapOpensWhatItsTypeOpens() throws Exception {
        // Two pushes arrive before the home screen starts: an HTML message, and a PRD message
        // whose meta_data 22 is a product id.
        PushPole.deliver("تخفیف ویژه", "<p>تا پایان هفته بیست درصد تخفیف</p>", new JSONObject().put("type", "HTML"));
        PushPole.deliver("شلوار جین", "", new JSONObject().put("type", "PRD").put("meta_data", "22"));
        Act_Main main = home();
        ActMsgInbox inbox = Robolectric.buildActivity(ActMsgInbox.class, menuRow(main, R.string.menu_inbox)).setup().get();
        RecyclerView list = inbox.findViewById(R.id.act_msg_inbox_rcv);
        // The inbox shows the newest push first, so the product push, delivered second, is row 0;
        // tapping it must open ActViewProduct with ext_id 22.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("شلوار جین", "تخفیف ویژه"), Arrays.asList(
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString()));
        list.getChildAt(0).performClick();
        Intent product = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ActViewProduct.class.getName(), product.getComponent().getClassName());
        assertEquals("22", product.getStringExtra("ext_id"));
    }

    @Test
    public void theShareRowSendsACopyOfTheApkThatItsReceiverCanRead() throws Exception {
        // The share row's intent holds the real send intent in EXTRA_INTENT, the form that
        // Intent.createChooser builds; its stream must be a content URI, and read permission on it
        // must be granted.
        Intent send = menuRow(home(), R.string.menu_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI through the content resolver must return exactly the bytes of the
        // installed APK at sourceDir.
        try (InputStream shared = context.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(Paths.get(context.getApplicationInfo().sourceDir)), shared.readAllBytes());
        }
    }

    @Test
    public void theSliderTurnsByItselfAndASlideTapRunsItsAction() throws Exception {
        // Gives the first home element an interval of 1 so the slider turns soon; the test then
        // waits for item 0 and then item 1 to see it move with no touch.
        storeWith(data -> data.optJSONObject("home").optJSONArray("elements").optJSONObject(0).put("interval", 1));
        Act_Main main = home();
        ViewPager pager = main.findViewById(R.id.act_main_content_pager);
        waitUntil(() -> pager.getCurrentItem() == 0);
        waitUntil(() -> pager.getCurrentItem() == 1);

        // The first slide: PRD_CAT "clothes", the products of that category.
        ((Adp_GalleryPager) pager.getAdapter()).getItem(0).getView().performClick();
        // ext_pfilter holds the filter as JSON, and ProductFilter.fromJSON reads it back so the
        // category slug can be checked.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ActProductsList.class.getName(), list.getComponent().getClassName());
        assertEquals("clothes", ProductFilter.fromJSON(list.getStringExtra("ext_pfilter")).cat_slug);
    }

    @Test
    public void eachProductCellStyleShowsItsProducts() {
        Act_Main main = home();
        // Each row gives a section title, the number n of the expected holder class
        // ProductViewHolderPBEn, and one product title that must appear in that section.
        String[][] sections = {
                {"پرفروش‌ترین‌ها", "3", "کتاب آشپزی ایرانی"}, {"پوشاک", "4", "شلوار جین"},
                {"کالای دیجیتال", "5", "کتاب الکترونیکی راهنمای خرید"}, {"محبوب‌ترین‌ها", "6", "کتاب آشپزی ایرانی"},
                {"تخفیف‌دارها", "7", "تی‌شرت نخی"}, {"کتاب", "8", "کتاب آشپزی ایرانی"},
                {"تازه‌ها", "9", "کتاب الکترونیکی راهنمای خرید"}};
        for (String[] s : sections) {
            RecyclerView rcv = section(main, s[0]);
            // Only the first child's holder class is checked. The section title is the assert
            // message, so a failure names its section.
            assertEquals(s[0], "ProductViewHolderPBE" + s[1], rcv.getChildViewHolder(rcv.getChildAt(0)).getClass().getSimpleName());
            assertTrue(s[0], texts(rcv).contains(s[2]));
        }
    }

    @Test
    public void aCellTapOpensTheQuickViewAndPlusAndMinusChangeTheBasket() {
        Act_Main main = home();
        RecyclerView rcv = section(main, "پرفروش‌ترین‌ها");
        // Child 1 of the best sellers list is the cookbook, product 23, the id that getBasketCount
        // is asked about below.
        View cookbook = rcv.getChildAt(1);   // کتاب آشپزی ایرانی, 120000, simple
        assertTrue(texts(cookbook).contains("کتاب آشپزی ایرانی"));

        cookbook.performClick();
        // The tap must show a DlgShowProduct with the name and the formatted price 120,000 تومان.
        // Its plus button adds one to the basket, and its count text must follow.
        Dialog quick = ShadowDialog.getLatestDialog();
        assertTrue(quick instanceof DlgShowProduct && quick.isShowing());
        assertTrue(texts(quick.getWindow().getDecorView()).containsAll(Arrays.asList("کتاب آشپزی ایرانی", "120,000 تومان")));
        quick.findViewById(R.id.dlg_show_product_img_arrow_point_add).performClick();
        assertEquals(1, new BasketManager(context).getBasketCount(23));
        assertEquals("1", ((TextView) quick.findViewById(R.id.dlg_show_product_txt_count)).getText().toString());

        // The cell's own plus raises the count to 2. The cell text is polled because the list
        // redraws later, and child 1 is looked up again because the old view may have been
        // rebound.
        cookbook.findViewById(R.id.cell_product_list_pbe_3_img_arrow_point_add).performClick();
        assertEquals(2, new BasketManager(context).getBasketCount(23));
        waitUntil(() -> "2".equals(((TextView) rcv.getChildAt(1).findViewById(R.id.cell_product_list_pbe_3_txt_count)).getText().toString()));
        // Minus on the cell brings the count back to 1, and the basket badge act_main_txt_countbuy
        // must show the same number.
        rcv.getChildAt(1).findViewById(R.id.cell_product_list_pbe_3_img_arrow_point_sub).performClick();
        assertEquals(1, new BasketManager(context).getBasketCount(23));
        assertEquals("1", ((TextView) main.findViewById(R.id.act_main_txt_countbuy)).getText().toString());

        // Tapping the body of the dialog closes it and opens the full product page.
        quick.findViewById(R.id.dlg_show_product_cv_main).performClick();
        assertFalse(quick.isShowing());
        assertEquals(ActViewProduct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutQuickDisplayACellTapOpensTheProductPage() throws Exception {
        // quick_display_product 0 in the store settings turns off the quick view. The latest
        // dialog is noted before the tap because the home popup may already be showing.
        storeWith(data -> data.optJSONObject("settings").put("quick_display_product", "0"));
        Act_Main main = home();
        Dialog popup = ShadowDialog.getLatestDialog();
        section(main, "پوشاک").getChildAt(1).performClick();   // شلوار جین
        // No new dialog may appear; the cell must start ActViewProduct, whose ext_product holds
        // the product as JSON with id 22 for the jeans.
        assertEquals(popup, ShadowDialog.getLatestDialog());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActViewProduct.class.getName(), page.getComponent().getClassName());
        assertEquals(22, new JSONObject(page.getStringExtra("ext_product")).getInt("id"));
    }

    @Test
    public void aPostCellOpensItsPost() {
        Act_Main main = home();
        RecyclerView posts = section(main, "تازه‌های وبلاگ");
        // The blog section must show the three posts in this order; tapping child 1's layout must
        // start ActViewPost with the int extra id 8.
        assertEquals(Arrays.asList("راهنمای پرداخت کارت به کارت", "چگونه سایز لباس را انتخاب کنیم", "افتتاح فروشگاه"), texts(posts));
        posts.getChildAt(1).findViewById(R.id.vh_post_list_page_1_rl).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), post.getComponent().getClassName());
        assertEquals(8, post.getIntExtra("id", 0));
    }

    @Test
    public void thePopupShowsOnLoadAndOpensItsLinkInTheWebViewOnce() {
        Act_Main main = home();
        // Right after load, the latest dialog must be a showing Dialog_Popup whose web view
        // received HTML with the welcome text through loadDataWithBaseURL.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof Dialog_Popup && popup.isShowing());
        WebView web = popup.findViewById(R.id.popup_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("به فروشگاه نمونه خوش آمدید"));

        String link = store.baseUrl() + "?p=9";
        // A link tapped inside the popup goes to shouldOverrideUrlLoading, which must return true
        // so the web view does not load the link; ActWebview starts with the link in url_link
        // instead.
        assertTrue("the popup does not load the link itself", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActWebview.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url_link"));
    }

    @Test
    public void theMainMenuReachesEachScreenItLists() {
        Act_Main main = home();
        main.findViewById(R.id.act_main_txt_menu).performClick();
        ListView menu = main.findViewById(R.id.act_main_lv_menu);
        List<String> reached = new ArrayList<>();
        // Taps each row in turn and records what it reached. An activity is recorded by its simple
        // class name, plus its id when it has a parentList extra. A chooser is recorded as share
        // plus the MIME type of its inner intent. Otherwise a new dialog's class is recorded, or
        // failing that the latest toast text. The toast and the dialog mark are reset for each row
        // so every entry belongs to its own tap.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            ShadowToast.reset();
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                reached.add(next.getComponent().getClassName().replaceAll(".*\\.", "")
                        + (next.hasExtra("parentList") ? " " + next.getIntExtra("id", 0) : ""));
            else if (next != null)
                reached.add("share " + ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            else if (ShadowDialog.getLatestDialog() != before)
                reached.add(ShadowDialog.getLatestDialog().getClass().getSimpleName());
            else
                reached.add("toast " + ShadowToast.getTextOfLatestToast());
        }
        // The outcomes must follow the order of the menu rows. Rows for the wallet, barcode and
        // sellers answer with a not-active toast, the call row answers that the device cannot
        // phone, and the two ActViewPost rows open pages 30 and 31.
        assertEquals(Arrays.asList("Act_LoginCustomer", "ActProductCategoryList", "Act_Orders", "Dialog_FollowOrder",
                "ActFavoriteProducts", "Dialog_Alert", "toast کیف پول فعال نیست", "ActBlog", "ActMsgInbox",
                "toast بارکدخوان فعال نیست", "toast بخش فروشندگان فعال نیست", "Act_SubDomain",
                "ActViewPost 30", "ActViewPost 31", "Act_About", "share */*", "share text/plain",
                "toast این دستگاه امکان تماس تلفنی ندارد"), reached);
    }
}
