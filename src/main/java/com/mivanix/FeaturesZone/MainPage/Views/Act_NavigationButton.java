/*
 * Hosts four child activities (search, category list, basket, main page) as tabs of a TabActivity,
 * with a themed tab bar whose labels carry a tinted icon above the text. Each indicator is a
 * TextView tagged with its tab id. A click passes that tag to ChangeColorbtn, which recolors all
 * four labels and icons and then selects the tab by index. Curent_IdAct holds the selected id and
 * is shared by ChangeColorbtn and onBackPressed. A back press returns to home from any other tab;
 * on home, two presses within two seconds are needed to exit. The tab index of each id is fixed:
 * search 0, category 1, basket 2, home 3.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.appolica.flubber.Flubber;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.wo.apppash.R;

/**
 * TabActivity, TabSpec and getTabHost are deprecated platform APIs, and this silences their
 * warnings for the whole class.
 */
@SuppressWarnings("deprecation")
public class Act_NavigationButton extends TabActivity {
    private TabHost tabHost;
    private TabWidget tabwidget;

    private Context context;


    /**
     * It starts as the home id, so the last call in setuptabs selects home; every label click and
     * every back press from another tab rewrites it.
     */
    private String Curent_IdAct = "tabId_home";
    private TextView txt_category;
    private TextView txt_buy;
    private TextView txt_search;
    private TextView txt_home;


    private App_Setting setting;
    private Pref pref;

    private Typeface TF;
    /**
     * Deadline for the second back press, in System.currentTimeMillis() units. It starts at 0, so
     * the first back press on home only sets the deadline.
     */
    private long time_cur_back = 0;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MyDirection direction = new MyDirection(this);
        // pref, the font and the label strings built in tabLabel all come from the context that
        // MyDirection.Init() returns, not from the activity itself.
        this.context = direction.Init();
        pref = new Pref(this.context);
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        TF = Pref.GetFontApp(context);

        // setStatusBarColor needs API 21. If the stored value is not a valid color once "#" is
        // added, Color.parseColor throws and onCreate fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_navigationbtn);
        //set Layout Directon runtime
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        // setContentView must come before this call, and its layout must hold a TabHost with the
        // id android.R.id.tabhost, or TabActivity throws a RuntimeException.
        tabHost = getTabHost();
        tabwidget = getTabWidget();

        pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");
        // setuptabs assigns txt_search, txt_buy, txt_category and txt_home, so it has to run
        // before setTabBarAnim, which animates those views.
        setuptabs();
        setTabBarAnim();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setuptabs() {

        // Each TabSpec pairs a tag with a tabLabel indicator and an Intent. TabHost starts that
        // Intent's activity inside this one the first time the tab is shown.
        Intent intent = new Intent(this.context, Act_Main.class);
        TabSpec homeSpec = tabHost.newTabSpec("tabId_home");
        homeSpec.setIndicator(tabLabel("tabId_home", R.string.main_page));
        homeSpec.setContent(intent);
        //--------------------------------------------
        Intent intentcat = new Intent().setClass(this, ActProductCategoryList.class);
        TabSpec catSpec = tabHost.newTabSpec("tabId_cat");
        catSpec.setIndicator(tabLabel("tabId_cat", R.string.category));
        catSpec.setContent(intentcat);

        //----------------------------------------------------------------------
        Intent intentbuy = new Intent().setClass(this, ActBasket.class);
        TabSpec buySpec = tabHost.newTabSpec("tabId_buy");
        buySpec.setIndicator(tabLabel("tabId_buy", R.string.basket));
        buySpec.setContent(intentbuy);
        //--------------------------------------------------------------
        Intent intentsearch = new Intent(this.context, ActSearchProduct.class);
        TabSpec searchSpec = tabHost.newTabSpec("tabId_search");
        searchSpec.setIndicator(tabLabel("tabId_search", R.string.search));
        searchSpec.setContent(intentsearch);

        // tabs are added in reverse order: search, category, basket, home
        tabHost.addTab(searchSpec);
        // Once searchSpec is added, TabHost makes index 0 current and starts the search activity.
        // The ChangeColorbtn call at the end of setuptabs then moves to home.
        tabHost.addTab(catSpec);
        tabHost.addTab(buySpec);
        tabHost.addTab(homeSpec);
        tabwidget.setBackgroundColor(setting.GetColor("COLOR_GENERAL_TABBAR_BG", "ff0000"));

        //-----------------setting_UI----------------------------
        txt_search = (TextView) tabwidget.getChildTabViewAt(0);
        // getChildTabViewAt returns the indicator views in the order the tabs were added. Child 0
        // is therefore the search label made by tabLabel, which is why the cast to TextView holds.
        txt_search.setTextSize(13);
        txt_search.setTypeface(TF);
        txt_search.setGravity(Gravity.CENTER);
        txt_search.setPadding(0, 5, 0, 0);
        // Setting a click listener replaces the one TabWidget attaches to each indicator, so a
        // click no longer switches tabs by itself. ChangeColorbtn's second switch does the
        // switching, using the tag that tabLabel stored.
        txt_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeColorbtn((String) v.getTag());
            }
        });
        //-----------------------------------------------------

        txt_buy = (TextView) tabwidget.getChildTabViewAt(2);
        // Index 2 is the basket tab, the third one added.
        txt_buy.setTextSize(13);
        txt_buy.setTypeface(TF);
        txt_buy.setGravity(Gravity.CENTER);
        txt_buy.setPadding(0, 5, 0, 0);
        txt_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeColorbtn((String) v.getTag());
            }
        });
        //----------------------------------------------------
        txt_category = (TextView) tabwidget.getChildTabViewAt(1);
        txt_category.setTextSize(13);
        txt_category.setTypeface(TF);
        txt_category.setGravity(Gravity.CENTER);
        txt_category.setPadding(0, 5, 0, 0);
        txt_category.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeColorbtn((String) v.getTag());
            }
        });
        //------------------------------------------------------

        txt_home = (TextView) tabwidget.getChildTabViewAt(3);
        // Index 3 is home, the last tab added.
        txt_home.setTextSize(13);
        txt_home.setTypeface(TF);
        txt_home.setGravity(Gravity.CENTER);
        txt_home.setPadding(0, 5, 0, 0);
        txt_home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeColorbtn((String) v.getTag());
            }
        });
        // Curent_IdAct still holds "tabId_home" here, so this call colors home as selected and
        // calls setCurrentTab(3).
        ChangeColorbtn(Curent_IdAct);
    }

    /**
     * A tab's indicator: a label that carries its tab's tag, on which ChangeColorbtn switches.
     */
    private TextView tabLabel(String tag, int text) {
        TextView label = new TextView(this);
        label.setText(this.context.getResources().getString(text));
        label.setTag(tag);
        return label;
    }

    /**
     * Stores id in Curent_IdAct. The matching label then gets the COLOR_GENERAL_TABBAR_SEL color
     * for its text and icon, the other three get COLOR_GENERAL_TABBAR_TXT, and the tab is selected
     * by its fixed index. For "tabId_buy", txt_buy takes the selected color, the rest take the
     * text color, and tab 2 is shown. An id that matches no case is still stored, but no label is
     * recolored and the current tab stays.
     */
    @SuppressWarnings("deprecation")
    private void ChangeColorbtn(String id) {

        Curent_IdAct = id;
        switch (Curent_IdAct) {
            case "tabId_home":
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));

                // Text colors are set before this block, so they stay applied even if building a
                // tinted icon throws. The exception is dropped, and the icons after the failing
                // one in this block are not set.
                try {
                    // Icons take the same colors as the text, but through setting.GetValue with
                    // "#" in front, because DrawableHelper.withColor takes a color string. Each
                    // icon goes in the top slot, above its label.
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                            .withDrawable(R.drawable.ic_home_black_24dp).tint().get(), null, null);
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_shopping_basket_black_24dp).tint().get(), null, null);
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_list_black_24dp).tint().get(), null, null);
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_search_black_24dp).tint().get(), null, null);
                } catch (Exception ex) {
                }

                break;
            // Each remaining case repeats the home case with a different selected label. All four
            // labels are set every time, so the previously selected one is reset.
            case "tabId_cat":
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));

                try {
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                            .withDrawable(R.drawable.ic_list_black_24dp).tint().get(), null, null);
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_shopping_basket_black_24dp).tint().get(), null, null);
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_home_black_24dp).tint().get(), null, null);
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_search_black_24dp).tint().get(), null, null);
                } catch (Exception ex) {
                }

                break;
            case "tabId_buy":
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));

                try {
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                            .withDrawable(R.drawable.ic_shopping_basket_black_24dp).tint().get(), null, null);
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_list_black_24dp).tint().get(), null, null);
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_home_black_24dp).tint().get(), null, null);
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_search_black_24dp).tint().get(), null, null);
                } catch (Exception ex) {
                }

                break;
            case "tabId_search":
                txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL", "95ffffff"));
                txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));
                txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT", "ffffff"));

                try {
                    txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_SEL", "95ffffff"))
                            .withDrawable(R.drawable.ic_search_black_24dp).tint().get(), null, null);
                    txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_list_black_24dp).tint().get(), null, null);
                    txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_home_black_24dp).tint().get(), null, null);
                    txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this)
                            .withColor("#" + setting.GetValue("COLOR_GENERAL_TABBAR_TXT", "ffffff"))
                            .withDrawable(R.drawable.ic_shopping_basket_black_24dp).tint().get(), null, null);
                } catch (Exception ex) {
                }

                break;

        }
        // The indices follow the add order in setuptabs: search 0, category 1, basket 2, home 3.
        // Changing that order means changing these numbers and the getChildTabViewAt indices too.
        switch (Curent_IdAct) {
            case "tabId_home":
                tabHost.setCurrentTab(3);
                break;
            case "tabId_cat":
                tabHost.setCurrentTab(1);
                break;
            case "tabId_buy":
                tabHost.setCurrentTab(2);
                break;
            case "tabId_search":
                tabHost.setCurrentTab(0);
                break;
        }
    }

    /**
     * From category, basket or search, a back press returns to home. On home, the first press only
     * sets a deadline 2000 ms ahead. For example, a press at 10000 ms sets 12000; a second press
     * at 11500 ms comes before it and exits, while one at 13000 ms comes after it and just sets
     * 15000.
     */
    @Override
    public void onBackPressed() {
        if (Curent_IdAct.equals("tabId_cat") || Curent_IdAct.equals("tabId_buy") || Curent_IdAct.equals("tabId_search")) {
            ChangeColorbtn("tabId_home");
            tabHost.setCurrentTab(3);
        } else if (time_cur_back < System.currentTimeMillis()) {
            time_cur_back = System.currentTimeMillis() + 2000L;

        } else {
            // super.onBackPressed finishes the activity, and System.exit(0) then ends the whole
            // process, child tab activities included.
            super.onBackPressed();
            System.exit(0);
        }
    }

    /**
     * Plays a SLIDE_DOWN animation of 1400 ms once on each of the four labels, all started
     * together from onCreate; repeatCount 0 means it plays with no repeats.
     */
    private void setTabBarAnim() {
        com.appolica.flubber.Flubber.with()
                .animation(com.appolica.flubber.Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_search)                              // Apply it to the view
                .start();
        com.appolica.flubber.Flubber.with()
                .animation(com.appolica.flubber.Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_buy)                              // Apply it to the view
                .start();
        com.appolica.flubber.Flubber.with()
                .animation(com.appolica.flubber.Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_category)                              // Apply it to the view
                .start();
        com.appolica.flubber.Flubber.with()
                .animation(com.appolica.flubber.Flubber.AnimationPreset.SLIDE_DOWN)
                .repeatCount(0)
                .duration(1400)
                .createFor(txt_home)                              // Apply it to the view
                .start();
    }
}
