/*
 * Shows the comments of one product, which arrives as JSON in the Ext_Product intent extra, and
 * offers a floating button for writing a new one. onCreate sets the direction, theme colors and
 * fonts, parses the product, then builds the views, loads the comments and wires the listeners, in
 * that order, because loading needs both the product id and the views. Comments are fetched into
 * lstComment, the list shared with Adp_Comment, behind a shimmer placeholder, with an empty-state
 * text when nothing comes back. SendClickListener and SendCommentCallback reach back into obj_p,
 * context, checkEmail and OfflineSnackBar, so those members are package-visible.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacingItemDecoration;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.CustomViewes.fab_pro.TextDrawer;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Comment;
import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.Net;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Show Comments of Product
 * Class can fetch comment list for a product via API
 * Class Can send comment for a product via API
 * */
public class ActProductComments extends AppCompatActivity {
    //Final
    private final static int NEWCOMMENT = 0;
    /**
     * Intent extra key whose value must be the product as a JSON string, parsed in onCreate by
     * ObjProduct.GetProduct2.
     */
    public static final String Ext_Product = "ext_product";
    /**
     * Scroll distance in pixels that must build up in one direction before the send button is
     * hidden or shown again.
     */
    private static final int HIDE_THRESHOLD = 20;
    //Object
    private MyDirection dir;
    private Snackbar snackBar;
    /**
     * Stays null if the extra is not valid JSON; its product id is read here and by
     * SendClickListener when posting.
     */
    ObjProduct obj_p = null;
    private Pref pref;
    //GUI
    private ShimmerRecyclerView list;
    private TextView txt_error;
    private Typeface fontApp;
    private Typeface TF;
    //Adaptor
    private Adp_Comment adpComment;
    //List
    private List<ObjComment> lstComment;
    //Control
    Context context;
    /**
     * Pixels scrolled since the last toggle, counted only in the direction that would flip
     * controlsVisible; reset to 0 on each toggle.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private FloatingActionButton fab_send;
    LinearLayout ln_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        // The context from MyDirection is then used for prefs, fonts, the layout manager and
        // string lookups, so it must be set first.
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Theme colors are stored as hex digits without the leading '#', so the '#' is
            // prepended before parsing; the second argument is the fallback.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_pcomment);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        fontApp = Pref.GetFontApp(context);
        try {
            // Must run before CheckComment, whose fetch puts obj_p's product id into both the URL
            // and the parser call.
            obj_p = ObjProduct.GetProduct2(new JSONObject(getIntent().getExtras().getString(ActProductComments.Ext_Product)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findView();
        CheckComment();
        listener();
    }

    private void listener() {
        ln_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when Net.Is reports a connection; an offline tap only
                // shows the snackbar.
                if (Net.Is(context)) {
                    NewComment();
                } else {
                    OfflineSnackBar();
                }
            }
        });
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The test runs before this callback's dy is added, so the toggle happens on the
                // callback after the threshold is passed.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    hideViews();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    showViews();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }

                // Only movement toward the next toggle is added: down while visible, up while
                // hidden. Example: visible, dy 15 then 10 gives 25, and the next callback hides
                // the button and resets the count to 0.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }
        });

    }

    private void hideViews() {

        // Moves the button down by its own height plus 50 px so it leaves the bottom edge
        // entirely; the accelerating curve makes it speed away.
        fab_send.animate().translationY(fab_send.getHeight() + 50).setInterpolator(new AccelerateInterpolator(2));
    }

    private void showViews() {
        fab_send.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

    }

    public boolean isColorDark(int color) {
        // Weighted luminance inverted to darkness in 0..1. White gives 1 - 255/255 = 0, which is
        // light. Black gives 1, which is dark. Grey 128 gives about 0.498, just under 0.5, so it
        // counts as light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    private void findView() {
        TF = Pref.GetFontApp(context);
        Typeface TF2 = Pref.GetFontAwesome(ActProductComments.this);
        list = (ShimmerRecyclerView) findViewById(R.id.recyclerview_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpacingItemDecoration(20));
        // The list is forced left-to-right whatever direction was set on the window.
        list.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        list.setTextDirection(View.TEXT_DIRECTION_LTR);

        fab_send = (FloatingActionButton) findViewById(R.id.fab_sendcomment_act_comment);
        fab_send.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline));
        fab_send.setColorNormal(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        fab_send.setColorPressed(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")) - 2000);

        txt_error = (TextView) findViewById(R.id.txterror_comment);
        txt_error.setTypeface(TF);

        TextView icback = (TextView) findViewById(R.id.bar_back_ic);
        TextView txtback = (TextView) findViewById(R.id.bar_back_txt);
        TextView ictitle = (TextView) findViewById(R.id.bar_title_ic);
        TextView title = (TextView) findViewById(R.id.bar_title_txt);
        ln_back = (LinearLayout) findViewById(R.id.bar_ll_back);
        txtback.setTypeface(TF);
        icback.setTypeface(TF2);


        title.setTypeface(TF);
        ictitle.setTypeface(TF2);


        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        // The bar and its four text views take the action bar colors; the icons use the
        // FontAwesome face TF2 and the labels use the app font.
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txtback.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        icback.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ictitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));


        View rl = findViewById(R.id.act_comment_main_layout);
        rl.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));


    }

    private void CheckComment() {
        lstComment = new ArrayList<ObjComment>();
        // The adapter gets this same list instance, so addAll plus notifyDataSetChanged refreshes
        // it.
        adpComment = new Adp_Comment(ActProductComments.this, lstComment, findViewById(R.id.act_comment_main_layout));
        list.setAdapter(adpComment);

        GetMyComment();
    }


    private void GetMyComment() {
        // The shimmer placeholder stays up until one of the two callbacks hides it.
        list.showShimmerAdapter();
        FetchData mFetchData_getComment = new FetchData(context);
        // Sent as the request offset; here it is 0, because CheckComment has just created an empty
        // list.
        int comment_count = lstComment.size();
        mFetchData_getComment.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                list.hideShimmerAdapter();
                try {
                    // Parsed for this product id and appended. If parsing throws, the list is left
                    // as it was.
                    List<ObjComment> mList = Parse.getCommentPost(response, obj_p.getProductId());
                    lstComment.addAll(mList);
                    adpComment.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The empty-state text is set only on this success path; onError leaves it
                // unchanged.
                if (lstComment.size() == 0) {
                    txt_error.setVisibility(View.VISIBLE);
                } else {
                    txt_error.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                list.hideShimmerAdapter();
                OfflineSnackBar();
            }
        });

        mFetchData_getComment.excute(LinkMaker.getCommentLINK(getBaseContext(), 100, comment_count, obj_p.getProductId()));
    }

    private void NewComment() {
        DlgSendProductComment dlg = new DlgSendProductComment(ActProductComments.this, obj_p);
        dlg.show(getFragmentManager(), null);

    }

    /**
     * Loose email test: false for under 4 characters, otherwise true as soon as an '@' appears
     * anywhere. For example, "a@b" fails on length and "ab@c" passes.
     */
    final boolean checkEmail(String Email) {
        boolean res = false;
        int count = Email.length();
        String ch;
        if (count < 4) return false;

        for (int i = 0; i < count; i++) {
            ch = String.valueOf(Email.charAt(i));
            if (ch.equals("@")) return true;
        }
        return res;
    }

    final void OfflineSnackBar() {
        // Anchored to the main layout. The Material snackbar's own text view is restyled with the
        // app font and the current layout and text direction.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.act_comment_main_layout), context.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(fontApp);
        textView.setLayoutDirection(dir.GetLayoutDirection());
        textView.setTextDirection(dir.GetTextDirection());
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        Typeface fontAwesome = Pref.GetFontAwesome(ActProductComments.this);
        TextDrawer iconBack = new TextDrawer(context);
        iconBack.setTypeface(fontAwesome);
        iconBack.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        iconBack.setTextSize(25);
        iconBack.setText(context.getResources().getString(R.string.font_awesome_back));
        // The back icon is a FontAwesome glyph drawn as text in the action bar text color and set
        // on the menu's first item, so menu_back must contain at least one item.
        menu.getItem(0).setIcon(iconBack);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_back) {
            // Back goes through onBackPressed, and the item is still passed on to the superclass
            // afterward.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
