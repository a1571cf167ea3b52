/*
 * Shows a bottom bar with five icon items, colored from values stored in Pref and set in the app
 * font. onCreate runs the steps in a fixed order: baseSetting creates pref and TF, which setNav
 * and SetSetting read, and findview assigns bottomNavigationBar before setNav builds it. Only the
 * fourth item does anything when tapped: it starts ActSearchProduct. Selecting any other item just
 * moves the highlight.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.wo.apppash.R;

public class Act_NavigationBottom extends AppCompatActivity {
    private BottomNavigationBar bottomNavigationBar;
    private Typeface TF;
    private Pref pref;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_navigation_bottom);

        baseSetting();
        findview();
        listener();
        setNav();
        SetSetting();
    }

    private void findview() {
        RelativeLayout rl_main = findViewById(R.id.rl_main);
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
    }

    private void baseSetting() {
        MyDirection direction = new MyDirection(this);
        pref = new Pref(this);
        App_Setting setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        this.TF = Pref.GetFontApp(this);
        // setStatusBarColor exists only from API 21, hence the check. Color.parseColor throws
        // IllegalArgumentException if the stored value with "#" in front is not a valid color; for
        // example, the default "f53600" becomes "#f53600".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        //set Layout Directon runtime
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());
    }

    /**
     * Items keep the order they are added in, so the positions are 0 home, 1 basket, 2 list, 3
     * search and 4 settings, and the listener's position check depends on that. The active color
     * comes from COLOR_GENERAL_TABBAR_BG, the bar background from COLOR_GENERAL_TABBAR_SEL and the
     * inactive color from COLOR_GENERAL_TABBAR_TXT.
     */
    private void setNav() {
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_home, "صفحه اصلی"))
                .setActiveColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_BG", "f5363e"))
                .addItem(new BottomNavigationItem(R.drawable.ic_shopping_basket, "کارت"))
                .addItem(new BottomNavigationItem(R.drawable.ic_list_black_24dp, "علاقه مندی"))
                .addItem(new BottomNavigationItem(R.drawable.ic_search, "جستجو"))
                .addItem(new BottomNavigationItem(R.drawable.ic_settings, "تنظیمات"))
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT)
                .setBarBackgroundColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_SEL", "000000"))
                .setInActiveColor("#" + pref.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                .setMode(BottomNavigationBar.MODE_SHIFTING)
                .setFirstSelectedPosition(0)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Position 3 is the search item and opens ActSearchProduct on top of this
                // activity; every other position falls through with no action.
                if (position == 3) {
                    Log.i("matching", "matching inside " + position);
                    startActivity(new Intent(getBaseContext(), ActSearchProduct.class));
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            // Reselecting forwards to onTabSelected, so tapping search again while it is already
            // selected still opens the search screen.
            @Override
            public void onTabReselected(int position) {
                onTabSelected(position);
            }
        });
    }

    private void listener() {
    }

    /**
     * This runs last in onCreate, after setNav has called initialise on the bar.
     */
    private void SetSetting() {
        SetFont.applyTypeface(bottomNavigationBar, TF);
    }

}
