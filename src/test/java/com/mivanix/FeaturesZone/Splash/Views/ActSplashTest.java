/*
 * Checks app start-up under Robolectric. The splash fetches the store settings, stores them,
 * finishes and starts either the home page or the tabbed navigation screen, depending on the
 * store's NAVIGATION_BUTTON setting. The second test restarts the store server with altered
 * settings and points the app at the new URL before the splash runs. Tab switching needs the real
 * TabHost and ActivityGroup code, so nested shadow classes replace Robolectric's defaults.
 * HostedScreens builds each tab's activity and reuses it when that tab is chosen again.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButton;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest extends StoreTest {

    @Test
    public void theStartStoresTheSettingsAndOpensTheHomePageWithTheStoresElements() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // The splash finishes itself only after the settings have been fetched and the next screen
        // started.
        waitUntil(splash::isFinishing);
        // A setting from the store's reply is saved locally with value "1".
        assertEquals("1", new App_Setting(context).GetValue("quick_display_product", ""));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());

        Act_Main main = Robolectric.buildActivity(Act_Main.class, next).setup().get();
        // The home page's section titles arrive from the store after start, so their appearance is
        // awaited.
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("پرفروش‌ترین‌ها"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("تازه‌های وبلاگ"));
    }

    @Test
    @Config(shadows = {RealActivityGroup.class, RealTabActivity.class, RealTabHost.class, RealTabSpec.class, HostedScreens.class})
    public void withNavigationButton1TheStartOpensTheTabsWhichSwitchTakeTheirColoursAndBackReturnsHome() throws Exception {
        // The server's sample data is read, then edited so the start-up chooses the tabbed screen
        // and a selected tab colour.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/store/store-data.json")), "UTF-8"));
        data.getJSONObject("settings").put("NAVIGATION_BUTTON", 1).put("COLOR_GENERAL_TABBAR_SEL", "123456");
        // The running server is stopped before a new one starts with the edited data on port 0,
        // meaning any free port.
        store.stop();
        store = StoreServer.start(0, data);
        // The app reads the store URL from this preference, so it must point at the new server
        // before the splash runs.
        new Pref(context).SetValue(LinkMaker.PREF_STORE_URL, store.baseUrl());

        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_NavigationButton.class.getName(), next.getComponent().getClassName());

        Act_NavigationButton tabs = Robolectric.buildActivity(Act_NavigationButton.class, next).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals("tabId_home", host.getCurrentTabTag());
        assertEquals(Act_Main.class, tabs.getCurrentActivity().getClass());
        // Tab widget indices are search 0, categories 1, basket 2 and home 3.
        TextView home = label(tabs, 3), cat = label(tabs, 1), buy = label(tabs, 2), search = label(tabs, 0);
        assertEquals(context.getString(R.string.main_page), home.getText().toString());
        assertEquals(context.getString(R.string.search), search.getText().toString());
        // The hex setting "123456" is applied as the opaque colour 0xff123456.
        assertEquals(0xff123456, home.getCurrentTextColor());

        String[] tags = {"tabId_search", "tabId_cat", "tabId_buy"};
        Class<?>[] screens = {ActSearchProduct.class, ActProductCategoryList.class, ActBasket.class};
        TextView[] views = {search, cat, buy};
        // Each selected tab takes the selected colour while home reverts to white.
        for (int i = 0; i < 3; i++) {
            views[i].performClick();
            assertEquals(tags[i], host.getCurrentTabTag());
            assertEquals(screens[i], tabs.getCurrentActivity().getClass());
            assertEquals(0xff123456, views[i].getCurrentTextColor());
            assertEquals(0xffffffff, home.getCurrentTextColor());
        }
        // Back from another tab returns to home and gives it back the selected colour.
        tabs.onBackPressed();
        assertEquals("tabId_home", host.getCurrentTabTag());
        assertEquals(0xff123456, home.getCurrentTextColor());
    }

    /** Robolectric fakes the tab classes (no tab views, no hosted screens): these shadows let the platform's own code run. */
    @Implements(android.app.ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    /**
     * No methods are overridden, so the platform's own TabHost code builds the tab widget and its
     * content.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The platform starts a tab's screen through its ActivityThread, which Robolectric lacks: Robolectric starts it here. */
    @Implements(LocalActivityManager.class)
    public static class HostedScreens {
        /**
         * Activities are keyed by tab id, so returning to a tab reuses the activity started for it
         * the first time.
         */
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (!started.containsKey(id))
                started.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).create().start().postCreate(null).resume().get());
            current = started.get(id);
            // The platform's tab host shows the returned window's decor view as the tab content.
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Returns the activity of the tab shown last, which the navigation screen's
            // getCurrentActivity reports.
            return current;
        }
    }

    private static TextView label(Act_NavigationButton tabs, int index) {
        // Tab labels are read from the widget by index, so the index order follows the order in
        // which the screen adds its tabs.
        return (TextView) tabs.getTabWidget().getChildTabViewAt(index);
    }
}
