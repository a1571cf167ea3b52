/*
 * Robolectric test that checks a logged-in customer's purchased files screen, opened the way
 * ActionManager opens it. The screen should list the downloadable file of a paid order from the
 * test store.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class Act_PurchasedFilesTest extends StoreTest {

    @Test
    public void aCustomerSeesTheFilesOfTheOrdersPaidFor() {
        AtomicInteger login = new AtomicInteger(0);
        new LoginManager(context, login::set).loginWithUserPass("ali", "ali12345", new AdvancedWebView(context), true, true, true);
        // Waits for LoginManager's callback, whose code stays zero until login finishes.
        waitUntil(() -> login.get() != 0);
        new ActionManager(context).goPurchasedFiles();
        // ActionManager starts the screen from the application context, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Act_PurchasedFiles files = Robolectric.buildActivity(Act_PurchasedFiles.class, intent).setup().get();
        RecyclerView list = files.findViewById(R.id.purchased_files_lst);
        waitUntil(() -> list.getAdapter() != null);
        // The whole list holds a single row: a download glyph followed by the file name. Any extra
        // row or text fails the check.
        assertEquals(Arrays.asList("⇩", "راهنما.pdf"), texts(list));   // icon, name
    }
}
