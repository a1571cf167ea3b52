/*
 * Tests the push message inbox under Robolectric with seven messages written straight into the
 * app's message table before the inbox opens. The set holds each type plus a category message with
 * no metadata. Tapping a row is checked by the intent it starts, which differs by type: a message
 * view, a web view, a post, a post category, a product or a product list. The seen flags and
 * deletions are read back from the database. Row helpers scroll to a position and wait for its
 * view, since only visible rows exist.
 */
package com.mivanix.FeaturesZone.PushNotification.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.DB.database.Message_Dao;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductsList;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.Splash.Views.ActWebview;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActMsgInboxTest extends StoreTest {
    /**
     * Built after the messages are stored, so it lists them on its first load.
     */
    private ActMsgInbox inbox;
    private RecyclerView list;

    /** The messages a push would have stored, newest first: one of each type. */
    @Before
    public void receiveMessages() {
        // Columns are type, title, HTML content and metadata. The metadata is a URL, a post id, a
        // post category id, a product id or a product category slug, and is empty where the type
        // needs none.
        String[][] messages = {
                {"HTML", "تخفیف ویژه", "<p>تا پایان هفته بیست درصد تخفیف</p>", ""},
                {"LINK", "سایت فروشگاه", "", store.baseUrl()},
                {"POST", "راهنمای پرداخت", "", "9"},
                {"POST_CAT", "آموزش‌ها", "", "2"},
                {"POST_CAT", "همه مطالب", "", ""},
                {"PRD", "شلوار جین", "", "22"},
                {"PRD_CAT", "پوشاک", "", "clothes"}};
        DataBase dataBase = new DataBase(context);
        for (int i = 0; i < messages.length; i++) {
            ContentValues values = new ContentValues();
            // Ids start at 1 so each row has a distinct positive key.
            values.put(Message_Dao.COL_ID, i + 1);
            values.put(Message_Dao.COL_TYPE, messages[i][0]);
            values.put(Message_Dao.COL_TITLE, messages[i][1]);
            values.put(Message_Dao.COL_CONTENT, messages[i][2]);
            values.put(Message_Dao.COL_META_DATA, messages[i][3]);
            // Each receive time is one minute earlier than the previous one, so the first entry is
            // the newest and is expected in row 0.
            values.put(Message_Dao.COL_RECEIVE_TIME, 1718000000000L - i * 60000L);
            dataBase.getWritableDatabase().insert(Message_Dao.TBL_MESSAGES, null, values);
        }
        // Closed before the inbox opens its own connection to the same database.
        dataBase.close();
        inbox = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        list = inbox.findViewById(R.id.act_msg_inbox_rcv);
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // The view is looked up through the layout manager, which has it only after the scroll's
        // layout pass.
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Intent tap(int position) {
        row(position).performClick();
        return shadowOf(inbox).getNextStartedActivity();
    }

    private List<ObjMessage> stored() {
        DataBase dataBase = new DataBase(context);
        // A fresh connection reads the current flags, including those the taps just changed.
        List<ObjMessage> messages = dataBase.getMessage_Dao().GetMessages();
        dataBase.close();
        return messages;
    }

    @Test
    public void eachMessageOpensItsTargetAndIsMarkedSeen() {
        // All seven stored messages are listed.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("تخفیف ویژه", ((TextView) row(0).findViewById(R.id.title)).getText().toString());

        Intent html = tap(0);
        assertEquals(ActViewMsg.class.getName(), html.getComponent().getClassName());
        ActViewMsg message = Robolectric.buildActivity(ActViewMsg.class, html).setup().get();
        assertEquals("تخفیف ویژه", ((TextView) message.findViewById(R.id.bar_title_txt)).getText().toString());
        // The HTML message's content is loaded into the WebView as data with a base URL.
        assertTrue(shadowOf((WebView) message.findViewById(R.id.act_view_msg_webview)).getLastLoadDataWithBaseURL().data
                .contains("تا پایان هفته بیست درصد تخفیف"));

        Intent link = tap(1);
        assertEquals(ActWebview.class.getName(), link.getComponent().getClassName());
        assertEquals(store.baseUrl(), link.getStringExtra("url_link"));

        Intent post = tap(2);
        assertEquals(ActViewPost.class.getName(), post.getComponent().getClassName());
        assertEquals(9, post.getIntExtra("id", 0));
        // parentList tells the post screen it was opened from a notification.
        assertEquals("notification", post.getStringExtra("parentList"));

        Intent category = tap(3);
        assertEquals(ActPostsList.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("cat_id"));
        assertEquals("آموزش‌ها", category.getStringExtra("title"));
        // An empty category metadata becomes cat_id "0".
        assertEquals("0", tap(4).getStringExtra("cat_id"));

        Intent product = tap(5);
        assertEquals(ActViewProduct.class.getName(), product.getComponent().getClassName());
        assertEquals("22", product.getStringExtra("ext_id"));
        assertEquals(1, product.getIntExtra("ext_call", 0));
        // The product intent carries exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, product.getFlags());

        Intent products = tap(6);
        assertEquals(ActProductsList.class.getName(), products.getComponent().getClassName());
        // The product list gets its filter as JSON holding the category slug.
        assertTrue(products.getStringExtra("ext_pfilter").contains("\"cat_slug\":\"clothes\""));

        // Every tap above marks its message seen in the database.
        for (ObjMessage seen : stored())
            assertEquals(1, seen.getSeen());
    }

    @Test
    public void afterTheLastIsReadAndTheFirstDeletedTheUnreadOnesStillShowUnread() {
        // Only the last message is read. After deleting row 0 the rest shift up, so rows 0 to 4
        // are still unread and row 5, the read one, is white.
        tap(6);
        row(0).performLongClick();
        row(0).findViewById(R.id.delete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        for (int i = 0; i < 6; i++)
            assertEquals(context.getColor(i < 5 ? R.color.inbox_unseen_bg : android.R.color.white),
                    ((ColorDrawable) row(i).findViewById(R.id.lin_raw).getBackground()).getColor());
    }

    @Test
    public void theLongPressMenuSharesAPostAndDeletesAMessage() {
        row(2).performLongClick();
        row(2).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(inbox).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the post title, a newline, then the store URL with ?p= and the post
        // id.
        assertEquals("راهنمای پرداخت\n" + store.baseUrl() + "?p=9", send.getStringExtra(Intent.EXTRA_TEXT));

        // A category message offers no share, only delete.
        row(3).performLongClick();
        // A post category message has no share entry, so only delete is offered.
        assertEquals(View.GONE, row(3).findViewById(R.id.share).getVisibility());
        row(3).findViewById(R.id.delete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        List<String> titles = new ArrayList<>();
        for (ObjMessage left : stored())
            titles.add(left.getTitle());
        // The deletion reaches the database as well as the list.
        assertEquals(6, titles.size());
        assertTrue(!titles.contains("آموزش‌ها"));
    }
}
