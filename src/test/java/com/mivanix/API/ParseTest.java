/*
 * Fetches real responses from the test store and checks what Parse makes of them: a page of posts
 * with their categories, custom fields and raw JSON, and a product's comments including a reply.
 */
package com.mivanix.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.testing.StoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ParseTest extends StoreTest {

    private String get(String url) {
        AtomicReference<String> body = new AtomicReference<>();
        // The request starts from the constructor with url and callback alone, with no excute
        // call. onError stores "error", so the wait ends and the parse that follows fails.
        new FetchData(context, url, new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                body.set(result);
            }

            @Override
            public void onError(Exception e) {
                body.set("error");
            }
        });
        waitUntil(() -> body.get() != null);
        return body.get();
    }

    @Test
    public void aPageOfPostsWithCategoriesAndCustomFields() throws Exception {
        List<ObjPost> posts = Parse.getPost(context, get(LinkMaker.getPostLINK(context, 30, 0)));
        assertEquals(3, posts.size());
        // Finds the post by id, because the order of the parsed posts is not assumed.
        ObjPost post8 = posts.stream().filter(p -> p.post_id == 8).findFirst().get();
        assertEquals(Arrays.asList(1, 2), post8.intCats);
        assertEquals("چگونه سایز لباس را انتخاب کنیم", post8.getPost_title());
        List<ObjPost.CF> cfs = Parse.getCFs(post8.post_cf);
        assertEquals("نویسنده", cfs.get(0).label);
        assertEquals("سارا", cfs.get(0).value);
        assertEquals(8, post8.json.getInt("post_id"));
    }

    @Test
    public void aProductsCommentsWithAReply() throws Exception {
        // Product 21 has three comments, and comment 2 is a reply to comment 1.
        List<ObjComment> comments = Parse.getCommentPost(get(LinkMaker.getCommentLINK(context, 100, 0, 21)), 21);
        assertEquals(3, comments.size());
        assertTrue(comments.stream().anyMatch(c -> c.getComment_id() == 2 && c.getComment_parent() == 1));
        assertTrue(comments.stream().allMatch(c -> c.getComment_post_id() == 21));
    }
}
