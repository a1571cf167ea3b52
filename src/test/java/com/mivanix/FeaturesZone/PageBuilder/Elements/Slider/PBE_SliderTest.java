/*
 * Robolectric tests of the page-builder slider's auto-advance. One runs the timer task by hand and
 * checks that the pager cycles through the slides. The other checks that the Timer thread started
 * by pageSwitcher stops once the slider leaves the window.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PBE_SliderTest {

    @Test
    public void eachTickShowsTheNextSlideAndTheTickAfterTheLastWrapsToTheFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PBE_Slider slider = new PBE_Slider(activity);
        activity.setContentView(slider);
        // Three slides with empty remaining fields; only their count matters for the wrap.
        slider.Setup(Arrays.asList(new Obj_Slider("a", "", "", ""), new Obj_Slider("b", "", "", ""),
                new Obj_Slider("c", "", "", "")), activity.getSupportFragmentManager());
        ViewPager pager = slider.findViewById(R.id.act_main_content_pager);

        List<Integer> shown = new ArrayList<>();
        for (int tick = 0; tick < 6; tick++) {
            // Runs one tick directly instead of waiting on the timer. Idling the main looper then
            // lets any page change the task posts reach the pager.
            slider.new RemindTask().run();
            ShadowLooper.idleMainLooper();
            shown.add(pager.getCurrentItem());
        }
        // Six ticks over three slides: the first tick lands on 0, and the fourth wraps back to 0.
        assertEquals(Arrays.asList(0, 1, 2, 0, 1, 2), shown);
    }

    @Test
    public void itsTimerEndsWhenTheSliderLeavesTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PBE_Slider slider = new PBE_Slider(activity);
        activity.setContentView(slider);
        slider.Setup(Arrays.asList(new Obj_Slider("a", "", "", "")), activity.getSupportFragmentManager());
        // Timer threads that already exist are subtracted, leaving exactly the one pageSwitcher
        // started.
        Set<Thread> before = timers();
        slider.pageSwitcher(1);
        Set<Thread> started = timers();
        started.removeAll(before);
        assertEquals(1, started.size());
        // Replacing the content view takes the slider off the screen, and its timer thread must
        // then end.
        activity.setContentView(new View(activity));
        StoreTest.waitUntil(() -> !started.iterator().next().isAlive());
    }

    /** The live java.util.Timer threads. */
    private static Set<Thread> timers() {
        // java.util.Timer names its threads Timer- followed by a number, so the name picks them
        // out.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }
}
