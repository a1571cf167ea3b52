/*
 * Shows the posts of one blog category as a paged list and opens a tapped post. onCreate resolves
 * the category id and bar title from the intent extras, builds the views, then asks for the first
 * page. GetPost requests COUNT_POST posts starting at the current list size and appends what comes
 * back. The scroll listener calls GetPost again only when loading is false and sizeChecker shows
 * the last page was full. Each parsed page is also written to the local database on a separate
 * thread.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPost_one;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of one blog category (extra "cat_id", a String; an int is taken too), fetched from
 * the store COUNT_POST at a time, the next page when the list is scrolled to its end. The bar
 * shows the extra "title", else the category's name from the local database. A tap opens the
 * post in ActViewPost.
 */
public class ActPostsList extends SuperActivity {
    /**
     * Also marks the end of the list: a page of 30 allows another request, while a page of 12
     * stops paging.
     */
    private static final int COUNT_POST = 30;

    /**
     * Only ever appended to; the adapter shows it, and its size is the offset of the next request.
     */
    private final List<ObjPost> listPost = new ArrayList<>();
    private AdpPost_one adpPost;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView emptyList;
    private Context context;
    private MyDirection dir;
    private Pref pref;
    private Typeface fontApp;
    private String catId;
    /**
     * True from the start of GetPost until onDone or onError, so a scroll in between starts no
     * second request.
     */
    private boolean loading = false;
    /**
     * The size of the last parsed page, and 0 after a parse failure. The first page comes from
     * onCreate, so the starting 0 does not block it.
     */
    private int sizeChecker = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        // Preferences, fonts, the adapter, the database and the fetches all use the context
        // returned by dir.Init(), not the activity itself.
        context = dir.Init();
        pref = new Pref(context);
        fontApp = Pref.GetFontApp(context);
        setContentView(R.layout.act_posts_list);

        Bundle extras = getIntent().getExtras();
        // Bundle.get accepts an extra of any type, so String.valueOf turns an int 5 into "5". A
        // missing extra or missing extras become "0".
        Object cat = extras == null ? null : extras.get("cat_id");
        catId = cat == null ? "0" : String.valueOf(cat).trim();
        String title = extras == null ? null : extras.getString("title");
        // A missing or blank title is looked up by id, and catName gives "" when no category
        // matches.
        if (title == null || title.trim().equals(""))
            title = catName(catId);

        TitleBar.Setup(this, pref, dir, title);
        findView();
        GetPost();
    }

    /**
     * Opens the post database, reads every category, closes it, then compares each
     * term_taxonomy_id as a string with id. Id "1" matches a category whose term_taxonomy_id is 1.
     */
    private String catName(String id) {
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();
        List<ObjCats__> cats = source.GetCats(null);
        source.close();
        for (ObjCats__ cat : cats) {
            if (String.valueOf(cat.getTerm_taxonomy_id()).equals(id))
                return cat.getName();
        }
        return "";
    }

    private void findView() {
        // The stored value has "#" put in front of it, so the default "eeeeee" becomes "#eeeeee".
        // Color.parseColor throws IllegalArgumentException for a value that is not a color.
        findViewById(R.id.act_posts_list).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        emptyList = (TextView) findViewById(R.id.act_posts_list_txt_empty);
        emptyList.setTypeface(fontApp);

        recyclerView = (RecyclerView) findViewById(R.id.act_posts_list_rcv);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adpPost = new AdpPost_one(context, listPost, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card's tag is its post (AdpPost_one).
                openPost((ObjPost) v.getTag());
            }
        });
        recyclerView.setAdapter(adpPost);
        // The next page is asked for when scrolling stops on the last post, while the last page
        // was full and none is being fetched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // With 30 posts loaded, the last visible position 29 is at least 30 - 1, so an
                // idle stop on the last row qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= adpPost.getItemCount() - 1
                        && sizeChecker == COUNT_POST && !loading) {
                    GetPost();
                }
            }
        });
    }

    private void openPost(ObjPost post) {
        Intent intent = new Intent(context, ActViewPost.class);
        intent.putExtra("id", post.getPost_id());
        intent.putExtra("parentList", "mainPost");
        intent.putExtra("commentCount", post.getComment_count());
        intent.putExtra(ActViewPost.Ext_JsonPost, post.json.toString());
        startActivity(intent);
    }

    private void GetPost() {
        // Set before the request starts, so the scroll check sees it at once.
        loading = true;
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String WebData) {
                // The flag is cleared before parsing, so a parse failure does not leave paging
                // blocked.
                hideLoading();
                loading = false;
                try {
                    final List<ObjPost> listNew = Parse.getPost(context, WebData);
                    listPost.addAll(listNew);
                    adpPost.notifyDataSetChanged();
                    sizeChecker = listNew.size();
                    // The database thread gets only listNew, the page just parsed, and never
                    // touches listPost.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
                            source.open();
                            source.UpdatePost(listNew);
                            source.close();
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse stops further paging until another request succeeds.
                    sizeChecker = 0;
                }
                showEmpty();
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                loading = false;
                // Posts loaded earlier stay shown; the empty text appears only when nothing has
                // loaded.
                showEmpty();
                OfflineSnackBar();
            }
        });
        // The offset is the number of posts held, so after two full pages the request starts at
        // 60.
        fetchData.excute(LinkMaker.getPostCatLINK(context, COUNT_POST, listPost.size(), catId));
    }

    private void showEmpty() {
        // Exactly one of the empty text and the list is visible.
        emptyList.setVisibility(listPost.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(listPost.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void OfflineSnackBar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.act_posts_list), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
        // snackbar_text is the Material Snackbar's message view; it gets the app font and the text
        // direction.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTypeface(fontApp);
        textView.setTextDirection(dir.GetTextDirection());
        snackbar.show();
    }
}
