/*
 * Screen that lists posts in pages of 30, with a side drawer for browsing categories read from a
 * local database. onCreate prepares direction, colors, views, the drawer, the list and the
 * listeners in that order, then requests the first page. A later page is requested only when
 * scrolling stops at the last item and the previous page came back full. Each reply is appended to
 * listPost, and the whole list is then saved to the database on a background thread. In the
 * drawer, a category with children is replaced by its children; a leaf category, or the "all"
 * footer, opens ActPostsList.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpCat;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPost_one;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.Net;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener;
import com.rey.material.widget.ProgressView;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

public class ActBlog extends AppCompatActivity {

    private final List<ObjPost> listPost = new ArrayList<>();
    /**
     * Stops overlapping page requests; because it is static, its value is shared by every instance
     * of this screen.
     */
    private static Boolean Loading = false;
    /**
     * Page size sent with each request; a reply with fewer posts than this is treated as the last
     * page.
     */
    private static final int COUNT_POST = 30;
    private AdpPost_one adpPost_one;
    //VIEW
    private RecyclerView recyclerViewPost;
    private LinearLayoutManager linearLayoutManager;
    private Pref pref;
    private ProgressView Pbar;
    private Context context;
    private Typeface FontApp;
    private MyDirection dir;
    private Snackbar snackBar;
    private TextView emptyList;
    /**
     * Size of the most recent page. It stays 0 until a reply parses, and it is left unchanged when
     * parsing throws or the request fails.
     */
    private int sizeChecker = 0;
    private Typeface Iconfont;

    /**
     * Intent extra key holding the action bar title.
     */
    public static final String Ext_Title = "ext_title";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context returned by MyDirection.Init is used for everything else on this screen; dir
        // supplies the layout and text directions applied to views.
        this.context = (dir = new MyDirection(getBaseContext())).Init();
        pref = new Pref(context);
        FontApp = Pref.GetFontApp(context);
        // Colors the status bar on Lollipop and later from a stored hex string without '#', with
        // f53600 as the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_blog);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Order matters: findView binds the views the later steps use, initDrawerList creates the
        // list LeftDrawer fills, ActionBar needs Iconfont and drawerLayout from findView, and
        // Listener reads the filled category list.
        this.findView();
        this.initDrawerList();
        this.ActionBar();
        this.LeftDrawer();
        this.SetupPost();
        this.Listener();
        // The loading snackbar must exist before GetPost shows it; it is indefinite, so only the
        // reply or error callback dismisses it.
        this.snackBar = Snackbar.make(this.findViewById(R.id.main_drawer_layout), R.string.loading, Snackbar.LENGTH_INDEFINITE);
        View sbView = snackBar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(FontApp);
        textView.setTextDirection(dir.GetTextDirection());
        textView.setLayoutDirection(dir.GetLayoutDirection());
        GetPost();


    }


    private DrawerLayout drawerLayout;
    private RelativeLayout leftLayout;
    private TextView back_btn_left;
    private AdpCat adp_cat_left;
    private TextView s_all_left;
    private List<ObjCats__> lst_cat_left;
    private ListView listview_left;


    /**
     * Creates the empty category list LeftDrawer fills; LeftDrawer replaces the adapter made here.
     */
    private void initDrawerList() {
        lst_cat_left = new ArrayList<>();
        adp_cat_left = new AdpCat(context, R.layout.list_cat_post, lst_cat_left);
    }

    /**
     * The initial footer state follows the rule used throughout: "all" is shown only for a nested
     * level, that is, when the first item's parent is not 0.
     */
    private void Listener() {
        if (this.lst_cat_left.size() == 0) {
            s_all_left.setVisibility(View.GONE);
        } else if (this.lst_cat_left.get(0).getParent() == 0) {
            s_all_left.setVisibility(View.GONE);
        } else {
            s_all_left.setVisibility(View.VISIBLE);
        }
        listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {
                SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
                source.open();
                boolean haschild = source.HasChild(lst_cat_left.get(position).getTerm_taxonomy_id());
                source.close();
                if (haschild) {
                    source.open();
                    lst_cat_left = source.GetChildsCat(lst_cat_left.get(position).getTerm_taxonomy_id());
                    source.close();
                    adp_cat_left = new AdpCat(context, R.layout.list_cat_post, lst_cat_left);
                    listview_left.setAdapter(adp_cat_left);
                    back_btn_left.setVisibility(View.VISIBLE);
                    // The first child's parent is the tapped category, so it is never 0 here
                    // unless the tapped category itself has id 0.
                    if (lst_cat_left.get(0).getParent() == 0) {
                        s_all_left.setVisibility(View.GONE);
                    } else {
                        s_all_left.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Opening a category needs a connection; offline, an error snackbar appears
                    // and the drawer stays open.
                    if (lst_cat_left.size() > 0 && Net.Is(context)) {
                        Intent ListIntent = new Intent(context, ActPostsList.class);
                        ListIntent.putExtra("cat_id", String.valueOf(lst_cat_left.get(position)
                                .getTerm_taxonomy_id()));
                        startActivity(ListIntent);
                        drawerLayout.closeDrawer(leftLayout);
                    } else {
                        OfflineError();
                    }
                }
            }
        });
        // Goes up one level in two queries. The first loads the category whose term_id equals the
        // current level's parent, and the second lists every category sharing that category's
        // parent. Example: viewing children of 12, whose parent is 3, first loads 12 and then all
        // categories with parent 3.
        back_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
                source.open();
                lst_cat_left = source.GetCats("term_id=" + lst_cat_left.get(0).getParent());
                lst_cat_left = source.GetCats("parent=" + lst_cat_left.get(0).getParent());
                source.close();
                adp_cat_left = new AdpCat(context, R.layout.list_cat_post, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                // Back at the top level, there is nothing above to return to or to open as "all",
                // so both controls are hidden.
                if (lst_cat_left.get(0).getParent() == 0) {
                    s_all_left.setVisibility(View.GONE);
                    back_btn_left.setVisibility(View.GONE);
                } else {
                    s_all_left.setVisibility(View.VISIBLE);
                    back_btn_left.setVisibility(View.VISIBLE);
                }
            }
        });
        s_all_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the posts of the category whose children are listed, which is the first
                // item's parent id.
                if (lst_cat_left.size() > 0 && Net.Is(context)) {
                    Intent ListIntent = new Intent(context, ActPostsList.class);
                    ListIntent.putExtra("cat_id", String.valueOf(lst_cat_left.get(0).getParent()));
                    startActivity(ListIntent);
                    drawerLayout.closeDrawer(leftLayout);
                } else {
                    OfflineError();
                }
            }
        });
        // Load-more trigger: when scrolling settles with the last item visible, the previous page
        // was full and no request is running, the next page is fetched. Example: after pages of 30
        // and 30, a page of 12 sets sizeChecker to 12, and scrolling stops fetching.
        this.recyclerViewPost.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int last = linearLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (last >= adpPost_one.getItemCount() - 1) {
                        if (COUNT_POST - sizeChecker == 0) {
                            if (!Loading) {
                                Loading = true;
                                GetPost();
                            }
                        }
                    }
                }
            }
        });
        // Opens ActViewPost for the tapped post with its id, comment count and raw JSON; the
        // position indexes listPost directly.
        this.recyclerViewPost.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent ViewPost = new Intent(context, ActViewPost.class);
                ViewPost.putExtra("id", listPost.get(position).getPost_id());
                ViewPost.putExtra("parentList", "mainPost");
                ViewPost.putExtra("commentCount", listPost.get(position).getComment_count());
                ViewPost.putExtra("ext_jsonpost", listPost.get(position).json.toString());
                startActivity(ViewPost);
            }
        }));
    }

    /**
     * Shows the loading snackbar and fetches COUNT_POST posts. The second argument is the number
     * already loaded, for example 60 after two full pages.
     */
    private void GetPost() {
        this.snackBar.show();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String WebData) {
                List<ObjPost> listNew = new ArrayList<>();
                try {
                    listNew = Parse.getPost(ActBlog.this, WebData);
                    // The adapter is refreshed before sizeChecker changes; an empty page sets
                    // sizeChecker to 0, which ends paging.
                    listPost.addAll(listNew);
                    ActBlog.this.SetNotifyPost();
                    sizeChecker = listNew.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Writes the whole accumulated list to the local database off the UI thread. This
                // runs even when parsing failed. It writes a copy, as later pages append to listPost.
                final List<ObjPost> toSave = new ArrayList<>(listPost);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
                        source.open();
                        source.UpdatePost(toSave);
                        source.close();
                    }
                }).start();
                // Clearing Loading on every reply lets the next scroll to the end request another
                // page.
                Loading = false;
                Pbar.stop();
                snackBar.dismiss();
                // The empty message replaces the list only when no post has been loaded at all.
                if (listPost.size() == 0) {
                    recyclerViewPost.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewPost.setVisibility(View.VISIBLE);
                    emptyList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                Loading = false;
                Pbar.stop();
                snackBar.dismiss();
            }
        });
        fetchData.excute(LinkMaker.getPostLINK(context, COUNT_POST, listPost.size()));
    }

    private void findView() {

        Pbar = (ProgressView) findViewById(R.id.pbar_post);
        // The progress indicator starts here and is stopped by either GetPost callback.
        Pbar.start();
        recyclerViewPost = (RecyclerView) findViewById(R.id.recyclerview_main_post);
        recyclerViewPost.setHasFixedSize(true);
        SpacesItemDecoration decoration = new SpacesItemDecoration(5, 5, 5, 5);
        recyclerViewPost.addItemDecoration(decoration);
        recyclerViewPost.setNestedScrollingEnabled(false);
        recyclerViewPost.setFocusable(false);
        LinearLayout content = (LinearLayout) findViewById(R.id.act_main_content_lnmain);
        emptyList = (TextView) findViewById(R.id.act_main_txt_empty);
        emptyList.setTypeface(FontApp);
        Iconfont = Pref.GetFontAwesome(context);
        Typeface font = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        leftLayout = (RelativeLayout) findViewById(R.id.relativeLayout_left);
        listview_left = (ListView) findViewById(R.id.drawer_list_left);
        back_btn_left = (TextView) findViewById(R.id.textView_list_back_left);
        // The back button draws a glyph from the bundled material font; it and the "all" footer
        // start hidden until the drawer is nested.
        back_btn_left.setTextSize(35);
        back_btn_left.setTypeface(font);
        back_btn_left.setText(getString(R.string.font_awesome_right));
        back_btn_left.setVisibility(View.GONE);
        s_all_left = (TextView) findViewById(R.id.textView_list_footer_left);
        s_all_left.setTypeface(FontApp);
        s_all_left.setVisibility(View.GONE);
    }

    /**
     * Replaces the default action bar with a custom view whose title comes from the Ext_Title
     * extra, or is blank when the intent has no extras.
     */
    private void ActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View view = getLayoutInflater().inflate(R.layout.cv_actionbar_main, null);
        actionBar.setCustomView(view);
        //remove the toolbar's default content insets
        Toolbar parent = (Toolbar) view.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        // Forces the toolbar itself to left-to-right, whatever direction dir gives the rest of the
        // screen.
        parent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        parent.setTextDirection(View.TEXT_DIRECTION_LTR);
        //view customization
        TextView actionBarTitle = (TextView) view.findViewById(R.id.textView_title_actionbar);
        if (getIntent().getExtras() != null) {
            actionBarTitle.setText(getIntent().getExtras().getString(Ext_Title));
        } else {
            actionBarTitle.setText("");
        }
        actionBarTitle.setTypeface(FontApp);
        actionBarTitle.setTextSize(18);
        //set menu button with icon or image
        TextView left_btn = (TextView) view.findViewById(R.id.textview_menu_left_icon);
        TextView left_btn_sub = (TextView) view.findViewById(R.id.textView_menu_left_title);
        TextView right_btn = (TextView) view.findViewById(R.id.textview_menu_right_icon);
        TextView right_btn_sub = (TextView) view.findViewById(R.id.textView_menu_right_title);

        // Colors are stored as hex without '#', such as "ffffff"; Color.parseColor throws on a
        // malformed stored value.
        actionBarTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        left_btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        left_btn_sub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        right_btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        right_btn_sub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));


        right_btn.setTypeface(Iconfont);
        right_btn.setText(getResources().getString(R.string.font_awesome_back));

        left_btn.setTypeface(Iconfont);
        left_btn.setText(getResources().getString(R.string.font_awesome_cat));

        left_btn_sub.setTypeface(FontApp);
        left_btn_sub.setText(getResources().getString(R.string.category));

        right_btn_sub.setTypeface(FontApp);
        right_btn_sub.setText(getResources().getString(R.string.back));

        LinearLayout box_left = (LinearLayout) view.findViewById(R.id.linearLayout_left_icon);
        LinearLayout box_right = (LinearLayout) view.findViewById(R.id.linearLayout_right_icon);

        view.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        //set rl backcolor same action bar
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"))));

        drawerLayout.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        // The left box toggles the category drawer; the right box closes this screen.
        box_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawerLayout.isDrawerOpen(leftLayout)) {
                    drawerLayout.openDrawer(leftLayout);
                } else {
                    drawerLayout.closeDrawer(leftLayout);
                }
            }
        });
        box_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fills the drawer with top-level categories (parent=0). With none, the drawer is locked
     * closed so it cannot be swiped open.
     */
    private void LeftDrawer() {
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();
        lst_cat_left.addAll(source.GetCats("parent=0"));
        source.close();
        adp_cat_left = new AdpCat(context, R.layout.list_cat_post, lst_cat_left);
        listview_left.setAdapter(adp_cat_left);
        if (lst_cat_left.size() == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open drawer first and leaves the screen only when the drawer is
        // shut.
        if (drawerLayout.isDrawerOpen(leftLayout)) {
            drawerLayout.closeDrawer(leftLayout);
        } else {
            super.onBackPressed();
        }
    }

    private void SetupPost() {
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerViewPost.setLayoutManager(linearLayoutManager);
        // The adapter is built over listPost, the list that GetPost appends each page to.
        adpPost_one = new AdpPost_one(context, listPost);
        recyclerViewPost.setAdapter(adpPost_one);
    }

    private void SetNotifyPost() {
        // Redraws the whole list after each page is appended.
        this.adpPost_one.notifyDataSetChanged();
    }

    /**
     * Short snackbar with the generic issue message, styled with the same font and direction as
     * the loading snackbar.
     */
    private void OfflineError() {
        Snackbar snackbar = Snackbar
                .make(this.findViewById(R.id.main_drawer_layout), this.getResources().getString(R.string.issue_happened), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(FontApp);
        textView.setTextDirection(dir.GetTextDirection());
        textView.setLayoutDirection(dir.GetLayoutDirection());
        snackbar.show();
    }


}
