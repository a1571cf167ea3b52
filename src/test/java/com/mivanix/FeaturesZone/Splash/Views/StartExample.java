package com.mivanix.FeaturesZone.Splash.Views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivanix.testing.StoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the store stand-in, then the app in Robolectric as Android would start it
 * (the launcher, then the screen it opens). Prints the main page's texts and saves
 * target/main-page.png. Not part of the test run: mvn -q test -Dtest=StartExample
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
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-page.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-page.png");
    }
}
