/*
 * Robolectric tests of the post screen ActViewPost, opened three ways. From the blog list it gets
 * its post through the intent, with parentList "mainPost". From a notification it gets only an id,
 * and the post is fetched from the store. As an app page ("appPost") it reads the page stored in
 * the local database. Before each test the splash runs, which fills that database. The tests check
 * the title, the category and date line, the author line, the content, gallery, custom fields and
 * sharing, custom-tab links, and the loading dialog when the store does not answer.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivanix.AppSetting.DB.SqlBaseCnt_Post;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActViewPostTest extends StoreTest {

    /** The start keeps the store's blog categories and app pages in the local database. */
    @Before
    public void start() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // Waiting for the splash to finish makes sure the categories and app pages are stored
        // before any post screen opens.
        waitUntil(splash::isFinishing);
    }

    private ActViewPost open(Intent intent) {
        return Robolectric.buildActivity(ActViewPost.class, intent).setup().get();
    }

    /** The intent the blog list gives for its second post (8), once the list is cached. */
    private Intent fromTheBlog() {
        // No extras are given here, unlike the menu's intent in ActBlogTest; the list is still
        // expected to load the store's 3 posts.
        ActBlog blog = Robolectric.buildActivity(ActBlog.class).setup().get();
        RecyclerView list = blog.findViewById(R.id.recyclerview_main_post);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Post 8 counts as cached only when GetPostCat with post_id=8 gives exactly one row. A
        // RuntimeException while the list's writer holds the database counts as not yet.
        waitUntil(() -> {
            try {
                SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
                source.open();
                int cached = source.GetPostCat("post_id=8").size();
                source.close();
                return cached == 1;
            } catch (RuntimeException busy) {
                return false;
            }
        });
        View row = list.getLayoutManager().findViewByPosition(1);
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 px inside the row's top-left corner, which is enough to hit the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        return shadowOf(blog).getNextStartedActivity();
    }

    private static String shown(ActViewPost post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    private static String content(ActViewPost post) {
        // This reads the HTML handed to loadDataWithBaseURL, so it only works for content loaded
        // that way.
        return shadowOf((WebView) post.findViewById(R.id.WebView_post_content2)).getLastLoadDataWithBaseURL().data;
    }

    private static String title(ActViewPost post) {
        return ((CollapsingToolbarLayout) post.findViewById(R.id._CollapsingToolbarLayout_act_view2)).getTitle().toString();
    }

    @Test
    public void aPostFromTheListShowsItsCategoriesDateAuthorGalleryCustomFieldsAndShares() {
        ActViewPost post = open(fromTheBlog());
        assertEquals("چگونه سایز لباس را انتخاب کنیم", title(post));
        // The categories are comma-joined with no space, followed by a newline and the date as the
        // screen formats it.
        assertEquals("دسته‌بندی: اخبار,آموزش\nتاریخ: 1402/11/23", shown(post, R.id.cat_act_view_2));
        assertEquals("نویسنده: مدیر", shown(post, R.id.textView_post_author));
        assertTrue(content(post).contains("جدول سایز"));
        // Two gallery pages for post 8.
        assertEquals(2, ((ViewPager) post.findViewById(R.id.view_pager_actview)).getAdapter().getCount());
        RecyclerView fields = post.findViewById(R.id.act_view_rcv_cf);
        waitUntil(() -> fields.getChildCount() == 2);
        // Each custom-field row shows its label, " :", a newline and its value.
        assertEquals(Arrays.asList("نویسنده :\nسارا", "زمان مطالعه :\n۵ دقیقه"), texts(fields));

        post.findViewById(R.id.act_view_floatbtn_share).performClick();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        // The share button starts a chooser; the actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store's base URL followed by ?p= and the post id.
        assertEquals(store.baseUrl() + "?p=8", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLinkInThePostOpensInACustomTab() {
        // A browser activity that handles http views and a service that answers the custom-tabs
        // action are registered, so the package manager reports a package that can show custom
        // tabs.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        ActViewPost post = open(fromTheBlog());
        WebView page = post.findViewById(R.id.WebView_post_content2);
        String link = store.baseUrl() + "?p=9";
        // True means the screen handles the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent tab = shadowOf(post).getNextStartedActivity();
        assertEquals(Uri.parse(link), tab.getData());
        // The tab targets the package registered above.
        assertEquals("org.example.browser", tab.getPackage());
        // A session extra means the tab was built through a custom-tabs session.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // Its share button: Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
        PendingIntent share = tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE).getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        assertTrue(share.isImmutable());
    }

    @Test
    public void aPostFromANotificationIsFetchedFromTheStore() {
        // A notification gives only the id, so the post must come from the store, and the title
        // appears only after that request answers.
        ActViewPost post = open(new Intent(context, ActViewPost.class).putExtra("id", 9).putExtra("parentList", "notification"));
        waitUntil(() -> title(post).equals("راهنمای پرداخت کارت به کارت"));
        assertTrue(content(post).contains("پس از ثبت سفارش"));
        assertEquals("نویسنده: مدیر", shown(post, R.id.textView_post_author));
        // The loading dialog opened for the fetch must be closed after a successful answer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNotificationPostTheStoreDoesNotAnswerLeavesNoLoadingNorCommentButtonBehind() {
        // With the store stopped, the fetch of post 9 fails.
        store.stop();
        ActViewPost post = open(new Intent(context, ActViewPost.class).putExtra("id", 9).putExtra("parentList", "notification"));
        // The loading dialog already exists right after setup, before the failed answer is
        // handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        waitUntil(() -> texts(post.getWindow().getDecorView()).contains(post.getString(R.string.no_internet)));
        assertFalse(loading.isShowing());
        // isShown is false if the button or any parent is not visible, so hiding it at any level
        // passes.
        assertFalse(post.findViewById(R.id.fab_sendcomment_actview2).isShown());
    }

    @Test
    public void anAppPageShowsTheStoredPage() {
        // Page 30 is one of the app pages stored by the splash in start().
        ActViewPost post = open(new Intent(context, ActViewPost.class).putExtra("id", 30).putExtra("parentList", "appPost"));
        assertEquals("درباره ما", title(post));
        assertTrue(content(post).contains("فروشگاه نمونه با هدف ارائه کالای اصل"));
        assertEquals("نویسنده: مدیر", shown(post, R.id.textView_post_author));
    }

    @Test
    public void aPageWithoutAuthorHidesTheAuthorLine() {
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();
        // A page stored directly, with a null second argument; the test's name calls it a page
        // without an author.
        source.UpdateAppPost(Collections.singletonList(new SqlBaseCnt_Post.ObjAppPost(40, null, "2024-01-01 12:30:00",
                "<p>متن</p>", "قوانین", 0, "closed", "", 1, 1, 0, "", "")));
        source.close();
        ActViewPost post = open(new Intent(context, ActViewPost.class).putExtra("id", 40).putExtra("parentList", "appPost"));
        assertEquals("قوانین", title(post));
        // The author line must be GONE, not just left empty.
        assertEquals(View.GONE, post.findViewById(R.id.textView_post_author).getVisibility());
    }
}
