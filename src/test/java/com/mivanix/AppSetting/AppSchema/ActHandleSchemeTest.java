/*
 * Checks the activity that receives VIEW links. When it goes through its full lifecycle it
 * finishes without starting anything. When its private link handlers are called by reflection,
 * each opens its screen, passing the product id taken from the link or the order token taken from
 * preferences. The two link forms are an http address with a p query value and an app-scheme
 * address whose path is last-order.
 */
package com.mivanix.AppSetting.AppSchema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Views.Act_Orderdetail;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ActHandleSchemeTest {

    /**
     * Wraps a URI string in an ACTION_VIEW intent, the form in which a link reaches the handler.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void behindTheLicenceCheckALinkOnlyFinishes() {
        // Both link forms go through setup, so create, start and resume all run; for each one the
        // activity must be finishing and must have started no intent.
        for (String uri : new String[]{"http://127.0.0.1:8080/?p=22", "app://com.wo.apppash/last-order/"}) {
            ActHandleScheme scheme = Robolectric.buildActivity(ActHandleScheme.class, link(uri)).setup().get();
            assertTrue(scheme.isFinishing());
            assertNull(shadowOf(scheme).getNextStartedActivity());
        }
    }

    /** Past the licence check (which always refuses, so it is stepped over here): each link form opens its screen and the handler finishes. */
    @Test
    public void eachLinkFormOpensItsScreenAndFinishes() throws Exception {
        // Stores the token that the order-detail screen must receive as ext_order; the app-scheme
        // link carries no token itself, so the assert below expects this stored value.
        new Pref(RuntimeEnvironment.getApplication()).SetValue("LastOrderToken", "5f3a9c");
        String[][] forms = {{"dataWithURL", "http://127.0.0.1:8080/?p=22"}, {"dataWithPackageName", "app://com.wo.apppash/last-order/"}};
        for (String[] form : forms) {
            // get() without setup only creates the activity object and runs none of its lifecycle,
            // so the handler below is called directly.
            ActHandleScheme scheme = Robolectric.buildActivity(ActHandleScheme.class, link(form[1])).get();
            // getDeclaredMethod finds the private handler by the name in the row and its single
            // String parameter; setAccessible lets the test call it.
            Method handle = ActHandleScheme.class.getDeclaredMethod(form[0], String.class);
            handle.setAccessible(true);
            // Confirms the finishing flag starts clear, so the later assert shows that the handler
            // itself ended the activity.
            assertFalse(scheme.isFinishing());
            handle.invoke(scheme, form[1]);
            assertTrue(form[0], scheme.isFinishing());
            Intent opened = shadowOf(scheme).getNextStartedActivity();
            // For the web form, p=22 must become the ext_id extra of the product screen; for the
            // app form, the stored 5f3a9c must become ext_order of the order-detail screen.
            if (form[0].equals("dataWithURL")) {
                assertEquals(ActViewProduct.class.getName(), opened.getComponent().getClassName());
                assertEquals("22", opened.getStringExtra("ext_id"));
            } else {
                assertEquals(Act_Orderdetail.class.getName(), opened.getComponent().getClassName());
                assertEquals("5f3a9c", opened.getStringExtra("ext_order"));
            }
        }
    }

    /** A web link whose value is no product number opens nothing, and the handler still finishes. */
    @Test
    public void aLinkWithoutAProductNumberOnlyFinishes() throws Exception {
        // The query holds a slug under product and has no p value, so the link carries no product
        // number.
        String uri = "https://shop.example/?product=blue-shirt";
        ActHandleScheme scheme = Robolectric.buildActivity(ActHandleScheme.class, link(uri)).get();
        Method handle = ActHandleScheme.class.getDeclaredMethod("dataWithURL", String.class);
        handle.setAccessible(true);
        // The handler is called directly, as above; it must finish the activity and start nothing.
        handle.invoke(scheme, uri);
        assertTrue(scheme.isFinishing());
        assertNull(shadowOf(scheme).getNextStartedActivity());
    }
}
