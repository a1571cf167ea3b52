/*
 * Checks each ActionManager call from a plain AppCompatActivity after the splash has stored the
 * settings. Most tests read the intent the call starts through next() and check its target and
 * extras. Others open the target screen with that intent, or check the toast or dialog it shows
 * instead. login() and the tests that call it depend on the store accepting the test user; the
 * pref_islogin2 flag shows the login state.
 */
package com.mivanix.AppSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorProfile;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorsList;
import com.mivanix.FeaturesZone.Intro.Views.IntroActivity;
import com.mivanix.FeaturesZone.MainPage.Views.Act_About;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MultiDomain.Views.Act_SubDomain;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.QR.Views.ScanActivity;
import com.mivanix.FeaturesZone.Splash.Views.ActNewUpdate;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;
import com.mivanix.FeaturesZone.Splash.Views.ActWebview;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.Wallet.Views.ActWallet;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest extends StoreTest {
    private AppCompatActivity screen;
    private ActionManager am;

    /** The settings as the start stores them; the calls are made from a screen, as the app makes them. */
    @Before
    public void startOnAScreen() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // The splash finishing is the sign that the settings are stored.
        waitUntil(splash::isFinishing);
        shadowOf(splash).getNextStartedActivity();
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Bound to screen, so every intent it starts is recorded on screen's shadow, which next()
        // reads.
        am = new ActionManager(screen);
    }

    private Intent next() {
        // Returns and removes the oldest started intent, or null when there is none;
        // assertNull(next()) relies on this.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Starts the screen of intent (checked to be screenClass) as Android would; shown once its views settle. */
    private static <T extends Activity> T open(Intent intent, Class<T> screenClass) {
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screenClass, intent).setup().get();
        waitUntil(() -> true);
        return opened;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void login() {
        new LoginManager(screen, result -> {
        }).loginWithUserPass("ali", "ali12345", new AdvancedWebView(screen), true, false, false);
        // Login counts as done once the pref_islogin2 flag reads true.
        waitUntil(() -> new Pref(context).GetValue("pref_islogin2", false));
    }

    @Test
    public void theShopCallsOpenTheirScreensWithTheirExtras() throws Exception {
        ObjProduct jeans = ObjProduct.GetProduct2(new JSONObject().put("id", 22).put("name", "شلوار جین").put("type", "simple"));
        am.goProductPageWithObject(jeans);
        Intent page = next();
        // A product passed as an object is marked with ext_call 2 and carries its JSON; a product
        // passed by id (below) is marked 1 and carries the id as a string.
        assertEquals(2, page.getIntExtra("ext_call", 0));
        assertEquals(22, new JSONObject(page.getStringExtra("ext_product")).getInt("id"));
        am.goProductPageWithPID(22);
        Intent byId = next();
        assertEquals(Arrays.asList("22", 1), Arrays.asList(byId.getStringExtra("ext_id"), byId.getIntExtra("ext_call", 0)));
        ProductFilter filter = new ProductFilter();
        filter.cat_slug = "books";
        am.goProductList(filter);
        assertEquals("books", ProductFilter.fromJSON(next().getStringExtra("ext_pfilter")).cat_slug);
        am.goProductCatList(1);
        assertEquals("1", next().getStringExtra("ext_cat"));

        List<String> screens = new ArrayList<>();
        for (Consumer<ActionManager> call : Arrays.<Consumer<ActionManager>>asList(ActionManager::goMainPage,
                ActionManager::goProductCatList, ActionManager::goSearchProduct, ActionManager::goFavProducts,
                ActionManager::goShoppingCard, ActionManager::goCustomerOrders, ActionManager::goInbox,
                ActionManager::goCustomerLogin, ActionManager::goCustomerRegister, ActionManager::goChangePassword)) {
            call.accept(am);
            // The regex strips the package, so only the simple class name is compared.
            screens.add(next().getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(Arrays.asList("Act_Main", "ActProductCategoryList", "ActSearchProduct", "ActFavoriteProducts",
                "ActBasket", "Act_Orders", "ActMsgInbox", "Act_LoginCustomer", "Act_RegisterCustomer", "Act_ChengePass"), screens);

        am.goOrderDetailWithToken("5f3a9c");
        assertEquals("5f3a9c", next().getStringExtra("ext_order"));
    }

    @Test
    public void thePostAndPageCallsOpenTheirScreensWithTheirExtras() {
        am.goPostPageWithID(7);
        Intent post = next();
        // Opening a post by id marks it with parentList "notification".
        assertEquals(Arrays.asList(7, "notification"), Arrays.asList(post.getIntExtra("id", 0), post.getStringExtra("parentList")));
        am.goPostsListWithCatID(1, "اخبار");
        Intent posts = next();
        assertEquals(Arrays.asList("1", "اخبار"), Arrays.asList(posts.getStringExtra("cat_id"), posts.getStringExtra("title")));
        am.goBlog("وبلاگ");
        assertEquals("وبلاگ", next().getStringExtra("ext_title"));

        String page = store.baseUrl() + "?p=9";
        // A URL on the store's own base opens in ActWebview; the outside address below is handed
        // to ACTION_VIEW instead.
        am.goWebViewWithUrl(page);
        ActWebview web = open(next(), ActWebview.class);
        assertEquals(page, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl());
        am.goWebViewWithUrl("https://Telegram.me/shop");
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://Telegram.me/shop"), outside.getData());
    }

    @Test
    public void theAppScreensShowWhatTheirCallsGiveThem() {
        // The about text passed in is the one stored under "about_text".
        am.goAboutApp(new App_Setting(context).GetValue("about_text", ""));
        Act_About about = open(next(), Act_About.class);
        assertTrue(text(about, R.id.about_txt_content).startsWith("فروشگاه نمونه از سال ۱۴۰۲"));

        am.goIntro();
        IntroActivity intro = open(next(), IntroActivity.class);
        String first = text(intro, R.id.intro_txt_title);
        intro.findViewById(R.id.intro_btn_next).performClick();
        // Next changes the intro title, and skip goes to Act_Main.
        assertFalse(first.equals(text(intro, R.id.intro_txt_title)));
        intro.findViewById(R.id.intro_btn_skip).performClick();
        assertEquals(Act_Main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        am.goAppVersionUpdatePage();
        ActNewUpdate update = open(next(), ActNewUpdate.class);
        // The message ends with the stored update text after a blank line.
        assertTrue(text(update, R.id.new_update_txt_message).endsWith("\n\nنسخه تازه اپ با سرعت بیشتر و رفع اشکال‌ها آماده است."));
        update.findViewById(R.id.new_update_btn_download).performClick();
        assertEquals(Uri.parse(store.baseUrl() + "app.apk"), shadowOf(update).getNextStartedActivity().getData());

        am.goChangeStore();
        Intent pick = next();
        // The flags are compared exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, pick.getFlags());
        Act_SubDomain stores = open(pick, Act_SubDomain.class);
        ListView domains = stores.findViewById(R.id.sub_domain_lstview);
        // Tapping the first store restarts the splash with CLEAR_TOP set.
        domains.performItemClick(domains.getAdapter().getView(0, null, domains), 0, 0);
        Intent restart = shadowOf(stores).getNextStartedActivity();
        assertEquals(ActSplash.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theLicenceGatedCallsShowTheirInactiveToastsAndOpenNothing() {
        // Each licence-gated call shows its own inactive toast; goChangeDomain starts nothing at
        // all.
        am.goWallet();
        assertEquals(context.getString(R.string.wallet_inactive), ShadowToast.getTextOfLatestToast());
        am.goBarcodeReader();
        assertEquals(context.getString(R.string.qr_inactive), ShadowToast.getTextOfLatestToast());
        am.goDokanVendorsList();
        assertEquals(context.getString(R.string.dokan_inactive), ShadowToast.getTextOfLatestToast());
        am.goChangeDomain();
        assertNull(next());
    }

    @Test
    public void theGatedScreensStartedDirectlyShowTheStoresData() {
        login();
        // These screens are started directly rather than through ActionManager. The wallet is
        // opened after login and shows the balance returned by the store.
        ActWallet wallet = open(new Intent(screen, ActWallet.class), ActWallet.class);
        waitUntil(() -> text(wallet, R.id.wallet_txt_balance).contains("150,000"));

        ScanActivity scan = open(new Intent(screen, ScanActivity.class), ScanActivity.class);
        ((TextView) scan.findViewById(R.id.scan_edt_code)).setText(store.baseUrl() + "?p=9");
        scan.findViewById(R.id.scan_btn_open).performClick();
        // A scanned code typed in and opened is passed on as the "url_link" extra.
        assertEquals(store.baseUrl() + "?p=9", shadowOf(scan).getNextStartedActivity().getStringExtra("url_link"));

        ActVendorsList vendors = open(new Intent(screen, ActVendorsList.class), ActVendorsList.class);
        ListView list = vendors.findViewById(R.id.vendors_lstview);
        // The store returns two vendors, and tapping the first opens its profile with store_Id 1
        // and its four products.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent profile = shadowOf(vendors).getNextStartedActivity();
        assertEquals(1, profile.getIntExtra("store_Id", 0));
        ActVendorProfile vendor = open(profile, ActVendorProfile.class);
        assertEquals("فروشگاه نمونه", text(vendor, R.id.vendor_profile_txt_name));
        ListView products = vendor.findViewById(R.id.vendor_profile_lstview);
        waitUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 4);
    }

    @Test
    public void theLoginGatedCallsAskForLoginWhoseOkOpensTheLoginAndOpenTheirScreensOnceLoggedIn() {
        // Before login, each call shows the please-login dialog and starts nothing; its OK button
        // opens the login screen.
        for (Runnable call : Arrays.<Runnable>asList(am::goPurchasedFiles, am::goCustomerEditProfile)) {
            call.run();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.please_login), ((TextView) ask.findViewById(R.id.dlg_alert_txt_message)).getText().toString());
            assertNull(next());
            ask.findViewById(R.id.dlg_alert_btn_ok).performClick();
            assertEquals("Act_LoginCustomer", next().getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        login();
        am.goPurchasedFiles();
        assertEquals("Act_PurchasedFiles", next().getComponent().getClassName().replaceAll(".*\\.", ""));
        am.goCustomerEditProfile();
        assertEquals("Act_EditCustomer", next().getComponent().getClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void theProfileAndLogoutDialogsShowAndLogoutLogsOut() {
        login();
        am.showUserProfileDialog();
        assertEquals("DlgUserProfile", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        am.showLogoutDialog();
        AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.logout_msg), ((TextView) logout.findViewById(android.R.id.message)).getText().toString());
        // The positive button of the logout dialog clears pref_islogin2.
        logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !new Pref(context).GetValue("pref_islogin2", true));
    }

    @Test
    public void doCallDoInviteAndShareItSelfHandTheirIntentsOn() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 02112345678"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a dialer for this intent, whose "tel:" address includes the space after the
        // colon as doCall builds it, so doCall can hand the intent on.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        am.doCall("02112345678");
        Intent called = next();
        assertEquals(Intent.ACTION_DIAL, called.getAction());
        assertEquals("tel: 02112345678", called.getData().toString());

        am.doInvite2App("نصب کنید. کد معرف من: [my_invitecode]");
        Intent invite = next();
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        // The share text reaches the chooser's inner intent with "[my_invitecode]" replaced by an
        // empty string.
        assertEquals("نصب کنید. کد معرف من: ", ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        am.goShareItSelf("اشتراک");
        Intent share = (Intent) next().getParcelableExtra(Intent.EXTRA_INTENT);
        // The app's share intent is sent with ACTION_SEND to the Bluetooth package.
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "com.android.bluetooth"), Arrays.asList(share.getAction(), share.getPackage()));
    }
}
