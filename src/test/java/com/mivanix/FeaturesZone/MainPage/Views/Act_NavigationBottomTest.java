/*
 * Checks the bottom navigation screen: its bar holds five items, the fourth is labelled جستجو
 * (search), and tapping that item starts ActSearchProduct even when that item is already selected.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act_NavigationBottomTest {

    @Test
    public void theSearchItemIsLabelledSearchAndOpensTheSearchEachTimeItIsTapped() {
        Act_NavigationBottom screen = Robolectric.buildActivity(Act_NavigationBottom.class).setup().get();
        // The item views are read by index from the bar library's own container, so index 3 is the
        // fourth item.
        ViewGroup items = screen.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertEquals(5, items.getChildCount());
        assertEquals("جستجو", ((TextView) items.getChildAt(3).findViewById(
                com.ashokvarma.bottomnavigation.R.id.shifting_bottom_navigation_title)).getText().toString());

        // Tapping item 2 starts no activity, so the asserts below see only starts made by the
        // search item.
        items.getChildAt(2).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The second tap lands on the item the first tap left selected, and it must still open the
        // search.
        for (int tap = 0; tap < 2; tap++) {   // the second time back from the search, on the selected item
            items.getChildAt(3).performClick();
            assertEquals(ActSearchProduct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
