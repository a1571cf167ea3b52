/*
 * Shows an intro made of pages from two parallel string arrays, with the current position kept in
 * page. The titles array alone decides how many pages there are, and texts may be shorter.
 * onCreate reads both arrays before FindView, Listener and ShowPage, because ShowPage indexes
 * them. Next moves forward until the last page, where the same button leaves for the main page.
 * Skip leaves at once. Leaving finishes this activity.
 */
package com.mivanix.FeaturesZone.Intro.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * The app's intro: the pages of R.array.intro_titles / intro_texts one after another ("next"),
 * then the main page. "Skip" goes to the main page at once.
 */
public class IntroActivity extends AppCompatActivity {
    private Context context;
    private String[] titles;
    private String[] texts;
    /**
     * A 0-based index into titles. Next only increments it while it is below the last index, so it
     * stays within 0 to titles.length - 1.
     */
    private int page = 0;
    private TextView txt_title;
    private TextView txt_text;
    private TextView txt_step;
    private Button btn_next;
    private Button btn_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        context = direction.Init();
        Pref pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colours are stored as hex without the "#", so the default becomes "#f53600" before
            // parsing.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_intro);
        getWindow().getDecorView().setLayoutDirection(direction.GetLayoutDirection());

        // Read through the localized context, so the arrays come in the app's language.
        titles = context.getResources().getStringArray(R.array.intro_titles);
        texts = context.getResources().getStringArray(R.array.intro_texts);

        FindView();
        findViewById(R.id.intro_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        Listener();
        ShowPage();
    }

    private void FindView() {
        txt_title = findViewById(R.id.intro_txt_title);
        txt_title.setTypeface(Pref.GetFontApp(context));
        txt_text = findViewById(R.id.intro_txt_text);
        txt_text.setTypeface(Pref.GetFontApp(context));
        txt_step = findViewById(R.id.intro_txt_step);
        txt_step.setTypeface(Pref.GetFontApp(context));
        btn_next = findViewById(R.id.intro_btn_next);
        btn_next.setTypeface(Pref.GetFontApp(context));
        btn_skip = findViewById(R.id.intro_btn_skip);
        btn_skip.setTypeface(Pref.GetFontApp(context));
    }

    private void Listener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 titles the page goes 0, 1, 2, and pressing next on page 2 calls GoMain
                // instead.
                if (page < titles.length - 1) {
                    page++;
                    ShowPage();
                } else {
                    GoMain();
                }
            }
        });
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoMain();
            }
        });
    }

    private void ShowPage() {
        txt_title.setText(titles[page]);
        // Pages beyond the end of texts get an empty body rather than an index error.
        txt_text.setText(page < texts.length ? texts[page] : "");
        // The step label is 1-based: page index 1 of 3 shows "2 / 3".
        txt_step.setText(String.format("%s / %s", page + 1, titles.length));
        // On the last page, next reads intro_start and skip is hidden. INVISIBLE keeps the
        // button's space, so the layout does not shift.
        boolean last = page == titles.length - 1;
        btn_next.setText(last ? R.string.intro_start : R.string.intro_next);
        btn_skip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    private void GoMain() {
        new ActionManager(this).goMainPage();
        // Finishing removes the intro, so back from the main page does not return to it.
        finish();
    }
}
