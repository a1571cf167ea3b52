package com.mivanix.FeaturesZone.Splash.Views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start: the store stand-in, then the app in Robolectric as Android would start it
 * (the launcher, then the screen it opens). Prints the main page's texts and saves
 * target/main-page.png, then prints its menu and opens a product of its first list (texts and
 * target/product-page.png). Not part of the test run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartExample extends StoreTest {

    @Test
    public void start() throws Exception {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View screen = main.getWindow().getDecorView();
        waitUntil(() -> texts(screen).size() > 10);
        long end = System.currentTimeMillis() + 3000;      // let the pictures arrive
        waitUntil(() -> System.currentTimeMillis() > end);

        System.out.println("== " + main.getClass().getSimpleName());
        for (String text : texts(screen)) System.out.println(text);
        save(screen, "target/main-page.png");
        if (!(main instanceof Act_Main)) return;

        // Its main menu, then the first product of its first list as a tap opens it: the quick
        // view, whose card opens the product page.
        System.out.println("== menu");
        ListView menu = main.findViewById(R.id.act_main_lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) System.out.println(menu.getAdapter().getItem(i));
        RecyclerView products = main.findViewById(R.id.act_main_section_rcv);
        products.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_show_product_cv_main).performClick();
        Activity page = Robolectric.buildActivity(ActViewProduct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View pageScreen = page.getWindow().getDecorView();
        long pictures = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > pictures);
        System.out.println("== " + page.getClass().getSimpleName());
        for (String text : texts(pageScreen)) System.out.println(text);
        save(pageScreen, "target/product-page.png");
    }

    private static void save(View screen, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
