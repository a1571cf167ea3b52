/*
 * Robolectric tests of the blog screen, run against the store server that StoreTest starts and
 * points the app at. Each test opens ActBlog either directly or through the main menu. It then
 * runs the main looper with waitUntil until the list has loaded, and checks the shown texts, the
 * intents started by taps, the posts cached in the local database, paging, and the category
 * drawer. Some tests rebuild the store with 43 posts. That is more than one page of 30, so
 * reaching the end of the list has to ask for the remaining 13.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.PushNotification.Views.ActMsgInbox;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ActBlogTest extends StoreTest {

    /** The blog as the main menu opens it (ActionManager.goBlog). */
    private ActBlog openBlog() {
        // The "ext_title" extra carries the screen's title; the main-menu test asserts that the
        // blog shows this same title.
        Intent intent = new Intent(context, ActBlog.class).putExtra("ext_title", "وبلاگ");
        // setup() takes the activity through create, start and resume. The posts arrive later on
        // the main looper, so callers must waitUntil before reading the list.
        return Robolectric.buildActivity(ActBlog.class, intent).setup().get();
    }

    private static RecyclerView list(ActBlog blog) {
        return blog.findViewById(R.id.recyclerview_main_post);
    }

    /** A new store (the old one stopped) with 40 more posts than the sample, dated before them. */
    private void storeWith43Posts() throws Exception {
        // The path is relative, so it resolves against the working directory of the test run.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/store/store-data.json")), StandardCharsets.UTF_8));
        JSONArray posts = data.getJSONArray("posts");
        // Posts get ids 100 to 139 and times from 10:10 to 10:49 (minute 10 + i). With the
        // sample's 3 posts that makes 43, which the paging tests split as 30 + 13.
        for (int i = 0; i < 40; i++)
            posts.put(new JSONObject().put("post_id", 100 + i).put("post_title", "مطلب " + i)
                    .put("post_date", "2023-01-01 10:" + (10 + i) + ":00").put("post_content", "<p>" + i + "</p>"));
        // Port 0 lets the server take any free port. Callers stop the previous store first, and
        // because the field now holds this server, the @After in StoreTest stops it too.
        store = StoreServer.start(0, data);
        // The new server has a new port, so the stored store URL must be rewritten or the app
        // would keep calling the stopped one.
        new Pref(context).SetValue(LinkMaker.PREF_STORE_URL, store.baseUrl());
    }

    /** The cached posts' titles, [] while the list's writer still holds the database. */
    private List<String> cachedTitles() {
        List<String> titles = new ArrayList<>();
        try {
            // Opening the database can throw while the list is still writing its cache; that is
            // treated as busy, not as an error.
            SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
            source.open();
            for (ObjPost post : source.GetPost(null))
                titles.add(post.getPost_title());
            source.close();
        } catch (RuntimeException busy) {
            // Titles read before the failure are dropped, so the caller sees an empty list and
            // waitUntil simply tries again.
            titles.clear();
        }
        return titles;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, so the position must be on
        // screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's left and top are relative to the list, which is also the frame of the list's
        // touch events, so this is the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, go through the list's own touch
        // handling rather than a performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen a main-menu entry starts. */
    private Intent choose(ListView menu, String title) {
        // The title must be in the menu; the loop has no bound of its own.
        int i = 0;
        while (!menu.getAdapter().getItem(i).equals(title))
            i++;
        // A freshly made row view is passed, with its position used as both position and id, as a
        // real tap on that entry would report.
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        // Reading from the application catches the start whatever context made it; each call
        // consumes one started intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMainMenuOpensTheBlogTheStoresPagesAndTheInbox() {
        // The splash finishes once its startup work is done, and the intent it starts is the one
        // that opens the main screen.
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        waitUntil(splash::isFinishing);
        Act_Main main = Robolectric.buildActivity(Act_Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.act_main_txt_menu).performClick();
        ListView menu = main.findViewById(R.id.act_main_lv_menu);
        // The menu's adapter is filled asynchronously, so it may be null or empty just after the
        // click.
        waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);

        ActBlog blog = Robolectric.buildActivity(ActBlog.class, choose(menu, "وبلاگ")).setup().get();
        // 3 is the number of posts in the sample store.
        waitUntil(() -> list(blog).getAdapter().getItemCount() == 3);
        assertTrue(texts(blog.getWindow().getDecorView()).contains("وبلاگ"));
        // An app-page entry opens ActViewPost, titled with the page's name in its collapsing
        // toolbar.
        ActViewPost page = Robolectric.buildActivity(ActViewPost.class, choose(menu, "شرایط ارسال و بازگشت کالا")).setup().get();
        assertEquals("شرایط ارسال و بازگشت کالا", ((CollapsingToolbarLayout) page.findViewById(R.id._CollapsingToolbarLayout_act_view2)).getTitle());
        // Only the intent is checked; the inbox itself is not started.
        assertEquals(ActMsgInbox.class.getName(), choose(menu, "صندوق پیام‌ها").getComponent().getClassName());
    }

    @Test
    public void showsTheStoresPostsNewestFirstCachesThemAndATapOpensThePost() {
        ActBlog blog = openBlog();
        RecyclerView list = list(blog);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The expected order is newest first, as in the test's name.
        assertEquals(Arrays.asList("راهنمای پرداخت کارت به کارت", "چگونه سایز لباس را انتخاب کنیم", "افتتاح فروشگاه"),
                texts(list));
        // Once the posts are shown, no loading text may be left anywhere on the screen.
        assertFalse(texts(blog.getWindow().getDecorView()).contains(blog.getString(R.string.loading)));
        // The cache is written after the list appears, so this waits for it; cachedTitles gives []
        // while the writer holds the database.
        waitUntil(() -> cachedTitles().size() == 3);
        assertTrue(cachedTitles().contains("افتتاح فروشگاه"));

        // Position 1 is the second post, whose id, 8, the intent must carry.
        tap(list, 1);
        Intent next = shadowOf(blog).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("id", 0));
        assertEquals("mainPost", next.getStringExtra("parentList"));
        assertTrue(next.getStringExtra(ActViewPost.Ext_JsonPost).contains("چگونه سایز لباس"));
    }

    @Test
    public void asksForTheNextPageWhenTheListIsScrolledToTheEndOfAFullPage() throws Exception {
        // The default store is stopped before it is replaced, so that only the 43-post store
        // answers.
        store.stop();
        storeWith43Posts();
        ActBlog blog = openBlog();
        RecyclerView list = list(blog);
        // The first page holds 30 of the 43 posts.
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        // Reaching the last row of a full page triggers the request for the next page.
        list.smoothScrollToPosition(29);
        // The page after the first 30: the 13 left.
        waitUntil(() -> list.getAdapter().getItemCount() == 43);
    }

    @Test
    public void aFailedPageLeavesNoLoadingBehindAndTheEndAsksAgain() throws Exception {
        store.stop();
        storeWith43Posts();
        ActBlog blog = openBlog();
        RecyclerView list = list(blog);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        // Stopping the store now makes the next-page request fail.
        store.stop();
        list.smoothScrollToPosition(29);
        // The wait is 1.5 s of wall-clock time while the looper runs, so the refused request has
        // time to fail and its handler can run.
        long refused = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > refused);
        // A failed page must take its loading row away again.
        assertFalse(texts(blog.getWindow().getDecorView()).contains(blog.getString(R.string.loading)));

        // A new store on a new port; storeWith43Posts also updates the stored URL.
        storeWith43Posts();
        // Scrolling back up and waiting for the idle state first turns the second scroll to 29
        // into a fresh arrival at the end. After the failed page the list is already sitting
        // there.
        list.smoothScrollToPosition(0);
        waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        list.smoothScrollToPosition(29);
        waitUntil(() -> list.getAdapter().getItemCount() == 43);
    }

    @Test
    public void theCategoryDrawerGoesDownToChildrenBackUpAndShowsAll() {
        // The categories are seeded before the screen opens. Category 2 has 1 as its third
        // argument, and the assertions below find it under category 1.
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();
        source.UpdateCat(Arrays.asList(new ObjCats__(1, "اخبار", 0, 2, ""), new ObjCats__(2, "آموزش", 1, 2, ""),
                new ObjCats__(3, "رویدادها", 0, 0, "")));
        source.close();
        ActBlog blog = openBlog();
        ListView drawer = blog.findViewById(R.id.drawer_list_left);
        View back = blog.findViewById(R.id.textView_list_back_left);
        View showAll = blog.findViewById(R.id.textView_list_footer_left);
        blog.findViewById(R.id.linearLayout_left_icon).performClick();
        waitUntil(() -> texts(drawer).contains("اخبار"));
        // Each row's texts are flattened into one list: the category with children shows the angle
        // icon, and the one without shows the select label.
        assertEquals(Arrays.asList("اخبار", blog.getString(R.string.font_awesome_angle_double_left), "رویدادها", blog.getString(R.string.select)),
                texts(drawer));
        // At the top level there is nothing to go back to and no parent whose posts to show.
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.GONE, showAll.getVisibility());

        // Tapping a category with children moves the drawer down a level instead of opening a
        // list.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        waitUntil(() -> texts(drawer).contains("آموزش"));
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, showAll.getVisibility());
        // "Show all" opens the list of the category whose children are shown; its id goes as the
        // string "1", not as an int.
        showAll.performClick();
        Intent all = shadowOf(blog).getNextStartedActivity();
        assertEquals(ActPostsList.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("cat_id"));

        // At this level, row 0 is category 2, which has no children, so the tap opens its list
        // straight away.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        Intent leaf = shadowOf(blog).getNextStartedActivity();
        assertEquals(ActPostsList.class.getName(), leaf.getComponent().getClassName());
        assertEquals("2", leaf.getStringExtra("cat_id"));

        // Going back returns to the top level, where both controls are hidden again.
        back.performClick();
        waitUntil(() -> texts(drawer).contains("رویدادها"));
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.GONE, showAll.getVisibility());
    }
}
