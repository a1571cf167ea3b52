/*
 * Checks that a category's list screen, opened with only a "cat_id" as the blog's drawer opens it,
 * takes its title from the categories stored in the local database. It also checks that the list
 * shows the store's sample posts and that tapping a row starts ActViewPost for that post. The
 * category 1 seeded here has a child, category 2, so the listed posts include those of the
 * subcategory.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActPostsListTest extends StoreTest {

    @Test
    public void showsTheCategorysPostsWithThoseOfItsSubcategoriesAndATapOpensOne() {
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();
        source.UpdateCat(Arrays.asList(new ObjCats__(1, "اخبار", 0, 2, ""), new ObjCats__(2, "آموزش", 1, 2, "")));
        source.close();
        // As the blog's drawer opens it: the id alone, the name from the stored categories.
        ActPostsList posts = Robolectric.buildActivity(ActPostsList.class,
                new Intent(context, ActPostsList.class).putExtra("cat_id", "1")).setup().get();
        RecyclerView list = posts.findViewById(R.id.act_posts_list_rcv);
        // getChildCount counts the rows laid out, which equals the 3 posts only once all of them
        // are bound and visible.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("اخبار", ((TextView) posts.findViewById(R.id.bar_title_txt)).getText().toString());
        // The title comes from the database row for id 1, since the intent carries no name.
        assertEquals(Arrays.asList("راهنمای پرداخت کارت به کارت", "چگونه سایز لباس را انتخاب کنیم", "افتتاح فروشگاه"), texts(list));

        // The first row is the newest post, id 9.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getIntExtra("id", 0));
        assertEquals("mainPost", open.getStringExtra("parentList"));
    }
}
