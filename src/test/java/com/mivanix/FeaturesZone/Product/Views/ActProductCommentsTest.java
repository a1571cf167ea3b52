/*
 * Drives the product reviews screen under Robolectric against the store server that StoreTest
 * provides. Each test opens a product page by id through ActionManager, taps its reviews link, and
 * builds the reviews activity from the intent that page started. Tests read the list only after
 * the adapter is attached and laid out. Posting tests fill the dialog and wait for the result
 * toast, then read back what the store kept through store.comments(). They tell new comments from
 * the sample ones by comment_id above 5.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Comment;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActProductCommentsTest extends StoreTest {

    /** The reviews of product id, opened from its product page, once listed. */
    private ActProductComments reviews(int id) {
        // A bare activity acts as the caller, so the page intent that ActionManager fires is
        // captured by its shadow instead of being launched.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new ActionManager(from).goProductPageWithPID(id);
        ActViewProduct page = Robolectric.buildActivity(ActViewProduct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The scroll view becomes visible only once the product is shown, so the reviews link is
        // clicked on a loaded page.
        waitUntil(() -> page.findViewById(R.id.act_view_product_sv).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.act_view_product_txt_comments).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        ActProductComments comments = Robolectric.buildActivity(ActProductComments.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyclerview_comment);
        // The adapter's type marks that the reviews reply has been turned into a list, so the row
        // counts read after this are final.
        waitUntil(() -> list.getAdapter() instanceof Adp_Comment);
        // Rows are bound only during a layout pass, so without this wait the assertions could see
        // no children even though the adapter already has items.
        waitUntil(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        return comments;
    }

    /** The row at position, scrolled to. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the holder for an off-screen position exists
        // only after the next pass.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The stand-in's comments on product id that are not in the sample data (ids above 5). */
    private JSONObject newComment(int id) throws Exception {
        JSONArray all = store.comments();
        // Linear scan that returns the first match. When nothing matches it returns null, and the
        // caller's later getString or getInt then fails with a NullPointerException.
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getInt("comment_id") > 5 && all.getJSONObject(i).getInt("comment_post_id") == id)
                return all.getJSONObject(i);
        return null;
    }

    @Test
    public void theProductsApprovedReviewsAreListedWithTheirReplies() {
        ActProductComments comments = reviews(21);
        RecyclerView list = comments.findViewById(R.id.recyclerview_comment);
        // Product 21 yields three items: two approved reviews and one reply. The reply's text
        // quotes the review it answers as a prefix, a newline and the content, ending with a
        // space.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("علی رضایی", "جنسش عالی است.", "مدیر", "پاسخ به : علی رضایی\nجنسش عالی است. ", "ممنون از نظر شما.")));
        assertTrue(texts(row(list, 2)).containsAll(Arrays.asList("سارا", "سایز کمی کوچک است.")));
        // The error text stays hidden as long as at least one review is listed.
        assertEquals(View.GONE, comments.findViewById(R.id.txterror_comment).getVisibility());
    }

    @Test
    public void aProductWithoutApprovedReviewsSaysSo() {
        ActProductComments comments = reviews(22);   // its one review is held
        // The held review is filtered out rather than listed, so the list is empty and the error
        // text shows.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.txterror_comment).getVisibility());
    }

    @Test
    public void aNewReviewIsCheckedThenKeptByTheStoreForReview() throws Exception {
        ActProductComments comments = reviews(23);
        comments.findViewById(R.id.fab_sendcomment_act_comment).performClick();
        // Idling the main looper runs the work the click posted, so the form dialog exists before
        // getLatestDialog fetches it.
        ShadowLooper.idleMainLooper();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editText_comment_dialog_name)).setText("مینا");
        ((EditText) form.findViewById(R.id.editText_comment_dialog_email)).setText("mina-example.com");
        ((EditText) form.findViewById(R.id.editText_comment_dialog_commentContent)).setText("کتاب خوبی است");
        form.findViewById(R.id.button_comment_send).performClick();
        // An email without '@' is refused on the device with a toast, and the dialog stays open so
        // the entry can be corrected.
        assertEquals(context.getString(R.string.email_is_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(R.id.editText_comment_dialog_email)).setText("mina@example.com");
        form.findViewById(R.id.button_comment_send).performClick();
        // Once the input is valid the dialog closes at once, before the store answers, which is
        // why the success toast is awaited instead of asserted.
        assertTrue(!form.isShowing());
        waitUntil(() -> context.getString(R.string.comment_published_after_review).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = newComment(23);
        assertEquals("مینا", kept.getString("comment_author"));
        assertEquals("کتاب خوبی است", kept.getString("comment_content"));
        // comment_approved 0 means the store holds the review, the same state that keeps product
        // 22's review out of its list.
        assertEquals(0, kept.getInt("comment_approved"));
    }

    @Test
    public void aReplyIsSentAsTheAnswerToItsReviewAndOfflineItIsToldNotSent() throws Exception {
        ActProductComments comments = reviews(21);
        RecyclerView list = comments.findViewById(R.id.recyclerview_comment);
        ConnectivityManager net = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline attempt.
        NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        reply(list);
        // Offline, the reply is refused with the error toast, and the dialog's send step does not
        // reach the store.
        waitUntil(() -> context.getString(R.string.error_in_sent_comment).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(net).setActiveNetworkInfo(online);
        reply(list);
        waitUntil(() -> context.getString(R.string.comment_published_after_review).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = newComment(21);
        // comment_parent 3 ties the reply to the review in the third row.
        assertEquals(3, kept.getInt("comment_parent"));
        assertEquals("سایز بزرگ‌تر را بگیرید", kept.getString("comment_content"));
    }

    /** Answers سارا's review (the third row). */
    private static void reply(RecyclerView list) {
        // The reply button sits on the row itself, and its form has only the content field filled
        // in.
        row(list, 2).findViewById(R.id.fab_replayIcon).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editText_comment_dialog_commentContent)).setText("سایز بزرگ‌تر را بگیرید");
        form.findViewById(R.id.button_comment_send).performClick();
    }
}
