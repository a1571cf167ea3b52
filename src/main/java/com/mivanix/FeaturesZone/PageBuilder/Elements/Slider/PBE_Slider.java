/*
 * Shows a swipeable image slider with a page indicator and can advance it on a timer. One Setup
 * overload takes a ready adapter; the other builds one fragment per Obj_Slider and gives each the
 * full list of picture strings. pageSwitcher starts a Timer whose RemindTask posts page changes to
 * the UI thread, and detaching the view cancels that timer.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.CustomViewes.Fragment_Slider;
import com.mivanix.CustomViewes.indicator.CirclePageIndicator;
import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PBE_Slider extends RelativeLayout {
    /**
     * A cancelled Timer cannot take new tasks, so pageSwitcher makes a new one on each call.
     */
    private  Timer timer;
    private final ViewPager pager;
    private final CirclePageIndicator pagerIndicator;
    private List<Obj_Slider> lstSlider;
    /**
     * Index of the next page the timer will show; only RemindTask changes it.
     */
    private int pslider=0;

    public PBE_Slider(Context context) {
        super(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.pbe_slider, this, true);
        pager = findViewById(R.id.act_main_content_pager);
        pagerIndicator = findViewById(R.id.indicator);
    }

    public void Setup(Adp_GalleryPager adp_galleryPager) {

        pager.setAdapter(adp_galleryPager);
        pagerIndicator.setViewPager(pager);
    }


    /**
     * Only this overload sets lstSlider, which RemindTask reads, so pageSwitcher should follow it
     * rather than the adapter overload.
     */
    public void Setup(List<Obj_Slider> LstSlide, FragmentManager fm){
    this.lstSlider= LstSlide;

        List<String> lst = new ArrayList<>();
        // Any exception here, such as a null list in the loop, is swallowed and leaves the pager
        // without the new adapter.
        try {
            for (Obj_Slider item: LstSlide) {
                lst.add(item.getPic());
            }

        Adp_GalleryPager adp_galleryPager = new Adp_GalleryPager(fm);
        for (Obj_Slider item: LstSlide) {
            adp_galleryPager.addFragment(Fragment_Slider.newInstance(item.getTitle(), item.getPic(), item.getAction(), item.getValue(), lst, R.layout.fragment_main_slider));
        }
        pager.setAdapter(adp_galleryPager);
        pagerIndicator.setViewPager(pager);
        } catch (Exception e) {
        }

        pager.setCurrentItem(2);
    }

    public void pageSwitcher(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick runs at once and repeats every seconds * 1000 ms, so 5 gives 5000 ms;
        // zero or negative seconds makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(new PBE_Slider.RemindTask(), 0, seconds * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks from posting page changes to a pager that is no longer on
        // screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    // Advances the pager one page per tick and wraps back to the first page
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // With 3 slides, ticks request items 0, 1 and 2, then the next tick wraps to 0.
            // lstSlider must be set first.
            if (pslider >= lstSlider.size())
                pslider =0;
            final int item = pslider++;
            // the timer runs off the UI thread, so the page change is posted to the view
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(item);
                }
            });
        }
    }
}
