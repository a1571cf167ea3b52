/*
 * Builds the home screen in onCreate in this order: localized prefs, status bar colour, basket
 * broadcast receiver, views, listeners, then a network load. The load's JSON "elements" array is
 * turned into views appended to llContent in array order. Menu titles and menuActions are parallel
 * lists, rebuilt by SetupMenu on every resume and every drawer opening, and a menu row's click
 * position indexes menuActions. productAdapters holds the current page's product adapters, so a
 * basket change, whether from the broadcast or from onResume, redraws them along with the count
 * badge. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.SqlBaseCnt_Post;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_ProductsListPBE;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.PBE_Slider;
import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page. It asks the store for the home page elements and shows them in order: sliders,
 * product lists (cell styles 3 to 9), post lists (cell types 1 to 3) and a popup. Its bar opens the
 * main menu, the product search and the basket (with the basket's count); the main menu, in a
 * drawer, reaches the app's other screens and the store's own app pages.
 */
public class Act_Main extends AppCompatActivity {
    /**
     * Holds the activity itself rather than the localized context. ActionManager, FetchData,
     * adapters and the slider are built on it.
     */
    private Activity context;
    /**
     * Built on the localized context from dir.Init().
     */
    private Pref pref;
    private MyDirection dir;
    private Typeface font;
    private DrawerLayout drawer;
    private ListView lvMenu;
    private LinearLayout llContent;
    private ProgressBar progress;
    private TextView txtError;
    private CircularTextView txtCountBuy;
    /**
     * Replaced each time ShowElements runs, so it only ever holds adapters that are on screen.
     */
    private final List<Adp_ProductsListPBE> productAdapters = new ArrayList<>();
    /**
     * Entry i runs the action of menu row i. It is filled only through addMenu, which keeps it
     * aligned with the row titles.
     */
    private final List<Runnable> menuActions = new ArrayList<>();

    /**
     * Runs on BasketManager.CHANGE_BASKET_ACTION and updates the badge and the product cells.
     */
    private final BroadcastReceiver brcRefreshBasket = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBasket();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        pref = new Pref(dir.Init());
        context = this;
        font = Pref.GetFontApp(this);
        setContentView(R.layout.act_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(brcRefreshBasket, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(brcRefreshBasket, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION));
        }
        FindView();
        // Runs after FindView, because the listeners use drawer, txtError and lvMenu.
        Listener();
        LoadHome();
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the menu and the badge are first filled here.
        super.onResume();
        // The login state and the basket may have changed on another screen.
        SetupMenu();
        refreshBasket();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(brcRefreshBasket);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void FindView() {
        // Colours are stored as hex without the "#". The bar's text colour defaults to white,
        // "ffffff".
        int barText = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.act_main_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        drawer = findViewById(R.id.act_main_drawer);
        lvMenu = findViewById(R.id.act_main_lv_menu);
        llContent = findViewById(R.id.act_main_ll_content);
        progress = findViewById(R.id.act_main_progress);
        txtError = findViewById(R.id.act_main_txt_error);
        txtError.setTypeface(font);

        TextView txtMenu = findViewById(R.id.act_main_txt_menu);
        txtMenu.setTextColor(barText);
        TextView txtSearch = findViewById(R.id.act_main_txt_search);
        txtSearch.setTypeface(font);
        txtSearch.setTextDirection(dir.GetTextDirection());
        TextView txtBasket = findViewById(R.id.act_main_txt_basket);
        txtBasket.setTypeface(font);
        txtBasket.setTextColor(barText);

        // The count badge inverts the bar's colours, as on the basket screen.
        txtCountBuy = findViewById(R.id.act_main_txt_countbuy);
        txtCountBuy.setTypeface(font);
        txtCountBuy.setStrokeWidth(2);
        txtCountBuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txtCountBuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txtCountBuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
    }

    private void Listener() {
        final ActionManager actionManager = new ActionManager(context);
        findViewById(R.id.act_main_txt_menu).setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        findViewById(R.id.act_main_txt_search).setOnClickListener(v -> actionManager.goSearchProduct());
        findViewById(R.id.act_main_fl_basket).setOnClickListener(v -> actionManager.goShoppingCard());
        // Tapping the error label retries the whole home page load.
        txtError.setOnClickListener(v -> LoadHome());
        lvMenu.setOnItemClickListener((parent, view, position, id) -> {
            // The drawer is closed before the action runs, so a screen it opens does not start
            // behind an open drawer.
            drawer.closeDrawer(GravityCompat.START);
            menuActions.get(position).run();
        });
        // Rebuilding on each opening keeps the login-dependent rows current.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                SetupMenu();
            }
        });
    }

    private void refreshBasket() {
        // Counts the entries in the order's item list. A count of zero hides the badge with
        // INVISIBLE, which keeps its place in the bar.
        int lines = new BasketManager(context).getOrder().items.size();
        txtCountBuy.setText(String.valueOf(lines));
        txtCountBuy.setVisibility(lines == 0 ? View.INVISIBLE : View.VISIBLE);
        // Every product list on the current page is redrawn after a basket change.
        for (Adp_ProductsListPBE adp : productAdapters) {
            adp.notifyDataSetChanged();
        }
    }

    ///////////////////////////  Main menu

    private void SetupMenu() {
        final ActionManager am = new ActionManager(context);
        final App_Setting setting = new App_Setting(context);
        List<String> titles = new ArrayList<>();
        // menuActions is cleared while titles starts empty, so the two lists are rebuilt in step.
        menuActions.clear();

        // The login flag decides the first row (profile or login) and whether a logout row is
        // added at the end.
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            addMenu(titles, getString(R.string.menu_profile), am::showUserProfileDialog);
        } else {
            addMenu(titles, getString(R.string.menu_login), am::goCustomerLogin);
        }
        addMenu(titles, getString(R.string.menu_categories), am::goProductCatList);
        addMenu(titles, getString(R.string.my_orders), am::goCustomerOrders);
        addMenu(titles, getString(R.string.follow_order_title), am::showTrackOrder);
        addMenu(titles, getString(R.string.menu_favorites), am::goFavProducts);
        addMenu(titles, getString(R.string.purchased_files_title), am::goPurchasedFiles);
        addMenu(titles, getString(R.string.menu_wallet), am::goWallet);
        addMenu(titles, getString(R.string.menu_blog), () -> am.goBlog(getString(R.string.menu_blog)));
        addMenu(titles, getString(R.string.menu_inbox), am::goInbox);
        addMenu(titles, getString(R.string.menu_qr), am::goBarcodeReader);
        addMenu(titles, getString(R.string.menu_vendors), am::goDokanVendorsList);
        addMenu(titles, getString(R.string.menu_change_store), am::goChangeStore);

        // The store's own pages, opened from the local copy the start screen keeps.
        SqlSourceCnt_Post sqlSourceCnt_post = new SqlSourceCnt_Post(context);
        sqlSourceCnt_post.open();
        // Only posts that match the filter "menu=1" become rows. The database is opened and closed
        // around this single read.
        List<SqlBaseCnt_Post.ObjAppPost> appPosts = sqlSourceCnt_post.GetAppPost("menu=1");
        sqlSourceCnt_post.close();
        for (final SqlBaseCnt_Post.ObjAppPost appPost : appPosts) {
            // Each row opens ActViewPost with the post's id and the parent list "appPost".
            addMenu(titles, appPost.getPost_title(), () -> {
                Intent intent = new Intent(context, ActViewPost.class);
                intent.putExtra("id", appPost.getPost_id());
                intent.putExtra("parentList", "appPost");
                startActivity(intent);
            });
        }

        // The about text is read from the settings when the row is tapped, not when the menu is
        // built, and defaults to empty.
        addMenu(titles, getString(R.string.menu_about), () -> am.goAboutApp(setting.GetValue("about_text", "")));
        addMenu(titles, getString(R.string.menu_share_app), () -> am.goShareItSelf(getString(R.string.menu_share_app)));
        addMenu(titles, getString(R.string.menu_invite), () -> am.doInvite2App(setting.GetValue("invite_text", getString(R.string.menu_invite_text))));
        // The phone number comes from the "calltoprice_tell" setting, with an empty default.
        addMenu(titles, getString(R.string.menu_call), () -> am.doCall(setting.GetValue("calltoprice_tell", "")));
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            addMenu(titles, getString(R.string.menu_logout), am::showLogoutDialog);
        }

        // The adapter applies the app font and the language's text direction to each row. The cast
        // needs R.id.act_main_menu_row_txt to be a TextView.
        lvMenu.setAdapter(new ArrayAdapter<String>(context, R.layout.act_main_menu_row, R.id.act_main_menu_row_txt, titles) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface(font);
                row.setTextDirection(dir.GetTextDirection());
                return row;
            }
        });
    }

    /**
     * Every row must be added here, because adding to only one of the two lists would shift each
     * later click onto the wrong action.
     */
    private void addMenu(List<String> titles, String title, Runnable action) {
        titles.add(title);
        menuActions.add(action);
    }

    ///////////////////////////  Home page elements

    private void LoadHome() {
        // Shows the progress bar and hides an earlier error before each request, including
        // retries.
        progress.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                progress.setVisibility(View.GONE);
                try {
                    // The response must be an object with an "elements" array. Non-JSON text or a
                    // missing key raises JSONException and shows the error label.
                    ShowElements(new JSONObject(result).getJSONArray("elements"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // ShowElements can also throw part way through. In that case the elements
                    // already added stay on screen together with the error label.
                    txtError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                progress.setVisibility(View.GONE);
                txtError.setVisibility(View.VISIBLE);
            }
        });
        fetchData.excute(LinkMaker.getMainPageLINK(context));
    }

    private void ShowElements(JSONArray elements) throws JSONException {
        // Old views and adapters are dropped first, so a retry does not stack a second copy of the
        // page.
        llContent.removeAllViews();
        productAdapters.clear();
        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.getJSONObject(i);
            // A missing type reads as "", and unknown types are skipped without error.
            switch (element.optString("type")) {
                case "slider":
                    AddSlider(element);
                    break;
                case "products":
                    AddProducts(element);
                    break;
                case "posts":
                    AddPosts(element);
                    break;
                case "popup":
                    // The popup is shown as soon as the loop reaches it, before any later elements
                    // are added.
                    new Dialog_Popup(context, element.optString("html", "")).show();
                    break;
            }
        }
    }

    private void AddSlider(JSONObject element) throws JSONException {
        // slides is optional; when it is null the loop does not run and nothing is added.
        JSONArray slides = element.optJSONArray("slides");
        List<Obj_Slider> lst = new ArrayList<>();
        for (int i = 0; slides != null && i < slides.length(); i++) {
            JSONObject slide = slides.getJSONObject(i);
            lst.add(new Obj_Slider(slide.optString("title", ""), slide.optString("pic", ""),
                    slide.optString("action", ""), slide.optString("value", "")));
        }
        // A slider with no slides adds no view.
        if (lst.isEmpty()) {
            return;
        }
        PBE_Slider slider = new PBE_Slider(context);
        // The height is 180 dp converted to pixels: at density 2.0 it becomes 360 px.
        llContent.addView(slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (180 * getResources().getDisplayMetrics().density)));
        slider.Setup(lst, getSupportFragmentManager());
        // The interval defaults to 5, and zero or a negative value also becomes 5.
        int interval = element.optInt("interval", 5);
        slider.pageSwitcher(interval > 0 ? interval : 5);
    }

    private void AddProducts(JSONObject element) {
        JSONArray products = element.optJSONArray("products");
        // Missing or empty product arrays add no section.
        if (products == null || products.length() == 0) {
            return;
        }
        // The cell style defaults to 3 when "cell" is absent.
        Adp_ProductsListPBE adp = new Adp_ProductsListPBE(context, products, element.optInt("cell", 3));
        // Registered so that refreshBasket can redraw this list later.
        productAdapters.add(adp);
        RecyclerView rcv = AddSection(element.optString("title", ""));
        rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rcv.setAdapter(adp);
    }

    private void AddPosts(JSONObject element) throws JSONException {
        // Once optJSONArray has found the key, getJSONArray returns the same array without
        // throwing.
        if (element.optJSONArray("posts") == null || element.getJSONArray("posts").length() == 0) {
            return;
        }
        int cell = element.optInt("cell", AdpPostListPage.CELL_TYPE_1);
        // An out-of-range value, for example 7, falls back to CELL_TYPE_1.
        if (cell < AdpPostListPage.CELL_TYPE_1 || cell > AdpPostListPage.CELL_TYPE_3) {
            cell = AdpPostListPage.CELL_TYPE_1;
        }
        RecyclerView rcv = AddSection(element.optString("title", ""));
        rcv.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off, so the list does not take scroll gestures apart from its
        // container.
        rcv.setNestedScrollingEnabled(false);
        // Parse.getPost receives the whole element as a JSON string, not only its "posts" array.
        rcv.setAdapter(new AdpPostListPage(context, Parse.getPost(context, element.toString()), cell));
    }

    private RecyclerView AddSection(String title) {
        // llContent is passed as the parent so the XML layout params apply, but the section is not
        // attached until the addView below.
        View section = LayoutInflater.from(context).inflate(R.layout.act_main_section, llContent, false);
        TextView txtTitle = section.findViewById(R.id.act_main_section_txt_title);
        txtTitle.setTypeface(font, Typeface.BOLD);
        txtTitle.setTextDirection(dir.GetTextDirection());
        txtTitle.setText(title);
        // A blank or whitespace-only title hides the header.
        txtTitle.setVisibility(title.trim().equals("") ? View.GONE : View.VISIBLE);
        llContent.addView(section);
        // The caller sets the layout manager and the adapter on the returned list.
        return section.findViewById(R.id.act_main_section_rcv);
    }
}
