/*
 * Shows one post in a collapsing-toolbar screen. onCreate first binds and themes every view in
 * findView, then picks a loader from the "parentList" extra: a stored or JSON-passed post, a post
 * fetched from the network for notifications, or an app post from the local database. Each loader
 * that finds a post fills the category and date line, the author, the HTML body in the WebView,
 * the header image and the gallery pager, and removes the comment button. Listener then wires the
 * app-bar offset, the comment and share buttons, and the scroll-driven hiding of the share button.
 * Links tapped inside the WebView are sent to a Custom Tab through MyWebViewClient and
 * BuildBrowser.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.DB.SqlBaseCnt_Post;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ExtensiblePageIndicator;
import com.mivanix.CustomViewes.FragmentCreator;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.CustomViewes.fab_pro.TextDrawer;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.Adp_GalleryPager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.ActProductComments;
import com.mivanix.FeaturesZone.WebBrowser.Helper.CustomTabActivityHelper;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpCF;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.Net;
import com.wo.apppash.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActViewPost extends SuperActivity {
    /**
     * Intent extra key holding a post as JSON text; when present, showPost parses it instead of
     * reading the local database.
     */
    public static final String Ext_JsonPost = "ext_jsonpost";
    @SuppressWarnings("FieldCanBeLocal")
    private final Boolean commentEnable = false;
    /**
     * Copied from whichever post a loader finds and passed on to ActProductComments; stays null if
     * no loader finds a post.
     */
    private String commentStatus;
    /**
     * The context returned by dir.Init(); preferences, database helpers, network fetches and
     * dialogs all use it rather than the activity.
     */
    private Context context;
    private FloatingActionButton sendComment;
    private CollapsingToolbarLayout collapse;
    private Typeface fontApp;
    private ImageView post_pic;
    private ViewPager pager;
    private ExtensiblePageIndicator ViewPagerIndicator;
    private AppBarLayout appBarLayout;
    private Pref pref;
    private TextView PostCat;
    private TextView PostAuthor;
    private AdvancedWebView WebView;
    private TextDrawer textDrawer;
    private RecyclerView rcv_cf;
    /**
     * Text shared by the share button: the post link for stored and notification posts, the
     * literal "NO_LINK" for app posts, and null if no loader set it.
     */
    private String post_link;
    private FloatingActionButton fbtn_share;
    private NestedScrollView nsscroll;
    private MyDirection dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        // Later lookups take this context, so it must be set before the Pref instance and before
        // any view work below.
        context = dir.Init();
        pref = new Pref(context);

        fontApp = Pref.GetFontApp(context);
        // Status bar colouring needs API 21; preference colours are stored as hex without a
        // leading '#', so one is prepended and the default applies when the key is absent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }

        setContentView(R.layout.act_view);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        if (getIntent() != null) {
            // An activity brought forward with REORDER_TO_FRONT finishes at once and returns
            // before any extras are read or listeners wired.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                finish();
                return;
            }
        }
        // getInt yields 0 for a missing "id" or "commentCount" extra.
        int post_id = getIntent().getExtras().getInt("id");
        int commentCount = getIntent().getExtras().getInt("commentCount");
        String parentList = getIntent().getExtras().getString("parentList");
        findView(commentCount);
        // A null "parentList" makes this switch throw a NullPointerException; an unmatched value
        // loads nothing, but Listener still runs with empty views.
        switch (parentList) {
            case "mainPost": //sqllite
                // "mainPost" posts come from the JSON extra or the local SQLite table; see
                // showPost.
                showPost(post_id);
                break;
            case "notification":
                showNotifPost(post_id);
                break;
            case "appPost":
                showAppost(post_id);
                break;

        }
        // Listener runs after findView because it uses collapse, appBarLayout, sendComment,
        // fbtn_share and nsscroll, which findView assigns.
        Listener(post_id, commentCount);
    }

    private void Listener(final int post_id, final int commentCount) {
        collapse.setExpandedTitleColor(Color.WHITE);
        collapse.setExpandedTitleTextAppearance(R.style.expandedappbar);
        SetFontToCollapse(collapse);
        // verticalOffset is 0 when the bar is fully expanded and reaches minus the total scroll
        // range when collapsed. With a range of 400, an offset of -400 counts as collapsed and
        // takes the action-bar text colour for the back glyph, while -150 is in between and stays
        // white.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i("Place", "verticalOffset<>" + verticalOffset + "<>rang<>" + appBarLayout.getTotalScrollRange());
                if (verticalOffset == 0) {
                    // Expanded

                    textDrawer.setTextColor(Color.WHITE);
                    textDrawer.setText(getResources().getString(R.string.font_awesome_back));
                    if (commentEnable) {
                        sendComment.show(true);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    if (commentEnable) {
                        sendComment.hide(true);
                    }
                    textDrawer.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
                    textDrawer.setText(getResources().getString(R.string.font_awesome_back));
                } else {
                    if (commentEnable) {
                        sendComment.hide(true);
                    }
                    textDrawer.setTextColor(Color.WHITE);
                    textDrawer.setText(getResources().getString(R.string.font_awesome_back));

                }
            }
        });
        // Does nothing when Net.Is reports no connection. With existing comments it opens the
        // comment list, otherwise the new-comment dialog.
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Net.Is(context)) {
                    if (commentCount > 0) {
                        startActivity(new Intent(context, ActProductComments.class).putExtra("id", post_id).putExtra("commentStatus", commentStatus));
                    } else {
                        NewComment(post_id);
                    }
                }
            }
        });
        fbtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chooser open as its own document task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // For app posts this sends the literal text "NO_LINK".
                sendIntent.putExtra(Intent.EXTRA_TEXT, post_link);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
            }
        });
        // Scrolling down past the top slides the share button below its own position by its height
        // plus 50 px; any upward scroll brings it back to 0. A scroll event with equal y moves
        // nothing.
        nsscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Track scroll down
                if (y > oldy && y > 0) {
                    Log.i("Place", "HIDE");
                    fbtn_share.animate().translationY(fbtn_share.getHeight() + 50).setInterpolator(new AccelerateInterpolator(2));

                }
                // Track scroll up
                if (y < oldy) {
                    Log.i("Place", "SHOW");
                    fbtn_share.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

                }
            }
        });

    }

    /**
     * Weights the channels 0.299, 0.587 and 0.114 for perceived brightness. For the default f5363e
     * (245, 54, 62) the sum is about 112.0, so darkness is 1 - 112.0/255 ≈ 0.56, which is dark.
     * White ffffff gives 0, which is light.
     */
    private boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    private void findView(int comment_count) {
        // This drawable is shared: the options menu sets it as the back icon, and the app-bar
        // listener recolours it as the bar moves.
        textDrawer = new TextDrawer(context);
        textDrawer.setTypeface(Pref.GetFontAwesome(context));
        textDrawer.setTextColor(getResources().getColor(R.color.white));

        PostCat = (TextView) findViewById(R.id.cat_act_view_2);
        PostCat.setTextDirection(dir.GetTextDirection());

        PostAuthor = (TextView) findViewById(R.id.textView_post_author);
        PostAuthor.setTextDirection(dir.GetTextDirection());

        pager = (ViewPager) findViewById(R.id.view_pager_actview);
        ViewPagerIndicator = (ExtensiblePageIndicator) findViewById(R.id.flexibleIndicator);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.content_scrolling_rlmain);
        ViewPagerIndicator.setIndicatorActiveColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The inactive colour comes from subtracting a fixed integer from the packed ARGB value of
        // the same preference colour, so both indicator colours follow COLOR_GENERAL_ACTIONBAR_BG.
        ViewPagerIndicator.setIndicatorInActiveColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")) - 2236962);
        sendComment = (FloatingActionButton) findViewById(R.id.fab_sendcomment_actview2);
        // On a dark floating-button background the light outline icon is used, otherwise the dark
        // one.
        if (isColorDark(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")))) {
            sendComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline));
        } else {
            sendComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline_dark));
        }
        sendComment.setColorNormal(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The pressed colour is derived by subtracting a fixed integer from the packed normal
        // colour.
        sendComment.setColorPressed(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")) - 1000);
        collapse = (CollapsingToolbarLayout) findViewById(R.id._CollapsingToolbarLayout_act_view2);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_actview2);
        SetFontToCollapse(collapse);

        post_pic = (ImageView) findViewById(R.id.img_post_pic_actview2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        collapse.setContentScrimColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        collapse.setCollapsedTitleTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        collapse.setLayoutDirection(dir.GetLayoutDirection());
        PostCat.setTypeface(fontApp);
        PostAuthor.setTypeface(fontApp);
        PostAuthor.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        WebView = (AdvancedWebView) findViewById(R.id.WebView_post_content2);
        WebSettings settings = WebView.getSettings();
        // JavaScript and DOM storage are on for post HTML, while file and content URI access are
        // off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setMediaPlaybackRequiresUserGesture is applied only from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setSaveFormData(true);
        settings.setDatabaseEnabled(true);
        WebView.setHorizontalScrollBarEnabled(false);
        WebView.setVerticalScrollBarEnabled(false);
        // Routes every link navigation to a Custom Tab instead of loading it inside this view; see
        // MyWebViewClient.
        WebView.setWebViewClient(new MyWebViewClient());

        //custom feilds
        rcv_cf = (RecyclerView) findViewById(R.id.act_view_rcv_cf);
        // Only showPost later attaches an adapter, so for the other post sources this list has no
        // adapter.
        rcv_cf.setLayoutManager(new LinearLayoutManager(this));
        fbtn_share = (FloatingActionButton) findViewById(R.id.act_view_floatbtn_share);

        // Uses COLOR_MENU_FLOT_BG, the same preference that chose the comment icon variant above.
        fbtn_share.setColorNormal(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")));
        fbtn_share.setColorPressed(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")) - 1000);
        nsscroll = (NestedScrollView) findViewById(R.id.act_view_nsscroll);

    }

    /**
     * Builds one pager fragment per gallery entry that HTMLBuilder finds in the post HTML, passing
     * the full list and each index. With one image the pager shows but the indicator is INVISIBLE,
     * which keeps its space. With none the pager is GONE as well.
     */
    private void headerGallery(String content, String title) {
        List<String> list = HTMLBuilder.GetGallery(content);
        Adp_GalleryPager adp_galleryPager = new Adp_GalleryPager(getSupportFragmentManager());
        for (int i = 0; i < list.size(); i++) {
            adp_galleryPager.addFragment(FragmentCreator.newInstance(title, list.get(i), 0, "", list, R.layout.fragment_main, i));
        }
        pager.setAdapter(adp_galleryPager);
        ViewPagerIndicator.initViewPager(pager);
        if (list.size() < 2) {
            ViewPagerIndicator.setVisibility(View.INVISIBLE);
        }
        if (list.size() == 0) {
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * A JSON extra takes priority over the database. If JSON parsing fails or no row exists,
     * objPost stays null and the method returns, leaving the views as findView set them.
     */
    private void showPost(int post_id) {
        ObjPost objPost = null;
        if (getIntent().getExtras().getString(Ext_JsonPost) != null) {
            try {
                JSONObject j = new JSONObject(getIntent().getExtras().getString(Ext_JsonPost));
                objPost = ObjPost.GetConvert(ActViewPost.this, j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            objPost = getPost(post_id);
        }
        if (objPost == null) {
            return;
        }
        commentStatus = objPost.getComment_status();
        // Right-to-left layouts get the short date from ObjPost; others get the Gregorian form.
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // The category lookup uses the intent's post_id here, while showNotifPost uses the id
            // of the parsed post.
            PostCat.setText(getResources().getString(R.string.category) + getCategory(post_id) + "\n" + getResources().getString(R.string.date) + FormatDate(objPost.getPost_date()));
        } else {
            PostCat.setText(getResources().getString(R.string.category) + getCategory(post_id) + "\n" + getResources().getString(R.string.date) + ObjOrder_2Remove.getDate_Gregorain(objPost.getPost_date()));
        }

        PostAuthor.setText(getResources().getString(R.string.author) + objPost.getPost_author());
        // setText above has already run, but the view is hidden when the author is null, blank or
        // the literal text "null".
        if (objPost.getPost_author() == null || objPost.getPost_author().trim().equals("") || objPost.getPost_author().trim().equals("null")) {
            PostAuthor.setVisibility(View.GONE);
        }
        // This overload also takes the layout direction; the app-post and notification loaders
        // call one without it. Both pass "15" as the size.
        String postHtml = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(context), objPost.getPost_content(), "15");
        // An empty base URL and history URL are passed; relative links in the post therefore have
        // no base to resolve against.
        WebView.loadDataWithBaseURL("", postHtml, "text/html", "utf-8", "");
        collapse.setTitle(objPost.getPost_title());

        // An empty picture path shows the launcher icon; any exception thrown while setting up the
        // Glide load is swallowed, leaving the image view unchanged.
        if (!objPost.getPost_pic().equals("")) {
            try {
                Glide.with(this)
                        .load(ObjProduct.Encode_Url(objPost.getPost_pic()))
                        .into(post_pic);
            } catch (Exception ignored) {
            }
        } else {
            post_pic.setImageResource(R.drawable.ic_launcher);
        }
        headerGallery(objPost.getPost_content(), objPost.getPost_title());
        // Clearing both the behavior and the anchor stops the CoordinatorLayout
        // from showing the comment button again, so it stays GONE for every post source.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
        p.setBehavior(null);
        p.setAnchorId(View.NO_ID);
        sendComment.setLayoutParams(p);
        sendComment.setVisibility(View.GONE);
        // Stored so the share button in Listener can send it.
        post_link = objPost.getPost_link();
        List<ObjPost.CF> myCFList = objPost.getCFList();
        for (ObjPost.CF cf : myCFList) {
            Log.i("Place", "Value=" + cf.value + "   Label=" + cf.label);
        }
        // Custom fields are shown only for this post source.
        rcv_cf.setAdapter(new AdpCF(this, myCFList));
    }

    /**
     * Opens the post table, selects with "post_id=" plus the id (for 42, "post_id=42"), closes the
     * source, and returns the first match or null when there is none.
     */
    private ObjPost getPost(int post_id) {
        SqlSourceCnt_Post sqlSourceCnt_post = new SqlSourceCnt_Post(context);
        sqlSourceCnt_post.open();
        List<ObjPost> posts = sqlSourceCnt_post.GetPost("post_id=" + post_id);
        sqlSourceCnt_post.close();
        if (posts.size() > 0) {
            return posts.get(0);
        }
        return null;
    }

    /**
     * New Post show for View pro AppPost
     */

    private void showAppost(int post_id) {
        // Follows the same steps as showPost but has no JSON source and no custom-field list. It
        // sets post_link to "NO_LINK", so sharing an app post sends that text.
        SqlBaseCnt_Post.ObjAppPost objPost = getAppPost(post_id);
        if (objPost == null) {
            return;
        }
        commentStatus = objPost.getComment_status();
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            PostCat.setText(getResources().getString(R.string.category) + getCategory(post_id) + "\n" + getResources().getString(R.string.date) + FormatDate(objPost.getPost_date()));
        } else {
            PostCat.setText(getResources().getString(R.string.category) + getCategory(post_id) + "\n" + getResources().getString(R.string.date) + ObjOrder_2Remove.getDate_Gregorain(objPost.getPost_date()));
        }

        PostAuthor.setText(getResources().getString(R.string.author) + objPost.getPost_author());
        if (objPost.getPost_author() == null || objPost.getPost_author().trim().equals("") || objPost.getPost_author().trim().equals("null")) {
            PostAuthor.setVisibility(View.GONE);
        }
        String postHtml = HTMLBuilder.SetFontHtml(Pref.GetNameFontApp(context), objPost.getPost_content(), "15");
        WebView.loadDataWithBaseURL("", postHtml, "text/html", "utf-8", "");
        collapse.setTitle(objPost.getPost_title());

        if (!objPost.getPost_pic().equals("")) {
            try {
                Glide.with(this)
                        .load(ObjProduct.Encode_Url(objPost.getPost_pic()))
                        .into(post_pic);
            } catch (Exception ignored) {
            }
        } else {
            post_pic.setImageResource(R.drawable.ic_launcher);
        }
        headerGallery(objPost.getPost_content(), objPost.getPost_title());
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
        p.setBehavior(null);
        p.setAnchorId(View.NO_ID);
        sendComment.setLayoutParams(p);
        sendComment.setVisibility(View.GONE);
        post_link = "NO_LINK";
    }

    /**
     * Reads from the app-post table; for id 42 the selection is "post_id='42'". Returns the first
     * row or null, after closing the source.
     */
    private SqlBaseCnt_Post.ObjAppPost getAppPost(int post_id) {
        SqlSourceCnt_Post sqlSourceCnt_post = new SqlSourceCnt_Post(context);
        sqlSourceCnt_post.open();
        // Unlike getPost, the id is quoted in this selection.
        List<SqlBaseCnt_Post.ObjAppPost> posts = sqlSourceCnt_post.GetAppPost("post_id='" + post_id + "'");
        sqlSourceCnt_post.close();
        if (posts.size() > 0) {
            return posts.get(0);
        }
        return null;
    }

    /**
     * Receives the post parsed from the network response; a null result returns without touching
     * the views.
     */
    private void showNotifPost(ObjPost objPost) {
        if (objPost == null) {
            return;
        }
        commentStatus = objPost.getComment_status();
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // The category lookup here uses the parsed post's own id, not the id from the intent.
            PostCat.setText(getResources().getString(R.string.category) + getCategory(objPost.getPost_id()) + "\n" + getResources().getString(R.string.date) + FormatDate(objPost.getPost_date()));
        } else {
            PostCat.setText(getResources().getString(R.string.category) + getCategory(objPost.getPost_id()) + "\n" + getResources().getString(R.string.date) + ObjOrder_2Remove.getDate_Gregorain(objPost.getPost_date()));
        }
        PostAuthor.setText(getResources().getString(R.string.author) + objPost.getPost_author());
        if (objPost.getPost_author() == null || objPost.getPost_author().trim().equals("") || objPost.getPost_author().trim().equals("null")) {
            PostAuthor.setVisibility(View.GONE);
        }
        String postHtml = HTMLBuilder.SetFontHtml(Pref.GetNameFontApp(context), objPost.getPost_content(), "15");
        WebView.loadDataWithBaseURL("", postHtml, "text/html", "utf-8", "");
        collapse.setTitle(objPost.getPost_title());

        if (!objPost.getPost_pic().equals("")) {
            try {
                Glide.with(ActViewPost.this)
                        .load(ObjProduct.Encode_Url(objPost.getPost_pic()))
                        .into(post_pic);
            } catch (Exception ignored) {
            }
        } else {
            post_pic.setImageResource(R.drawable.ic_launcher);
        }
        headerGallery(objPost.getPost_content(), objPost.getPost_title());
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
        p.setBehavior(null);
        p.setAnchorId(View.NO_ID);
        sendComment.setLayoutParams(p);
        sendComment.setVisibility(View.GONE);
        post_link = objPost.getPost_link();
    }

    /**
     * Adds a share action to the Custom Tab toolbar that sends the page URL as plain text. The
     * PendingIntent uses request code 0 and FLAG_IMMUTABLE, which Android requires a mutability
     * flag for from API 31.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder, String url) {
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, url);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_variant), getResources().getString(R.string.send_link), pendingIntent, true);
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();

    }

    /**
     * Colours both Custom Tab toolbars with the action-bar preference and sets the share action
     * and back-arrow close icon. The fallback given to CustomTabActivityHelper opens the URI with
     * a plain ACTION_VIEW intent.
     */
    private void BuildBrowser(String url_link) {
        Uri uri = Uri.parse(url_link);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        builder.setSecondaryToolbarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        prepareActionButton(builder, uri.toString());
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
        CustomTabActivityHelper.openCustomTab(this, builder.build(), uri, new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

            }
        });

    }

    /**
     * Shows the loading state, then fetches the notification post from the LinkMaker URL. Both
     * outcomes hide the loading state first. On success the response is parsed and handed to the
     * ObjPost overload, and parse exceptions are only printed. On failure the offline snackbar
     * appears.
     */
    private void showNotifPost(int post_id) {
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String JsonOutput) {
                hideLoading();
                try {
                    showNotifPost(Parse.getNotifPost(context, JsonOutput));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                OfflineSnackBar();
            }
        });
        fetchData.excute(LinkMaker.getNotifPost(context, post_id));
    }


    private static final int NEWCOMMENT = 0;

    /**
     * The dialog cannot be cancelled by back or outside taps; it closes only through the cancel
     * button or after a send. Checks run in order: name of at least 3 characters, then checkEmail,
     * then a comment of at least 3 characters. The first failure shows a toast and keeps the
     * dialog open.
     */
    private void NewComment(final int PostId) {

        final Dialog dialog_comment = new Dialog(context);
        dialog_comment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_comment.setContentView(R.layout.dlg_comment);
        dialog_comment.setCancelable(false);

        final Button button_comment_send = (Button) dialog_comment.findViewById(R.id.button_comment_send);
        Button button_comment_cancel = (Button) dialog_comment.findViewById(R.id.button_comment_cancel);
        final EditText editText_comment_name = (EditText) dialog_comment.findViewById(R.id.editText_comment_dialog_name);
        final TextInputLayout input_layout_name = (TextInputLayout) dialog_comment.findViewById(R.id.input_layout_name);
        final EditText editText_comment_email = (EditText) dialog_comment.findViewById(R.id.editText_comment_dialog_email);
        final TextInputLayout input_layout_email = (TextInputLayout) dialog_comment.findViewById(R.id.input_layout_email);
        final EditText editText_comment_description = (EditText) dialog_comment.findViewById(R.id.editText_comment_dialog_commentContent);
        final TextInputLayout input_layout_textLong = (TextInputLayout) dialog_comment.findViewById(R.id.input_layout_textLongMessage);
        TextView textView_dlg_title = (TextView) dialog_comment.findViewById(R.id.textView_dlg_title);

        textView_dlg_title.setText(getResources().getString(R.string.send_comment));
        textView_dlg_title.setTypeface(fontApp);
        button_comment_send.setTypeface(fontApp);
        button_comment_cancel.setTypeface(fontApp);
        editText_comment_name.setTypeface(fontApp);
        editText_comment_email.setTypeface(fontApp);
        editText_comment_description.setTypeface(fontApp);

        input_layout_name.setTypeface(fontApp);
        input_layout_email.setTypeface(fontApp);
        input_layout_textLong.setTypeface(fontApp);

        button_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_comment.dismiss();
            }
        });
        button_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cm_name = editText_comment_name.getText().toString();
                String cm_mail = editText_comment_email.getText().toString();
                String cm_des = editText_comment_description.getText().toString();
                if (cm_name.length() < 3) {
                    ToastAlert.makeText(context, getResources().getString(R.string.first_name_last_name_not_valid), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                } else {
                    if (!checkEmail(cm_mail)) {
                        ToastAlert.makeText(context, getResources().getString(R.string.email_is_invalid), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    } else {
                        if (cm_des.length() < 3) {
                            ToastAlert.makeText(context, getResources().getString(R.string.msg_more_than_3char), Toast.LENGTH_SHORT);
                            ToastAlert.makeText2.show();
                        } else {
                            // The comment request URL carries the post id, name, email and text;
                            // the other arguments are fixed values passed to LinkMaker as they
                            // stand.
                            String url = LinkMaker.sendCommentLINK(
                                    context,
                                    PostId,
                                    cm_name,
                                    cm_mail,
                                    "url",
                                    cm_des,
                                    0,
                                    0,
                                    "",
                                    "",
                                    new JSONObject());
                            FetchData fetchData = new FetchData(context);
                            fetchData.setCallBack(new FetchData.onComplete() {
                                @Override
                                public void onDone(String JsonOutput) {
                                    // Any parse exception is treated as 0, and only a result of 1
                                    // counts as a published comment.
                                    int result = 0;

                                    try {
                                        result = Parse.SendComment(JsonOutput);
                                    } catch (Exception e) {
                                        result = 0;
                                    }
                                    if (result == 1) {
                                        ToastAlert.makeText(context, getResources().getString(R.string.comment_published_after_review), Toast.LENGTH_SHORT);
                                        ToastAlert.makeText2.show();
                                    } else {
                                        ToastAlert.makeText(context, getResources().getString(R.string.error_in_sent_comment), Toast.LENGTH_SHORT);
                                        ToastAlert.makeText2.show();
                                    }

                                }

                                @Override
                                public void onError(Exception e) {
                                    // The dialog has normally already been dismissed right after
                                    // the request started; this dismiss runs again before the
                                    // offline snackbar.
                                    dialog_comment.dismiss();
                                    OfflineSnackBar();
                                }
                            });
                            fetchData.excute(url);
                            // Dismissed as soon as the request is started, so the result toasts
                            // appear after the dialog is gone.
                            dialog_comment.dismiss();
                        }
                    }
                }
            }
        });

        dialog_comment.show();
    }

    /**
     * Returns false below 4 characters; otherwise true if any character is '@'. "a@b" fails on
     * length, "ab@c" passes, and "abcd" fails for lacking '@'.
     */
    private boolean checkEmail(String input) {
        if (input.length() < 4)
            return false;
        int len = input.length();
        for (int i = 0; i < len; i++) {
            String s = "" + input.charAt(i);
            if (s.equals("@"))
                return true;
        }
        return false;

    }


    /**
     * Anchors a long snackbar to the main layout and applies the app font to its message view.
     */
    private void OfflineSnackBar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.act_view2_main_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
        final TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTypeface(fontApp);
        snackbar.show();
    }

    /**
     * Opens and closes the post source around the category lookup and joins names with a bare
     * comma, so ["News", "Tech"] gives "News,Tech". With no categories it returns "" and makes
     * PostCat INVISIBLE, which also hides the date on that line.
     */
    private String getCategory(int entity_id) {
        SqlSourceCnt_Post sqlSourceCnt_post = new SqlSourceCnt_Post(context);
        sqlSourceCnt_post.open();
        List<String> cat = sqlSourceCnt_post.GetCatName(entity_id);
        sqlSourceCnt_post.close();
        String names = "";
        if (cat.size() == 0) {
            PostCat.setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < cat.size(); i++) {
                names += cat.get(i);
                if (i < cat.size() - 1) {
                    names += ",";
                }
            }
        }

        return names;
    }

    /**
     * Public and static so callers can use it without an instance; it only delegates to
     * ObjPost.getShortDate.
     */
    public static String FormatDate(String Date_From) {

        return ObjPost.getShortDate(Date_From);
    }

    private void SetFontToCollapse(CollapsingToolbarLayout col) {
        col.setCollapsedTitleTypeface(fontApp);
        col.setExpandedTitleTypeface(fontApp);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back, menu);
        // The first item of menu_back gets textDrawer as its icon, drawing the back glyph at size
        // 25 in the action-bar text colour.
        MenuItem mitem = menu.getItem(0);


        textDrawer.setTextSize(25);
        textDrawer.setText(getResources().getString(R.string.font_awesome_back));
        textDrawer.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        mitem.setIcon(textDrawer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_back) {

            // After onBackPressed the call still falls through to the superclass handler.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Any exception thrown while dispatching a touch is caught, and the event is reported as not
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy, and any exception from destroy is
        // ignored.
        super.onDestroy();
        try {
            if (WebView != null)
                WebView.destroy();
        } catch (Exception ignored) {

        }
    }

    /**
     * Every link the page tries to open goes to BuildBrowser, and returning true stops the WebView
     * from loading it itself. The other overrides only call the superclass.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BuildBrowser(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

}
